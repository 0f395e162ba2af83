/*
 * Runs a LoopRunnable in rounds on the main thread's Handler, where each round is one post of a
 * shared Runnable. start or startDelayed marks the loop started and schedules the first round.
 * After that, the runnable has to call next or nextDelayed itself to schedule the following round.
 * stop clears the flag and removes any pending round.
 */
package cn.obnotra.iov.app.util.execute;

import android.os.Handler;
import android.os.Looper;

import cn.obnotra.iov.app.util.Log;

public class HandlerLoopExecutor implements LoopExecutor {
    private static final String TAG = HandlerLoopExecutor.class.getSimpleName();

    private final LoopRunnable mLoopRunnable;
    /**
     * Holds this, so the anonymous Runnable and cancelRunnable can hand the executor itself to the
     * LoopRunnable.
     */
    private final HandlerLoopExecutor mLoopExecutor;
    private final Handler mHandler;
    private long mIntervalTimeMillis;
    private boolean mIsStarted;

    /**
     * A single instance is reused because removeCallbacks matches by identity, which lets
     * cancelRunnable drop a pending round.
     */
    private final Runnable mHandlerRunnable = new Runnable() {
        @Override
        public void run() {
            mLoopRunnable.run(mLoopExecutor);
        }
    };

    /**
     * @param intervalTimeMillis the interval of executing loopRunnable; must be greater than or equal to zero
     */
    public HandlerLoopExecutor(LoopRunnable loopRunnable, long intervalTimeMillis) {
        if (loopRunnable == null) {
            throw new NullPointerException("loopRunnable is null");
        }
        if (intervalTimeMillis < 0) {
            throw new IllegalArgumentException("intervalTimeMillis must be greater than or equal to 0");
        }

        mLoopExecutor = this;
        // Bound to the main Looper, so rounds run on the main thread whichever thread calls start.
        mHandler = new Handler(Looper.getMainLooper());
        mLoopRunnable = loopRunnable;
        mIntervalTimeMillis = intervalTimeMillis;
    }

    @Override
    public boolean start() {
        return startDelayed(0);
    }

    @Override
    public boolean startDelayed(long delayMillis) {
        // The flag is set before posting so nextDelayed called inside the first round is accepted.
        mIsStarted = true;
        return execute(delayMillis);
    }

    private boolean execute(long delayMillis) {
        // cancelRunnable also calls LoopRunnable.cancel, so the runnable is told on every
        // reschedule, including the first start.
        cancelRunnable(); // drop any pending round before scheduling a new one

        return mHandler.postDelayed(mHandlerRunnable, delayMillis);
    }

    @Override
    public boolean next() {
        return nextDelayed(0);
    }

    @Override
    public boolean nextDelayed(long delayMillis) {
        boolean result;

        if (mIsStarted) {
            // A negative delay shortens the interval and the sum is clamped at zero, e.g. interval
            // 1000 and delay -1500 post with delay 0.
            result = execute(Math.max(mIntervalTimeMillis + delayMillis, 0));
        } else {
            Log.w(TAG, "executor is not started");
            result = false;
        }

        return result;
    }

    @Override
    public void stop() {
        mIsStarted = false;
        cancelRunnable();
    }

    private void cancelRunnable() {
        mHandler.removeCallbacks(mHandlerRunnable);
        mLoopRunnable.cancel(mLoopExecutor);
    }

    @Override
    public void setLoopIntervalTime(long timeMillis) {
        // Unlike the constructor, this does no range check; nextDelayed still clamps the summed
        // delay at zero.
        mIntervalTimeMillis = timeMillis;
    }

    @Override
    public boolean isStarted() {
        return mIsStarted;
    }
}
