/*
 * Caches the screen's width and height in pixels from a Context when initScreen is called. The
 * dp/px conversions read the system resources' density on each call and need no initialisation.
 */
package cn.obnotra.iov.app.albumpicker.albumutils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size, read by initScreen, and dp/px conversion by the screen density.
 */
public class ScreenUtils {

    private static int sScreenW;
    private static int sScreenH;

    public static void initScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        sScreenW = metrics.widthPixels;
        sScreenH = metrics.heightPixels;
    }

    /**
     * 0 until initScreen has run.
     */
    public static int getScreenW() {
        return sScreenW;
    }

    public static int getScreenH() {
        return sScreenH;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static float px2dp(float px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }
}
