/*
 * Creates the fixed-size thread pool that runs address loading tasks, choosing a FIFO linked queue
 * or a LIFO deque for tasks waiting for a thread. The pool keeps exactly threadPoolSize threads
 * with no idle timeout, and its thread factory numbers the threads from 1 and applies the
 * requested priority.
 */
package com.cylemex.android.geocoding.addressloader;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds the address loader's task executor.
 */
final class DefaultConfigurationFactory
{
	private DefaultConfigurationFactory()
	{
	}

	/**
	 * Fixed pool of threadPoolSize threads of the given priority, taking tasks first-in-first-out
	 * or last-in-first-out.
	 */
	static Executor createExecutor(int threadPoolSize, final int threadPriority,
			QueueProcessingType tasksProcessingType)
	{
		// With LIFO the most recently submitted task runs first once a thread frees up.
		boolean lifo = tasksProcessingType == QueueProcessingType.LIFO;
		BlockingQueue<Runnable> taskQueue = lifo ? new LifoBlockingDeque<Runnable>()
				: new LinkedBlockingQueue<Runnable>();
		return new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS, taskQueue,
				new ThreadFactory()
				{
					// Per-factory counter, so the first thread is address-loader-1, the next
					// address-loader-2 and so on.
					private final AtomicInteger threadNumber = new AtomicInteger(1);

					@Override
					public Thread newThread(Runnable r)
					{
						Thread t = new Thread(r, "address-loader-" + threadNumber.getAndIncrement());
						t.setDaemon(false);
						t.setPriority(threadPriority);
						return t;
					}
				});
	}

	/**
	 * Deque that hands out the newest task first.
	 */
	private static class LifoBlockingDeque<T> extends java.util.concurrent.LinkedBlockingDeque<T>
	{
		@Override
		public boolean offer(T e)
		{
			// ThreadPoolExecutor queues tasks through offer and takes them from the head, so
			// inserting at the head makes the newest task the next one run.
			return super.offerFirst(e);
		}

		@Override
		public T remove()
		{
			return super.removeFirst();
		}
	}
}
