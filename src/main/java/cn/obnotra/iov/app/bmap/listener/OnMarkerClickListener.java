/*
 * Single-method callback handed the PeldenoMapMarker when it is invoked.
 */
package cn.obnotra.iov.app.bmap.listener;

import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;

public interface OnMarkerClickListener {
    void onMarkerClick(PeldenoMapMarker marker);
}
