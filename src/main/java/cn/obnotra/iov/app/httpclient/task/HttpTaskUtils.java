/*
 * Helpers shared by HTTP tasks, which build per-task log tags and report a task failure to both
 * the log and the task's callback.
 */
package cn.obnotra.iov.app.httpclient.task;

import cn.obnotra.iov.app.util.Log;

/**
 * 类描述：HttpTask 帮助类
 */
public final class HttpTaskUtils {

    private static volatile int taskId = 0;

    public static String genTaskTag(Object task) {
        // The tag is the task's simple class name plus a process-wide counter; for example, after
        // two earlier calls a FooTask gets "FooTask#3".
        return task.getClass().getSimpleName() + "#" + (++taskId);
    }

    public static void handleTaskError(String tag, String msg, Throwable t,
                                       HttpTaskCallback callback) {
        // 这里打印异常日志
        Log.e(tag, msg, t);
        if (callback != null) {
            // An exception thrown by the callback's onError is only logged, so it does not
            // propagate out of this method.
            try {
                callback.onError(t);
            } catch (Throwable e) {
                Log.e(tag, msg, e);
            }
        }
    }
}
