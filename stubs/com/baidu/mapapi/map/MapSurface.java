// Part of the stand-in for the Baidu map SDK's map views (MapView, TextureMapView): a FrameLayout that draws no
// map but owns a BaiduMap, places children given MapViewLayoutParams at their map or screen point, hands touches
// to the map's touch listener, pans the map with a drag, and treats a short touch as a tap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

abstract class MapSurface extends FrameLayout {

    private final BaiduMap mMap = new BaiduMap(this);
    private final int mTouchSlop;
    private boolean mZoomControlsShown = true;
    private boolean mScaleControlShown = true;
    private LogoPosition mLogoPosition = LogoPosition.logoPostionleftBottom;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    MapSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(true);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    /**
     * Only the flag is kept; no zoom buttons are drawn here, unlike the real map view, which shows
     * them.
     */
    public void showZoomControls(boolean show) {
        mZoomControlsShown = show;
    }

    /**
     * Only the flag is kept; no scale bar is drawn here, unlike the real map view.
     */
    public void showScaleControl(boolean show) {
        mScaleControlShown = show;
    }

    public boolean isZoomControlsShown() {
        return mZoomControlsShown;
    }

    public boolean isScaleControlShown() {
        return mScaleControlShown;
    }

    public void setLogoPosition(LogoPosition position) {
        mLogoPosition = position;
    }

    public LogoPosition getLogoPosition() {
        return mLogoPosition;
    }

    /**
     * Empty here; the real map view resumes its map rendering in onResume and pauses it in
     * onPause.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mMap.clear();
        removeAllViews();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            mMap.onViewSized();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Projection projection = mMap.getProjection();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child.getLayoutParams() instanceof MapViewLayoutParams)) {
                continue;
            }
            MapViewLayoutParams params = (MapViewLayoutParams) child.getLayoutParams();
            Point p = params.mMode == MapViewLayoutParams.ELayoutMode.mapMode
                    ? projection.toScreenLocation(params.mPosition) : params.mPoint;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int x = p.x + params.mXOffset - w / 2;
            int y = p.y + params.mYOffset - h;
            child.layout(x, y, x + w, y + h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mMap.onTouch(event);
        // Only a one-finger drag and a tap are handled; the real map view also zooms with a pinch.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging && mMap.getUiSettings().isScrollGesturesEnabled()) {
                    // The point under the finger stays under it: the centre moves by the drag.
                    Projection projection = mMap.getProjection();
                    Point centre = projection.toScreenLocation(mMap.getMapStatus().target);
                    centre.offset((int) (mDownX - event.getX()), (int) (mDownY - event.getY()));
                    mMap.moveTo(new MapStatus.Builder().target(projection.fromScreenLocation(centre)).build()
                            .mergeOnto(mMap.getMapStatus()));
                    mDownX = event.getX();
                    mDownY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    mMap.onTap((int) event.getX(), (int) event.getY());
                }
                return true;
            default:
                return true;
        }
    }
}
