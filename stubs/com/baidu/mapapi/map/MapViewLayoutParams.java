// Stand-in for the Baidu map SDK's MapViewLayoutParams: places a child of the map view at a map point
// (mapMode) or a screen point (absoluteMode), offset by xOffset/yOffset, bottom-centred on it. (A FrameLayout's
// params, so the map view, a FrameLayout, measures the child as given.)
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public final class MapViewLayoutParams extends FrameLayout.LayoutParams {

    public enum ELayoutMode {
        mapMode,
        absoluteMode
    }

    final ELayoutMode mMode;
    final LatLng mPosition;
    final Point mPoint;
    final int mXOffset;
    final int mYOffset;

    MapViewLayoutParams(int width, int height, ELayoutMode mode, LatLng position, Point point, int xOffset, int yOffset) {
        super(width, height);
        mMode = mode;
        mPosition = position;
        mPoint = point;
        mXOffset = xOffset;
        mYOffset = yOffset;
    }

    public static final class Builder {
        private int mWidth = WRAP_CONTENT;
        private int mHeight = WRAP_CONTENT;
        private ELayoutMode mMode = ELayoutMode.absoluteMode;
        private LatLng mPosition;
        private Point mPoint;
        private int mXOffset;
        private int mYOffset;

        public Builder layoutMode(ELayoutMode mode) {
            mMode = mode;
            return this;
        }

        public Builder position(LatLng position) {
            mPosition = position;
            return this;
        }

        public Builder point(Point point) {
            mPoint = point;
            return this;
        }

        public Builder xOffset(int xOffset) {
            mXOffset = xOffset;
            return this;
        }

        public Builder yOffset(int yOffset) {
            mYOffset = yOffset;
            return this;
        }

        public Builder width(int width) {
            mWidth = width;
            return this;
        }

        public Builder height(int height) {
            mHeight = height;
            return this;
        }

        public MapViewLayoutParams build() {
            if (mMode == ELayoutMode.mapMode && mPosition == null) {
                throw new IllegalStateException("if it is map mode, you must supply position info");
            }
            if (mMode == ELayoutMode.absoluteMode && mPoint == null) {
                throw new IllegalStateException("if it is absolute mode, you must supply point info");
            }
            return new MapViewLayoutParams(mWidth, mHeight, mMode, mPosition, mPoint, mXOffset, mYOffset);
        }
    }
}
