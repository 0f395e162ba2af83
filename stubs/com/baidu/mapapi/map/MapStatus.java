// Stand-in for the Baidu map SDK's MapStatus: where a map looks (centre, zoom, centre's screen point), kept as given.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    public final LatLng target;
    public final float zoom;
    public final float rotate;
    public final float overlook;
    /** Screen point of target; null means the middle of the map view. */
    public final Point targetScreen;

    MapStatus(LatLng target, float zoom, float rotate, float overlook, Point targetScreen) {
        this.target = target;
        this.zoom = zoom;
        this.rotate = rotate;
        this.overlook = overlook;
        this.targetScreen = targetScreen;
    }

    @Override
    public String toString() {
        return "target: " + target + ", zoom: " + zoom + ", targetScreen: " + targetScreen;
    }

    public static final class Builder {
        LatLng mTarget;
        float mZoom = Float.NaN;
        float mRotate = Float.NaN;
        float mOverlook = Float.NaN;
        Point mTargetScreen;

        public Builder() {
        }

        public Builder(MapStatus status) {
            mTarget = status.target;
            mZoom = status.zoom;
            mRotate = status.rotate;
            mOverlook = status.overlook;
            mTargetScreen = status.targetScreen;
        }

        public Builder target(LatLng target) {
            mTarget = target;
            return this;
        }

        public Builder zoom(float zoom) {
            mZoom = zoom;
            return this;
        }

        public Builder rotate(float rotate) {
            mRotate = rotate;
            return this;
        }

        public Builder overlook(float overlook) {
            mOverlook = overlook;
            return this;
        }

        public Builder targetScreen(Point targetScreen) {
            mTargetScreen = targetScreen;
            return this;
        }

        /** Fields left unset stay unset (NaN / null) and keep the map's current value when applied. */
        public MapStatus build() {
            return new MapStatus(mTarget, mZoom, mRotate, mOverlook, mTargetScreen);
        }
    }

    /** This status with the unset fields taken from current, and the zoom kept within the map's levels. */
    MapStatus mergeOnto(MapStatus current) {
        float z = Float.isNaN(zoom) ? current.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        return new MapStatus(target != null ? target : current.target, z,
                Float.isNaN(rotate) ? current.rotate : rotate,
                Float.isNaN(overlook) ? current.overlook : overlook,
                targetScreen != null ? targetScreen : current.targetScreen);
    }
}
