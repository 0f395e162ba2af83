// Stand-in for the Baidu map SDK's Projection: maps LatLng to screen points and back by a plain linear rule
// over the map's current status (256 * 2^zoom pixels for 360 degrees, target at its screen point).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

    private final MapStatus mStatus;
    private final int mWidth;
    private final int mHeight;

    Projection(MapStatus status, int width, int height) {
        mStatus = status;
        mWidth = width;
        mHeight = height;
    }

    static double pixelsPerDegree(float zoom) {
        return 256 * Math.pow(2, zoom) / 360;
    }

    /** The largest zoom (within the map's levels) that shows a span of degrees in the given pixels. */
    static float zoomToFit(double degrees, int pixels) {
        if (degrees <= 0) {
            return MapStatus.MAX_ZOOM;
        }
        double zoom = Math.log(pixels * 360 / (256 * degrees)) / Math.log(2);
        return (float) Math.max(MapStatus.MIN_ZOOM, Math.min(MapStatus.MAX_ZOOM, zoom));
    }

    private Point origin() {
        return mStatus.targetScreen != null ? mStatus.targetScreen : new Point(mWidth / 2, mHeight / 2);
    }

    public Point toScreenLocation(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        // Latitude is scaled the same as longitude, so far from the target the north-south
        // positions differ from those of the SDK's Mercator projection.
        double ppd = pixelsPerDegree(mStatus.zoom);
        Point o = origin();
        return new Point((int) Math.round(o.x + (latLng.longitude - mStatus.target.longitude) * ppd),
                (int) Math.round(o.y - (latLng.latitude - mStatus.target.latitude) * ppd));
    }

    public LatLng fromScreenLocation(Point point) {
        if (point == null) {
            return null;
        }
        double ppd = pixelsPerDegree(mStatus.zoom);
        Point o = origin();
        return new LatLng(mStatus.target.latitude - (point.y - o.y) / ppd,
                mStatus.target.longitude + (point.x - o.x) / ppd);
    }
}
