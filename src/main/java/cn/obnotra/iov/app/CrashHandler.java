/*
 * Installs a process-wide handler for uncaught exceptions that passes the failing thread's name
 * and throwable to Log.e, then hands both on to whatever default handler was installed before init
 * ran, so the usual crash behaviour still follows.
 */
package cn.obnotra.iov.app;

import cn.obnotra.iov.app.util.Log;

/**
 * Logs every uncaught exception before the handler that was there before handles it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final CrashHandler sInstance = new CrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CrashHandler getInstance() {
        return sInstance;
    }

    public void init() {
        // The previous handler is read before this one is set, because after the set call the
        // getter would return this instance.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
