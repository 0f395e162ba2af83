// Stand-in for the Baidu map SDK's MarkerOptions: the settings of a Marker to add.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {

    private LatLng mPosition;
    private BitmapDescriptor mIcon;
    private int mZIndex;
    private Bundle mExtraInfo;
    private float mAnchorX = 0.5f;
    private float mAnchorY = 1.0f;
    private boolean mPerspective;
    private boolean mFlat;
    private float mRotate;
    private String mTitle;

    /**
     * Null is kept here, unlike the SDK's MarkerOptions, which throws IllegalArgumentException for
     * a null position; icon below also takes a null icon, which the SDK rejects the same way.
     */
    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
        return this;
    }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        mAnchorX = anchorX;
        mAnchorY = anchorY;
        return this;
    }

    public MarkerOptions perspective(boolean perspective) {
        mPerspective = perspective;
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        mFlat = flat;
        return this;
    }

    public MarkerOptions rotate(float rotate) {
        mRotate = rotate;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    Overlay createOverlay() {
        Marker marker = new Marker();
        marker.mPosition = mPosition;
        marker.mIcon = mIcon;
        marker.mZIndex = mZIndex;
        marker.mExtraInfo = mExtraInfo;
        marker.mAnchorX = mAnchorX;
        marker.mAnchorY = mAnchorY;
        marker.mPerspective = mPerspective;
        marker.mFlat = mFlat;
        marker.mRotate = mRotate;
        marker.mTitle = mTitle;
        return marker;
    }
}
