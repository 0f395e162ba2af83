// Stand-in for the Baidu map SDK's UiSettings: which gestures the map takes; kept as set (the stand-in pans only).
package com.baidu.mapapi.map;

public final class UiSettings {

    boolean mRotate = true;
    boolean mOverlooking = true;
    boolean mZoom = true;
    boolean mScroll = true;

    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        mRotate = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        mOverlooking = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        mZoom = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        mScroll = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        mRotate = mOverlooking = mZoom = mScroll = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return mRotate;
    }

    public boolean isOverlookingGesturesEnabled() {
        return mOverlooking;
    }

    public boolean isZoomGesturesEnabled() {
        return mZoom;
    }

    public boolean isScrollGesturesEnabled() {
        return mScroll;
    }
}
