/*
 * Holds a single Handler bound to the main looper, created when the class loads, so code on any
 * thread can post work to the UI thread.
 */
package cn.obnotra.iov.app.sys;

import android.os.Handler;
import android.os.Looper;

public final class ThreadHelper {
    private static final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return mMainHandler;
    }
}
