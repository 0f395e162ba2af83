package cn.obnotra.iov.app.httpclient.task;

/**
 * Handle of a started HTTP task.
 */
public interface HttpTaskHandle {

    /**
     * Returns false when the task could not be cancelled (it never started or already finished).
     */
    boolean cancel(boolean mayInterruptIfRunning);
}
