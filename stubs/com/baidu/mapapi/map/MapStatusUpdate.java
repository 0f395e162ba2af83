// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of map status, worked out against the current status and view size.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

    private final MapStatus mStatus;
    private final LatLngBounds mBounds;
    private final int mWidth;
    private final int mHeight;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds, int width, int height) {
        mStatus = status;
        mBounds = bounds;
        mWidth = width;
        mHeight = height;
    }

    /** The status after this update, for a map of viewWidth x viewHeight pixels now at current. */
    MapStatus apply(MapStatus current, int viewWidth, int viewHeight) {
        if (mBounds == null) {
            return mStatus.mergeOnto(current);
        }
        int w = mWidth > 0 ? mWidth : viewWidth;
        int h = mHeight > 0 ? mHeight : viewHeight;
        LatLng center = mBounds.getCenter();
        float zoom = current.zoom;
        if (w > 0 && h > 0) {
            zoom = Math.min(Projection.zoomToFit(mBounds.northeast.longitude - mBounds.southwest.longitude, w),
                    Projection.zoomToFit(mBounds.northeast.latitude - mBounds.southwest.latitude, h));
        }
        return new MapStatus.Builder().target(center).zoom(zoom).build().mergeOnto(current);
    }
}
