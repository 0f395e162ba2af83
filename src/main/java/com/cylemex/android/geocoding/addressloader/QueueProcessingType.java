package com.cylemex.android.geocoding.addressloader;

/**
 * Defines type of collection tasks (like {@link LoadAndDisplayAddressTask}) are stored and executed from.<br />
 */
public enum QueueProcessingType
{
	/**
	 * FIFO takes the oldest queued task first, and LIFO takes the newest first.
	 */
	FIFO, LIFO
}
