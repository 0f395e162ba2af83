/*
 * Holds the shared state and threads behind AddressLoader. A cached distributor pool hands each
 * submitted task to a worker executor built from the pool size, priority and queue type fields.
 * The engine also keeps a map from TextAware id to the cache key that view currently expects,
 * per-key locks, and pause and network-deny flags that tasks read. Tasks use getCacheKeyForView to
 * detect reused views; stop() shuts the worker executor, and submit() recreates it on the next
 * request.
 */
package com.cylemex.android.geocoding.addressloader;

import android.annotation.SuppressLint;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Controls {@link LoadAndDisplayAddressTask tasks} execution on submission and cancellation.<br />
 * Passes tasks for execution to Executor (asynchronous only)
 */
class AddressLoaderEngine
{
	public static final int				DEFAULT_THREAD_POOL_SIZE		   = 3;
	public static final int				DEFAULT_THREAD_PRIORITY			   = Thread.NORM_PRIORITY - 1;
	public static final QueueProcessingType DEFAULT_TASK_PROCESSING_TYPE = QueueProcessingType.FIFO;

	private int							threadPoolSize					   = DEFAULT_THREAD_POOL_SIZE;
	private int							threadPriority					   = DEFAULT_THREAD_PRIORITY;
	private QueueProcessingType			tasksProcessingType				   = DEFAULT_TASK_PROCESSING_TYPE;

	/**
	 * Keyed by TextAware.getId() and synchronized because callers write while task threads read; a
	 * new request for the same id overwrites the older key.
	 */
	@SuppressLint("UseSparseArrays")
	private final Map<Integer, String>	cacheKeysForTextAwares			   = Collections
																					   .synchronizedMap(new HashMap<Integer, String>());
	/**
	 * Weak keys let an entry disappear once no task holds the key string any more, after which a
	 * later request gets a new lock.
	 */
	private final Map<String, ReentrantLock> uriLocks					   = new WeakHashMap<String, ReentrantLock>();

	private final AtomicBoolean			paused							   = new AtomicBoolean(
																					   false);
	private final AtomicBoolean			networkDenied					   = new AtomicBoolean(
																					   false);

	private final Object				pauseLock						   = new Object();

	private Executor					taskExecutor;
	private ExecutorService				taskDistributor;

	AddressLoaderEngine()
	{
		init();
	}

	private void init()
	{
		taskExecutor = createTaskExecutor();
		taskDistributor = Executors.newCachedThreadPool();
	}

	void submit(final LoadAndDisplayAddressTask task)
	{
		// The distributor thread, not the caller, checks and restarts the worker executor, so a
		// submit after stop() still runs.
		taskDistributor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				initExecutorsIfNeed();
				taskExecutor.execute(task);
			}
		});
	}

	private void initExecutorsIfNeed()
	{
		// Casts the factory's executor to ExecutorService; the check is true only after stop() has
		// shut it down.
		if (((ExecutorService) taskExecutor).isShutdown())
		{
			taskExecutor = createTaskExecutor();
		}
	}

	private Executor createTaskExecutor()
	{
		return DefaultConfigurationFactory.createExecutor(threadPoolSize,
				threadPriority, tasksProcessingType);
	}

	String getCacheKeyForView(TextAware textAware)
	{
		return cacheKeysForTextAwares.get(textAware.getId());
	}

	void prepareDisplayTaskFor(TextAware textAware, String memoryCacheKey)
	{
		cacheKeysForTextAwares.put(textAware.getId(), memoryCacheKey);
	}

	void cancelDisplayTaskFor(TextAware textAware)
	{
		cacheKeysForTextAwares.remove(textAware.getId());
	}

	void denyNetworkDownloads(boolean denyNetworkDownloads)
	{
		networkDenied.set(denyNetworkDownloads);
	}

	void pause()
	{
		paused.set(true);
	}

	void resume()
	{
		// Synchronized on the flag object because notifyAll requires holding its monitor; this
		// wakes threads waiting on paused.
		synchronized (paused)
		{
			paused.set(false);
			paused.notifyAll();
		}
	}

	/**
	 * shutdownNow interrupts running tasks and drops queued ones; clearing the key map makes any
	 * task that still finishes see its view as reused and cancel.
	 */
	void stop()
	{
		((ExecutorService) taskExecutor).shutdownNow();
		cacheKeysForTextAwares.clear();
		uriLocks.clear();
	}

	/**
	 * Returns the stored lock for the key or stores a new one, so requests for the same coordinate
	 * share one lock.
	 */
	ReentrantLock getLockForCacheKey(String cacheKey)
	{
		ReentrantLock lock = uriLocks.get(cacheKey);
		if (lock == null)
		{
			lock = new ReentrantLock();
			uriLocks.put(cacheKey, lock);
		}
		return lock;
	}

	/**
	 * @param r
	 *            Callback which is run on the task distributor
	 */
	void fireCallback(Runnable r)
	{
		taskDistributor.execute(r);
	}

	AtomicBoolean getPause()
	{
		return paused;
	}

	Object getPauseLock()
	{
		return pauseLock;
	}

	boolean isNetworkDenied()
	{
		return networkDenied.get();
	}
}
