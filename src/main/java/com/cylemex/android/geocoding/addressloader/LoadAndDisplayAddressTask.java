/*
 * Worker-side step of address loading: it waits out a pause or configured delay, then under a
 * per-task lock reads the address from the database cache or downloads it by reverse geocoding and
 * stores it, formats it by coordinate type and posts a DisplayAddressTask. At each wait and before
 * display it checks whether the target TextAware still expects this task's cache key, and reports
 * cancellation otherwise. Failures and cancellations reach the listener through runTask, on the
 * handler's thread or inline when no handler is given.
 */
package com.cylemex.android.geocoding.addressloader;

import android.os.Handler;

import cn.obnotra.iov.app.data.database.DbHelperGeocodingAddress;

import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.geocoding.addressloader.download.AddressDownloader;
import com.cylemex.android.geocoding.addressloader.download.BaiduAddressDownloader;
import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.geocoding.addressloader.util.L;
import com.cylemex.android.geocoding.addressloader.util.LoadedFrom;
import com.cylemex.android.util.location.CoordinateType;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Loads an address (from the database cache, else by reverse geocoding over the network, caching
 * the result) and hands it to {@link DisplayAddressTask} on the options' handler.
 */
final class LoadAndDisplayAddressTask implements Runnable
{
	private static final String LOG_WAITING_FOR_RESUME = "AddressLoader is paused. Waiting...  [%s]";
	private static final String LOG_RESUME_AFTER_PAUSE = ".. Resume loading [%s]";
	private static final String LOG_DELAY_BEFORE_LOADING = "Delay %d ms before loading...  [%s]";
	private static final String LOG_START_DISPLAY_TASK = "Start display address task [%s]";
	private static final String LOG_WAITING_FOR_LOADING = "Address already is loading. Waiting... [%s]";
	private static final String LOG_LOAD_FROM_NETWORK = "Load address from network [%s]";
	private static final String LOG_LOAD_FROM_DISC_CACHE = "Load address from disc cache [%s]";
	private static final String LOG_TASK_CANCELLED = "Task was cancelled, the TextAware is reused [%s]";
	private static final String LOG_TASK_INTERRUPTED = "Task was interrupted [%s]";

	private final AddressLoaderEngine engine;
	private final AddressLoadingInfo addressLoadingInfo;
	private final Handler handler;
	private final AddressDownloader downloader = new BaiduAddressDownloader();

	private final double lat;
	private final double lng;
	private final CoordinateType coordinateType;
	private final String memoryCacheKey;
	private final TextAware textAware;
	private final DisplayAddressOptions options;
	private final AddressLoadingListener listener;

	public LoadAndDisplayAddressTask(AddressLoaderEngine engine, AddressLoadingInfo addressLoadingInfo,
			Handler handler)
	{
		this.engine = engine;
		this.addressLoadingInfo = addressLoadingInfo;
		this.handler = handler;
		lat = addressLoadingInfo.lat;
		lng = addressLoadingInfo.lng;
		coordinateType = addressLoadingInfo.coordinateType;
		memoryCacheKey = addressLoadingInfo.memoryCacheKey;
		textAware = addressLoadingInfo.textAware;
		options = addressLoadingInfo.options;
		listener = addressLoadingInfo.listener;
	}

	@Override
	public void run()
	{
		// Either check returning true means the task was interrupted or its view reused, and it
		// ends here without notifying the listener.
		if (waitIfPaused() || delayIfNeed())
		{
			return;
		}
		ReentrantLock loadFromUriLock = addressLoadingInfo.loadFromUriLock;
		L.d(LOG_START_DISPLAY_TASK, memoryCacheKey);
		// isLocked only chooses the log message; lock() below is what waits for another task
		// holding the same lock.
		if (loadFromUriLock.isLocked())
		{
			L.d(LOG_WAITING_FOR_LOADING, memoryCacheKey);
		}
		// Tasks sharing this lock object run the section one after another, so a later one can
		// find in the database what an earlier one stored instead of downloading again.
		loadFromUriLock.lock();
		String address;
		// Stays DISC_CACHE unless the network branch is taken.
		LoadedFrom loadedFrom = LoadedFrom.DISC_CACHE;
		try
		{
			// Checked again after acquiring the lock because the view may have been rebound while
			// waiting for it.
			if (isTextAwareReused())
			{
				fireCancelEvent();
				return;
			}
			// The cache key also serves as the database key; a downloaded record gets the same
			// value in locationKey before addAddress.
			GeoCodingAddressDO addressData = DbHelperGeocodingAddress.getAddress(memoryCacheKey);
			if (addressData != null)
			{
				L.d(LOG_LOAD_FROM_DISC_CACHE, memoryCacheKey);
			}
			else
			{
				// With network denied an uncached address fails at once.
				if (engine.isNetworkDenied())
				{
					fireFailEvent(FailReason.FailType.NETWORK_DENIED, null);
					return;
				}
				L.d(LOG_LOAD_FROM_NETWORK, memoryCacheKey);
				loadedFrom = LoadedFrom.NETWORK;
				try
				{
					addressData = downloader.getAddressData(lat, lng, coordinateType, options.getExtraForDownloader());
				}
				catch (IOException e)
				{
					fireFailEvent(FailReason.FailType.NETWORK_FAILED, e);
					return;
				}
				// A null result without an exception is reported as a network failure too.
				if (addressData == null)
				{
					fireFailEvent(FailReason.FailType.NETWORK_FAILED, null);
					return;
				}
				addressData.locationKey = memoryCacheKey;
				DbHelperGeocodingAddress.addAddress(addressData);
			}
			address = createAddress(addressData);
			// The lookup may take long, so reuse is checked once more before anything is
			// displayed.
			if (isTextAwareReused())
			{
				fireCancelEvent();
				return;
			}
		}
		finally
		{
			// Released on every path, including the early returns, before the display task is
			// posted.
			loadFromUriLock.unlock();
		}
		// Only reached when address was assigned; every other path returns inside the try.
		runTask(new DisplayAddressTask(address, addressLoadingInfo, engine, loadedFrom));
	}

	/**
	 * Street-level types show the street (or the nearest larger area), the district type the
	 * district and street, the others the full formatted address.
	 */
	private String createAddress(GeoCodingAddressDO addressData)
	{
		// For example WGS84_LL_DISTRICT_STREET joins the DISTRICT and STREET units, while any type
		// not listed here falls through to the FORMATTED unit.
		switch (coordinateType)
		{
			case BD09_LL_STREET:
			case GCJ02_LL_STREET:
			case WGS84_LL_STREET:
				return GeoCodingAddressDO.createAddressByStreetDynamic(addressData);
			case WGS84_LL_DISTRICT_STREET:
				return GeoCodingAddressDO.createAddress(addressData, new GeoCodingAddressDO.FormatUnit[]{
						GeoCodingAddressDO.FormatUnit.DISTRICT, GeoCodingAddressDO.FormatUnit.STREET});
			default:
				return GeoCodingAddressDO.createAddress(addressData, new GeoCodingAddressDO.FormatUnit[]{
						GeoCodingAddressDO.FormatUnit.FORMATTED});
		}
	}

	/**
	 * @return true if the task was interrupted while the loader was paused
	 */
	private boolean waitIfPaused()
	{
		AtomicBoolean pause = engine.getPause();
		// Double-checked: the unsynchronised read avoids locking while not paused, and the second
		// read under the monitor avoids waiting after a resume that happened in between; the task
		// resumes when something notifies on this same object.
		if (pause.get())
		{
			synchronized (pause)
			{
				if (pause.get())
				{
					L.d(LOG_WAITING_FOR_RESUME, memoryCacheKey);
					try
					{
						pause.wait();
					}
					catch (InterruptedException e)
					{
						L.e(LOG_TASK_INTERRUPTED, memoryCacheKey);
						return true;
					}
					L.d(LOG_RESUME_AFTER_PAUSE, memoryCacheKey);
				}
			}
		}
		// Even without a pause the view is checked, so a task for a reused view stops before
		// loading.
		return isTextAwareReused();
	}

	/**
	 * @return true if the task was interrupted during the delay or the view was reused meanwhile
	 */
	private boolean delayIfNeed()
	{
		if (options.shouldDelayBeforeLoading())
		{
			L.d(LOG_DELAY_BEFORE_LOADING, options.getDelayBeforeLoading(), memoryCacheKey);
			try
			{
				// Sleeps on the pool thread, occupying it for the whole delay.
				Thread.sleep(options.getDelayBeforeLoading());
			}
			catch (InterruptedException e)
			{
				L.e(LOG_TASK_INTERRUPTED, memoryCacheKey);
				return true;
			}
			return isTextAwareReused();
		}
		return false;
	}

	private boolean isTextAwareReused()
	{
		String currentCacheKey = engine.getCacheKeyForView(textAware);
		// A null current key also counts as reused, since equals(null) is false.
		boolean reused = !memoryCacheKey.equals(currentCacheKey);
		if (reused)
		{
			L.d(LOG_TASK_CANCELLED, memoryCacheKey);
		}
		return reused;
	}

	private void fireFailEvent(final FailReason.FailType failType, final Throwable failCause)
	{
		runTask(new Runnable()
		{
			@Override
			public void run()
			{
				listener.onLoadingFailed(lat, lng, coordinateType, textAware, new FailReason(failType, failCause));
			}
		});
	}

	private void fireCancelEvent()
	{
		runTask(new Runnable()
		{
			@Override
			public void run()
			{
				listener.onLoadingCancelled(lat, lng, coordinateType, textAware);
			}
		});
	}

	/**
	 * Runs on the handler's thread, or right here for sync loading.
	 */
	private void runTask(Runnable r)
	{
		// A null handler delivers results on the loading thread itself.
		if (handler == null)
		{
			r.run();
		}
		else
		{
			handler.post(r);
		}
	}
}
