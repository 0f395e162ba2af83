// Stand-in for KJFrame's KJLoger: writes debug lines to the Android log while IS_DEBUG is on.
package org.kymjs.kjframe.utils;

import android.util.Log;

public final class KJLoger {

    public static boolean IS_DEBUG = true;

    private KJLoger() {
    }

    public static void debug(String msg) {
        if (IS_DEBUG) {
            Log.d("debug", msg);
        }
    }
}
