/*
 * Final step of a load: on whatever thread runs it, it writes the address into the TextAware and
 * reports completion. It reports cancellation instead when the view has been collected or now
 * expects a different cache key. A blank address is replaced by AddressLoader.ADDRESS_UNKNOWN
 * before anything is shown.
 */
package com.cylemex.android.geocoding.addressloader;

import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;

import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.geocoding.addressloader.util.L;
import com.cylemex.android.geocoding.addressloader.util.LoadedFrom;
import com.cylemex.android.util.location.CoordinateType;

/**
 * Displays a loaded address in its {@link TextAware} and notifies the listener,
 * unless the text view was collected or reused for another address.
 */
final class DisplayAddressTask implements Runnable
{

	private static final String LOG_DISPLAY_IMAGE_IN_IMAGEAWARE = "Display image in ImageAware (loaded from %1$s) [%2$s]";
	private static final String LOG_TASK_CANCELLED_IMAGEAWARE_REUSED = "ImageAware is reused for another image. Task is cancelled. [%s]";
	private static final String LOG_TASK_CANCELLED_IMAGEAWARE_COLLECTED = "ImageAware was collected by GC. Task is cancelled. [%s]";

	private final AddressLoaderEngine engine;
	private final AddressLoadingListener listener;
	private final TextAware textAware;
	private final String address;
	private final double lat;
	private final double lng;
	private final CoordinateType coordinateType;
	private final String memoryCacheKey;
	private final LoadedFrom loadedFrom;

	public DisplayAddressTask(String address, AddressLoadingInfo addressLoadingInfo,
			AddressLoaderEngine engine, LoadedFrom loadedFrom)
	{
		// MyTextUtils.isBlank decides blankness; the view and listener then receive the fallback
		// text, never a blank one.
		if (MyTextUtils.isBlank(address))
			this.address = AddressLoader.ADDRESS_UNKNOWN;
		else
			this.address = address;

		lat = addressLoadingInfo.lat;
		lng = addressLoadingInfo.lng;
		coordinateType = addressLoadingInfo.coordinateType;
		textAware = addressLoadingInfo.textAware;
		memoryCacheKey = addressLoadingInfo.memoryCacheKey;
		listener = addressLoadingInfo.listener;
		this.engine = engine;
		this.loadedFrom = loadedFrom;
	}

	@Override
	public void run()
	{
		// Checked first, so a collected view is reported as cancelled before any key comparison.
		if (textAware.isCollected())
		{
			L.d(LOG_TASK_CANCELLED_IMAGEAWARE_COLLECTED, memoryCacheKey);
			listener.onLoadingCancelled(lat, lng, coordinateType, textAware);
		}
		else if (isViewWasReused())
		{
			L.d(LOG_TASK_CANCELLED_IMAGEAWARE_REUSED, memoryCacheKey);
			listener.onLoadingCancelled(lat, lng, coordinateType, textAware);
		}
		else
		{
			L.d(LOG_DISPLAY_IMAGE_IN_IMAGEAWARE, loadedFrom, memoryCacheKey);
			Log.d(AddressLoader.TAG, "设置textView，地址:" + address);
			textAware.setText(address);
			// Removing the id's key after display means a later duplicate task for the same view
			// and key finds no key and cancels instead of writing again.
			engine.cancelDisplayTaskFor(textAware);
			listener.onLoadingComplete(lat, lng, coordinateType, textAware, address);
		}
	}

	/** Checks whether memory cache key for current TextAware is actual */
	private boolean isViewWasReused()
	{
		// For example, a recycled TextView first requested coordinate A, then B; the map now holds
		// B's key, so A's task finds a mismatch and cancels. A null current key, after
		// cancelDisplayTaskFor or stop(), also counts as reused.
		String currentCacheKey = engine.getCacheKeyForView(textAware);
		return !memoryCacheKey.equals(currentCacheKey);
	}
}
