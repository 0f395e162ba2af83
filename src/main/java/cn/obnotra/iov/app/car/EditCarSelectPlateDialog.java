/*
 * Bottom-anchored, horizontally centred dialog, cancelable by the back key or an outside touch;
 * both constructors share init.
 */
package cn.obnotra.iov.app.car;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import cn.mitenix.peldeno3.R;

public class EditCarSelectPlateDialog extends Dialog {

    public EditCarSelectPlateDialog(Context context) {
        super(context, R.style.GuideSelectPlate);
        init();
    }

    public EditCarSelectPlateDialog(Context context, int theme) {
        // A theme of 0 falls back to the one-argument constructor's default style.
        super(context, theme == 0 ? R.style.GuideSelectPlate : theme);
        init();

    }

    private void init() {
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

}
