// Stand-in for the Baidu map SDK's PolylineOptions: the settings of a Polyline to add (two points at least).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {

    private List<LatLng> mPoints;
    private int mWidth = 5;
    private int mColor = 0xff000000;
    private boolean mDottedLine;
    private int mZIndex;

    /**
     * A list holding null entries passes this check, unlike the SDK, which also throws
     * IllegalArgumentException when the list contains null.
     */
    public PolylineOptions points(List<LatLng> points) {
        if (points == null || points.size() < 2) {
            throw new IllegalArgumentException("points count can not less than 2");
        }
        mPoints = new ArrayList<LatLng>(points);
        return this;
    }

    public PolylineOptions width(int width) {
        mWidth = width;
        return this;
    }

    public PolylineOptions color(int color) {
        mColor = color;
        return this;
    }

    public PolylineOptions dottedLine(boolean dottedLine) {
        mDottedLine = dottedLine;
        return this;
    }

    public PolylineOptions zIndex(int zIndex) {
        mZIndex = zIndex;
        return this;
    }

    @Override
    Overlay createOverlay() {
        Polyline line = new Polyline();
        line.mPoints = mPoints;
        line.mWidth = mWidth;
        line.mColor = mColor;
        line.mDottedLine = mDottedLine;
        line.mZIndex = mZIndex;
        return line;
    }
}
