/*
 * Runs the executor's queued tasks on the calling thread at default priority, then calls
 * executor.onDrainFinished however the loop ends.
 */
package com.alipay.apmobilesecuritysdk.task;

final class QueueDrainer implements Runnable
{
    final SerialExecutor executor;
    
    QueueDrainer(SerialExecutor serialexecutor)
    {
        executor = serialexecutor;
    }

    @Override
    public final void run()
    {
        try
        {
            android.os.Process.setThreadPriority(0);
            // Runs queued tasks one after another until the queue is empty
            while(!executor.queue.isEmpty())
            {
                Runnable runnable = executor.queue.pollFirst();
                // pollFirst can yield null if the queue emptied after the isEmpty check.
                if(runnable != null)
                    runnable.run();
            }
        }
        catch(Exception exception)
        {
            // A throwing task ends the drain, and any tasks still queued stay there.
            return;
        }
        finally
        {
            executor.onDrainFinished();
        }
    }
}
