/*
 * Queues each task and starts a drainer thread only when none is running. The synchronized execute
 * and onDrainFinished guard the draining flag, so at most one drainer is started at a time.
 */
package com.alipay.apmobilesecuritysdk.task;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Runs the given tasks one at a time, in order, on a background thread that lives while the
 * queue has work.
 */
public final class SerialExecutor implements Executor
{
    /**
     * A thread-safe deque, as it is filled under this object's lock but is package-visible outside
     * it.
     */
    final LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<Runnable>();
    private boolean draining;

    @Override
    public synchronized void execute(Runnable runnable)
    {
        queue.addLast(runnable);
        if(!draining)
        {
            draining = true;
            new Thread(new QueueDrainer(this)).start();
        }
    }

    /**
     * Called by the drainer when it stops; starts a new one if tasks came in meanwhile.
     */
    synchronized void onDrainFinished()
    {
        draining = false;
        if(!queue.isEmpty())
        {
            draining = true;
            new Thread(new QueueDrainer(this)).start();
        }
    }
}
