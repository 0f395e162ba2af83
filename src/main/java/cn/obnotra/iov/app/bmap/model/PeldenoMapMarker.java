/*
 * Mutable description of a map marker: its position, rotation, z-order, anchor, and flat and
 * perspective flags. Its icon can be given as a bitmap, a view or a resource id, and it also
 * carries a title, a type, an extra Bundle and a flag for whether its info window was shown.
 * Nothing in this class decides which icon source wins when several are set; that is left to
 * whoever reads the getters. Only the anchor and perspective fields start from non-zero defaults.
 */
package cn.obnotra.iov.app.bmap.model;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

public class PeldenoMapMarker {

    private static final String EXTRAINFO_KEY_TYPE = "type";

    private PeldenoMapLatLng mLatLng;
    private float mRotate;
    private Bundle mExtraInfo;

    private Bitmap mMarkerBitmap;

    private View mMarkerView;
    /**
     * Stays 0 until set; Android never uses 0 as a resource id.
     */
    private int mMarkerSrcId;

    private float mAnchorX = 0.5f; // default 0.5
    private float mAnchorY = 1f; // default 1f
    private boolean mFlat; // default false
    private boolean mPerspective = true; // default true

    private String mType;
    private String mTitle;
    /**
     * Only stored here; nothing in this class changes it when an info window opens or closes.
     */
    private boolean mHasInfoWindowShowed;
    private int mZIndex;

    public PeldenoMapMarker() {}

    public int getMarkerSrcId() {
        return mMarkerSrcId;
    }

    public void setMarkerSrcId(int markerSrcId) {
        mMarkerSrcId = markerSrcId;
    }

    public Bitmap getMarkerBitmap() {
        return mMarkerBitmap;
    }

    public void setMarkerBitmap(Bitmap markerBitmap) {
        mMarkerBitmap = markerBitmap;
    }

    public void setMarkerDrawable(Drawable drawable) {
        // Throws ClassCastException for any drawable that is not a BitmapDrawable, and
        // NullPointerException for a null drawable.
        mMarkerBitmap = ((BitmapDrawable) drawable).getBitmap();
    }

    public View getMarkerView() {
        return mMarkerView;
    }

    public void setMarkerView(View markerView) {
        mMarkerView = markerView;
        // Clears any cached drawing of the view as soon as it is stored. A null view throws
        // NullPointerException here, because this method is called on it.
        mMarkerView.destroyDrawingCache();
    }

    public PeldenoMapLatLng getLatLng() {
        return mLatLng;
    }

    public void setLatLng(PeldenoMapLatLng mLatLng) {
        this.mLatLng = mLatLng;
    }

    public float getRotate() {
        return mRotate;
    }

    public void setRotate(float mRotate) {
        this.mRotate = mRotate;
    }

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.mExtraInfo = extraInfo;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public boolean isHasInfoWindowShowed() {
        return mHasInfoWindowShowed;
    }

    public void setHasInfoWindowShowed(boolean hasInfoWindowShowed) {
        mHasInfoWindowShowed = hasInfoWindowShowed;
    }

    public int getZIndex() {
        return mZIndex;
    }

    public void setZIndex(int zIndex) {
        this.mZIndex = zIndex;
    }

    /**
     * 设置Anchor  0.5f  1f = 底边centerX
     * 指定marker覆盖物原始图片的锚点坐标（锚点即坐标，图片 Icon 连接到Marker地理位置的点）。
     * 锚点默认为当前图标底部中点
     * @param anchorX
     * @param anchorY
     */
    public void setAnchor(float anchorX, float anchorY) {
        // Sets both anchor fields in one call; neither value is range-checked.
        mAnchorX = anchorX;
        mAnchorY = anchorY;
    }

    public float getAnchorX() {
        return mAnchorX;
    }

    public float getAnchorY() {
        return mAnchorY;
    }

    public void setAnchorX(float mAnchorX) {
        this.mAnchorX = mAnchorX;
    }

    public void setAnchorY(float mAnchorY) {
        this.mAnchorY = mAnchorY;
    }

    public boolean isFlat() {
        return mFlat;
    }

    public void setFlat(boolean mFlat) {
        this.mFlat = mFlat;
    }

    public boolean isPerspective() {
        return mPerspective;
    }

    public void setPerspective(boolean mPerspective) {
        this.mPerspective = mPerspective;
    }
}
