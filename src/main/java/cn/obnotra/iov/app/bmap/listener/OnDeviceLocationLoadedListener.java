/*
 * Receives the device position; LocationClient also sends null for unusable fixes.
 */
package cn.obnotra.iov.app.bmap.listener;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;

public interface OnDeviceLocationLoadedListener {
    void onDeviceLocationLoaded(PeldenoMapLatLng location);
}
