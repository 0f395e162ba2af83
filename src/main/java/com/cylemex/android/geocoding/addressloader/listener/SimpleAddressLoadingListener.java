/*
 * Implements every AddressLoadingListener callback with an empty body, so a subclass overrides
 * only the stages it needs and the other events are silently ignored.
 */
package com.cylemex.android.geocoding.addressloader.listener;

import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.util.location.CoordinateType;

/** An implementation stub of {@link com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener}
 * for  easy overriding.
 *
 */
public class SimpleAddressLoadingListener  implements AddressLoadingListener{
    /**
     * Started, failed, complete and cancelled events all have no effect unless overridden.
     */
    @Override
    public void onLoadingStarted(double lat, double lng, CoordinateType coordinateType, TextAware view) {
    }

    @Override
    public void onLoadingFailed(double lat, double lng, CoordinateType coordinateType, TextAware view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(double lat, double lng, CoordinateType coordinateType, TextAware view, CharSequence address) {
    }

    @Override
    public void onLoadingCancelled(double lat, double lng, CoordinateType coordinateType, TextAware view) {
    }
}
