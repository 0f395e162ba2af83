package cn.obnotra.iov.app.util.execute;

/**
 * One round of work. The loop ends when run does not call next.
 */
public interface LoopRunnable {
    /**
     * execute the operations for the loop. If the task should be continue be executed in loop in the future,
     * call {@link LoopExecutor#nextDelayed(long)}
     */
    void run(LoopExecutor commandExecutor);

    /**
     * called when the messages for the loop canceled
     */
    void cancel(LoopExecutor commandExecutor);
}
