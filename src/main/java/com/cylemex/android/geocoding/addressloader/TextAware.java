package com.cylemex.android.geocoding.addressloader;

import android.view.View;

/**
 * Wrapper for Android text view. Keeps reference on wrapped text view.<br />
 * Helps to detect that address should be displayed in another text view (e.g.
 * in ListView item).
 */
public interface TextAware
{
	/**
	 * Returns wrapped text view. If returns null then wrapped text view was
	 * collected by GC.
	 */
	View getWrappedView();

	/**
	 * This returns false when the text could not be set, for example because the view was
	 * collected.
	 */
	boolean setText(CharSequence text);

	/**
	 * Returns <b>true</b> if wrapped Android text view was collected by GC.<br
	 * />
	 * Returns <b>false</b> if wrapped text view is still alive.
	 */
	boolean isCollected();

	/**
	 * Returns ID of wrapped Android text view. It can be used to identify
	 * wrapped text view (e.g. as a map key).<br />
	 * <br />
	 * <b>NOTE:</b> ID must be unique or {@link View#hashCode()} result.
	 */
	int getId();
}
