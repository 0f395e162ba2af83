/*
 * Immutable bundle of one request's coordinate, target, cache key, options, listener and per-key
 * lock, built by AddressLoader and read by the loading and display tasks.
 */
package com.cylemex.android.geocoding.addressloader;

import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.util.location.CoordinateType;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Information for load address task
 */
final class AddressLoadingInfo
{
	final double					lat;
	final double					lng;
	final CoordinateType			coordinateType;
	final TextAware					textAware;
	final String					memoryCacheKey;
	final DisplayAddressOptions		options;
	final AddressLoadingListener 	listener;
	/**
	 * Shared by every request whose cache key matches, since it comes from the engine's lock map.
	 */
	final ReentrantLock				loadFromUriLock;

	public AddressLoadingInfo(double lat, double lng,
			CoordinateType coordinateType, TextAware textAware,
			String memoryCacheKey, DisplayAddressOptions options,
			AddressLoadingListener listener, ReentrantLock loadFromUriLock)
	{
		this.lat = lat;
		this.lng = lng;
		this.coordinateType = coordinateType;
		this.textAware = textAware;
		this.options = options;
		this.listener = listener;
		this.loadFromUriLock = loadFromUriLock;
		this.memoryCacheKey = memoryCacheKey;
	}
}
