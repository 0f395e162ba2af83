/*
 * TextAware with no view, used when the caller wants the address only through a listener or as a
 * return value.
 */
package com.cylemex.android.geocoding.addressloader;

import android.view.View;

import com.cylemex.android.util.location.CoordinateType;

/**
 * Non-view aware for address
 */
public class NonViewAware implements TextAware
{
	protected final double lat;
	protected final double lng;
	protected final CoordinateType coordinateType;

	public NonViewAware(double lat, double lng, CoordinateType coordinateType)
	{
		this.lat = lat;
		this.lng = lng;
		this.coordinateType = coordinateType;
	}

	@Override
	public View getWrappedView()
	{
		return null;
	}

	@Override
	public boolean isCollected()
	{
		return false;
	}

	@Override
	public int getId()
	{
		return hashCode();
	}

	@Override
	public boolean setText(CharSequence text)
	{
		return true;
	}
}
