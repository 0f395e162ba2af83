/*
 * Finds the Display a View is shown on across Android versions, and returns null when none can be
 * found, for example when the view is not attached.
 */
package cn.obnotra.iov.app.cameraview;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.hardware.display.DisplayManagerCompat;
import android.support.v4.view.ViewCompat;
import android.view.Display;
import android.view.View;

/**
 * 对系统不兼容的函数做处理
 */
class ViewCompat2 {

    private ViewCompat2() {
    }

    /**
     * @return null表示未Attach到Window上（没有屏幕）
     */
    public static Display getDisplay(@NonNull View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return view.getDisplay();
        } else if (ViewCompat.isAttachedToWindow(view)) {
            // Views have no getDisplay before API 17, so an attached view is taken to be on the
            // default display.
            return DisplayManagerCompat.getInstance(view.getContext()).getDisplay(Display.DEFAULT_DISPLAY);
        }
        return null;
    }

}
