/*
 * Static helpers that forward start and end notifications to an optional AsyncProcessListener.
 */
package cn.obnotra.iov.app.ui;

public class AsyncProcessUtils {

    public static void onStart(AsyncProcessListener listener) {
        // A null listener turns both helpers into no-ops.
        if (listener != null) {
            listener.onProcessStart();
        }
    }

    public static void onEnd(AsyncProcessListener listener) {
        if (listener != null) {
            listener.onProcessEnd();
        }
    }
}
