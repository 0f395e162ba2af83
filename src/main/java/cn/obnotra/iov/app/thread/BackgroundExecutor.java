/*
 * Schedules Task objects either on a shared pool or on a per-serial single-thread executor, chosen
 * in execute. Tasks with no serial go to the shared pool and each starts after its own delay,
 * independently of the others. Tasks that share a serial all go to one lazily created
 * single-thread executor, so they run in submission order and never overlap. The serial map is
 * only touched inside the synchronized execute, which keeps the HashMap consistent across calling
 * threads.
 */
package cn.obnotra.iov.app.thread;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks off the main thread. A task starts after its delay (ms); tasks with the same
 * non-empty serial run one after another, in the order they were given.
 */
public final class BackgroundExecutor {

    /**
     * Shared pool for tasks without a serial, sized at twice the processor count, e.g. 8 threads
     * on 4 cores.
     */
    private static final ScheduledExecutorService sExecutor = Executors.newScheduledThreadPool(
            2 * Runtime.getRuntime().availableProcessors());

    /**
     * One single-thread executor per serial key, created on first use and reused for every later
     * task with the same key.
     */
    private static final Map<String, ScheduledExecutorService> sSerialExecutors = new HashMap<>();

    public static synchronized void execute(Task task) {
        ScheduledExecutorService executor = sExecutor;
        if (task.serial != null && task.serial.length() > 0) {
            executor = sSerialExecutors.get(task.serial);
            if (executor == null) {
                executor = Executors.newSingleThreadScheduledExecutor();
                sSerialExecutors.put(task.serial, executor);
            }
        }
        // On a serial executor the delay is served by sleeping inside the queued runnable, not by
        // schedule. The deadline is fixed at submission, so a task queued behind a slower one runs
        // as soon as its turn comes if its deadline has already passed. For example, A (500 ms)
        // then B (100 ms) on one serial start at about 500 ms and right after A.
        if (executor != sExecutor) {
            final Task serialTask = task;
            final long deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(task.delay);
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    sleepUntil(deadline);
                    serialTask.run();
                }
            });
            return;
        }
        executor.schedule(task, task.delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Sleeps until System.nanoTime reaches deadline, looping because sleep can return early. On
     * interrupt it restores the interrupt flag and returns, so the task then runs without
     * finishing its delay.
     */
    private static void sleepUntil(long deadline) {
        long remaining;
        while ((remaining = deadline - System.nanoTime()) > 0) {
            try {
                TimeUnit.NANOSECONDS.sleep(remaining);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * A unit of background work; id names it (may be empty).
     */
    public abstract static class Task implements Runnable {

        final String id;
        final long delay;
        final String serial;

        public Task(String id, long delay, String serial) {
            this.id = id;
            this.delay = delay;
            this.serial = serial;
        }

        /**
         * Final so the executor always lands in execute; subclasses put their work there.
         */
        @Override
        public final void run() {
            execute();
        }

        public abstract void execute();
    }

    private BackgroundExecutor() {
    }
}
