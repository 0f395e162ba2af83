// Stand-in for the Baidu map SDK's Marker: an icon at a point on the map; keeps what the code sets on it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    LatLng mPosition;
    BitmapDescriptor mIcon;
    float mAnchorX = 0.5f;
    float mAnchorY = 1.0f;
    boolean mPerspective;
    boolean mFlat;
    float mRotate;
    String mTitle;

    public LatLng getPosition() {
        return mPosition;
    }

    /**
     * A null position is kept here, unlike the SDK's Marker, which throws IllegalArgumentException
     * for it; setIcon below likewise takes a null the SDK rejects.
     */
    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }

    public float getAnchorX() {
        return mAnchorX;
    }

    public float getAnchorY() {
        return mAnchorY;
    }

    public void setAnchor(float anchorX, float anchorY) {
        mAnchorX = anchorX;
        mAnchorY = anchorY;
    }

    public boolean isPerspective() {
        return mPerspective;
    }

    public boolean isFlat() {
        return mFlat;
    }

    public float getRotate() {
        return mRotate;
    }

    public void setRotate(float rotate) {
        mRotate = rotate;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
