package cn.obnotra.iov.app.util.execute;

/**
 * Contract for loops where each round must schedule the next one explicitly.
 */
public interface LoopExecutor {

    /**
     * Start the loop and execute immediately
     *
     * @return true if start success, otherwise false
     */
    boolean start();

    /**
     * Start the loop and execute after given delay.
     *
     * @param delayMillis delay until the loop start execute, in milliseconds.
     * @return true if start success, otherwise false
     */
    boolean startDelayed(long delayMillis);

    /**
     * Execute the loop's next round after the interval time of the loop.
     *
     * @return true if start success
     */
    boolean next();

    /**
     * Execute the loop's next round after given delay in addition to the interval time of the loop.
     *
     * @return true if start success
     */
    boolean nextDelayed(long delayMillis);

    /**
     * Stop the loop and cancel any pending message for loop. Call {@link LoopRunnable#cancel(LoopExecutor)}
     */
    void stop();

    /**
     * Set the interval of executing loopRunnable
     */
    void setLoopIntervalTime(long timeMillis);

    /**
     * True from start or startDelayed until stop. While it is false, next and nextDelayed return
     * false.
     */
    boolean isStarted();
}
