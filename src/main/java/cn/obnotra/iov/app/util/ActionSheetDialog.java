/*
 * Dialog base that docks its window to the bottom edge at full screen width each time content is
 * set, and that can be dismissed with back or a tap outside.
 */
package cn.obnotra.iov.app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.mitenix.peldeno3.R;

/**
 * Base of the sheets that slide up from the bottom edge at full width. Subclasses set the content.
 */
public class ActionSheetDialog extends Dialog {

    public ActionSheetDialog(Context context) {
        this(context, R.style.ActionSheetDialog);
    }

    public ActionSheetDialog(Context context, int theme) {
        // A theme of 0 falls back to ActionSheetDialog.
        super(context, theme == 0 ? R.style.ActionSheetDialog : theme);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // The window attributes are applied after super.setContentView, so every content change
        // re-applies bottom gravity and match-parent width.
        fillWidthAtBottom();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        fillWidthAtBottom();
    }

    /**
     * If there is no window, the content keeps the size and position its theme gives it.
     */
    private void fillWidthAtBottom() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }
}
