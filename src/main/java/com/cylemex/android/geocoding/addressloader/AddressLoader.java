/*
 * Entry point that turns a coordinate into address text, either shown in a TextView, delivered to
 * a listener, or returned to the caller. Every public loading path funnels into the private
 * displayAddress. That method needs init() to have created the engine. It then records the
 * request's cache key against its TextAware, notifies the listener, builds a
 * LoadAndDisplayAddressTask, and either runs it on the calling thread or hands it to the engine.
 * destroy() stops the engine and drops it, so init() must be called again before further use.
 */
package com.cylemex.android.geocoding.addressloader;

import android.widget.TextView;

import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.geocoding.addressloader.listener.SimpleAddressLoadingListener;
import com.cylemex.android.geocoding.addressloader.util.L;
import com.cylemex.android.geocoding.addressloader.util.MemoryCacheUtil;
import com.cylemex.android.util.location.CoordinateType;

/**
 * Singleton for address loading and displaying from network do reverse geocoding.<br />
 * Presents more convenient functions than {@link AddressLoaderEngine}.
 */
public class AddressLoader
{
	public static final String TAG					   = AddressLoader.class
																   .getSimpleName();

	// 地址为空时显示的默认地址
	public static final String ADDRESS_UNKNOWN		   = "未知";

	private static final String ERROR_WRONG_ARGUMENTS  = "Wrong arguments were passed to displayAddress() method (TextAware reference must not be null)";
	private static final String ERROR_NOT_INIT		   = "AddressLoader must be init with configuration before using";
	private static final String WARNING_RE_INIT_CONFIG = "Try to initialize AddressLoader which had already been initialized before. "
																 + "To re-init AddressLoader with new configuration call AddressLoader.destroy() at first.";

	static final String			LOG_INIT_CONFIG		   = "Initialize AddressLoader with configuration";
	static final String			LOG_DESTROY			   = "Destroy AddressLoader";

	/**
	 * Volatile so that the double-checked null test in getInstance sees a fully built object; the
	 * instance itself outlives destroy(), which only drops the engine.
	 */
	private static volatile AddressLoader instance;

	public static AddressLoader getInstance()
	{
		if (instance == null)
		{
			synchronized (AddressLoader.class)
			{
				if (instance == null)
				{
					instance = new AddressLoader();
				}
			}
		}
		return instance;
	}

	/**
	 * Null until init() and again after destroy(); checkConfiguration tests it, so the load and
	 * display calls throw IllegalStateException while it is null.
	 */
	private AddressLoaderEngine		 engine;

	/**
	 * Stands in for a null listener so later code can invoke callbacks without null checks.
	 */
	private final AddressLoadingListener emptyListener = new SimpleAddressLoadingListener();

	protected AddressLoader()
	{
	}

	/**
	 * Synchronized so concurrent first calls create a single engine; a second call keeps the
	 * existing engine and only logs a warning.
	 */
	public synchronized void init()
	{
		if (engine == null)
		{
			L.d(LOG_INIT_CONFIG);
			engine = new AddressLoaderEngine();
		}
		else
		{
			L.w(WARNING_RE_INIT_CONFIG);
		}
	}

	public boolean isInited()
	{
		return engine != null ? true : false;
	}

	/**
	 * Wraps the view weakly in a TextViewAware, so a pending lookup does not keep the view alive;
	 * the null options and listener select the simple options and the no-op listener.
	 */
	public void displayAddress(double lat, double lng,
			CoordinateType coordinateType, TextView textView)
	{
		displayAddress(lat, lng, coordinateType, new TextViewAware(textView),
				null, null);
	}

	/**
	 * Asynchronously do reverse geocoding to get an address
	 * 
	 * @see AddressLoadingListener
	 * @throws IllegalStateException
	 *             if {@link #init()} method wasn't called before
	 */
	public void loadAddress(double lat, double lng,
			CoordinateType coordinateType, AddressLoadingListener listener)
	{
		loadAddress(lat, lng, coordinateType, null, listener);
	}

	/**
	 * Uses a NonViewAware, which never counts as collected and ignores setText, so the result
	 * reaches the caller only through the listener.
	 */
	private void loadAddress(double lat, double lng,
			CoordinateType coordinateType, DisplayAddressOptions options,
			AddressLoadingListener listener)
	{
		checkConfiguration();

		TextAware textAware = new NonViewAware(lat, lng, coordinateType);
		displayAddress(lat, lng, coordinateType, textAware, options, listener);
	}

	/**
	 * Synchronously do reverse geocoding to get an address
	 * 
	 * @see AddressLoadingListener
	 * @throws IllegalStateException
	 *             if {@link #init()} method wasn't called before
	 */
	public String loadAddressSync(double lat, double lng,
			CoordinateType coordinateType)
	{
		return this.loadAddressSync(lat, lng, coordinateType, null);
	}

	/**
	 * Forces syncLoading on a copy of the options, leaving the caller's object unchanged, so the
	 * task runs on this thread and the listener holds the result by the time loadAddress returns;
	 * a null address is turned into an empty string.
	 */
	private String loadAddressSync(double lat, double lng,
			CoordinateType coordinateType, DisplayAddressOptions options)
	{
		if (options == null)
		{
			options = DisplayAddressOptions.createSimple();
		}
		options = new DisplayAddressOptions.Builder().cloneFrom(options)
				.syncLoading(true).build();

		SyncAddressLoadingListener listener = new SyncAddressLoadingListener();
		loadAddress(lat, lng, coordinateType, options, listener);
		CharSequence address = listener.getLoadedAddress();
		return address == null ? "" : address.toString();
	}

	private void displayAddress(double lat, double lng,
			CoordinateType coordinateType, TextAware textAware,
			DisplayAddressOptions options, AddressLoadingListener listener)
	{
		checkConfiguration();

		if (textAware == null)
		{
			throw new IllegalArgumentException(ERROR_WRONG_ARGUMENTS);
		}

		if (listener == null)
		{
			listener = emptyListener;
		}

		if (options == null)
		{
			options = DisplayAddressOptions.createSimple();
		}

		// A missing coordinate type is treated as WGS84_LL, so the cache key and callbacks always
		// carry a type.
		if (coordinateType == null)
		{
			coordinateType = CoordinateType.WGS84_LL;
		}

		String memoryCacheKey = MemoryCacheUtil
				.generateKey(lat, lng, coordinateType);
		// Recording the key against the TextAware's id lets a task that finishes later compare
		// keys and cancel itself if the same view has since been given another coordinate.
		engine.prepareDisplayTaskFor(textAware, memoryCacheKey);

		listener.onLoadingStarted(lat, lng, coordinateType, textAware);

		CharSequence address = null;

		if (address == null || address.length() <= 0)
		{
			// Requests with the same cache key receive the same lock from the engine.
			AddressLoadingInfo imageLoadingInfo = new AddressLoadingInfo(lat,
					lng, coordinateType, textAware, memoryCacheKey, options,
					listener, engine.getLockForCacheKey(memoryCacheKey));
			LoadAndDisplayAddressTask displayTask = new LoadAndDisplayAddressTask(
					engine, imageLoadingInfo, options.getHandler());
			// In sync mode getHandler returns null and the task runs inline; otherwise it passes
			// through the engine's distributor to its worker executor.
			if (options.isSyncLoading())
			{
				displayTask.run();
			}
			else
			{
				engine.submit(displayTask);
			}
		}

	}

	private void checkConfiguration()
	{
		if (engine == null)
		{
			throw new IllegalStateException(ERROR_NOT_INIT);
		}
	}

	/** Cancels the task of loading and displaying address for incoming <b>textAware</b>. */
	public void cancelDisplayTask(TextAware textAware)
	{
		// This and the following control methods delegate straight to the engine and, unlike the
		// load methods, do not check init(), so an engine must already exist.
		engine.cancelDisplayTaskFor(textAware);
	}

	public void denyNetworkDownloads(boolean denyNetworkDownloads)
	{
		engine.denyNetworkDownloads(denyNetworkDownloads);
	}

	/**
	 * Pause AddressLoader. Already running tasks are not paused.
	 */
	public void pause()
	{
		engine.pause();
	}

	/** Resumes waiting loading/displaying address tasks */
	public void resume()
	{
		engine.resume();
	}

	/** Cancels all running and scheduled loading and displaying address tasks */
	public void stop()
	{
		engine.stop();
	}

	/** Destroys AddressLoader instance. <b>Important notice:</b> Call this method when you won't use AddressLoader anymore. */
	public void destroy()
	{
		// stop() shuts the executor down and clears the key and lock maps before the engine is
		// dropped; a later init() builds a fresh engine.
		L.d(LOG_DESTROY);
		stop();
		engine = null;
	}

	/**
	 * Keeps the address passed to onLoadingComplete; it starts as an empty string, so it stays
	 * empty if that callback never runs.
	 */
	private static class SyncAddressLoadingListener extends
			SimpleAddressLoadingListener
	{

		private CharSequence loadedAddress = "";

		@Override
		public void onLoadingComplete(double lat, double lng,
				CoordinateType cType, TextAware textAware, CharSequence address)
		{
			loadedAddress = address;
		}

		public CharSequence getLoadedAddress()
		{
			return loadedAddress;
		}
	}
}
