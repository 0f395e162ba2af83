// Stand-in for the Baidu map SDK's RouteStep: one leg of a route line, with its way points, length and time.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteStep {

    private final List<LatLng> mWayPoints;
    private final int mDistance;
    private final int mDuration;

    public RouteStep(List<LatLng> wayPoints, int distance, int duration) {
        mWayPoints = wayPoints;
        mDistance = distance;
        mDuration = duration;
    }

    public List<LatLng> getWayPoints() {
        return mWayPoints;
    }

    /** Metres. */
    public int getDistance() {
        return mDistance;
    }

    /** Seconds. */
    public int getDuration() {
        return mDuration;
    }
}
