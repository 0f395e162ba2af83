/*
 * A CommonActionDialog that carries a city id and a clickable flag, true by default, as public
 * fields set by callers.
 */
package cn.obnotra.iov.app.util.ui;

import android.content.Context;

public class OfflineMapActionDialog extends CommonActionDialog {

    public int cityId;
    public boolean isCanClickButton = true;

    public OfflineMapActionDialog(Context context) {
        super(context);
    }

    public OfflineMapActionDialog(Context context, int theme) {
        super(context, theme);
    }

}
