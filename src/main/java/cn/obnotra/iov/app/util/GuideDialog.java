/*
 * Dialog that uses the GuideDialogBg style by default and closes on back press or on a touch
 * outside its window.
 */
package cn.obnotra.iov.app.util;

import android.app.Dialog;
import android.content.Context;

import cn.mitenix.peldeno3.R;

public class GuideDialog extends Dialog {


    public GuideDialog(Context context) {
        super(context, R.style.GuideDialogBg);
        init(context);
    }

    public GuideDialog(Context context, int theme) {
        // A theme of 0 falls back to GuideDialogBg.
        super(context, theme == 0 ? R.style.GuideDialogBg : theme);
        init(context);
    }

    private void init(Context context) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);

    }
}
