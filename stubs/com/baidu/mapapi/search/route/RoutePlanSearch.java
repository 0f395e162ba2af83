// Stand-in for the Baidu map SDK's RoutePlanSearch: the routing server can't be had here, so a route is the
// straight line between its two nodes, with its real length and a time worked from it (driving at 40 km/h,
// walking at 5 km/h). Answers come on the main looper; ST_EN_TOO_NEAR when both ends are the same point.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RoutePlanSearch {

    private static final double DRIVING_M_PER_S = 40 / 3.6;
    private static final double WALKING_M_PER_S = 5 / 3.6;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener mListener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        mListener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (option == null || !hasEnds(option.mFrom, option.mTo)) {
            return false;
        }
        LatLng from = option.mFrom.getLocation();
        LatLng to = option.mTo.getLocation();
        int distance = (int) Math.round(DistanceUtil.getDistance(from, to));
        final DrivingRouteResult result;
        if (distance == 0) {
            result = new DrivingRouteResult(SearchResult.ERRORNO.ST_EN_TOO_NEAR);
        } else {
            List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
            // Unlike the SDK, whose routes and times come from Baidu's route service, the time
            // here follows from the straight-line distance alone: 1000 m gives round(1000 / 11.11)
            // = 90 s of driving.
            steps.add(new DrivingRouteLine.DrivingStep(Arrays.asList(from, to), distance,
                    (int) Math.round(distance / DRIVING_M_PER_S)));
            List<DrivingRouteLine> lines = new ArrayList<DrivingRouteLine>();
            lines.add(new DrivingRouteLine(new RouteNode(from, null), new RouteNode(to, null), steps));
            result = new DrivingRouteResult(lines);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (option == null || !hasEnds(option.mFrom, option.mTo)) {
            return false;
        }
        LatLng from = option.mFrom.getLocation();
        LatLng to = option.mTo.getLocation();
        int distance = (int) Math.round(DistanceUtil.getDistance(from, to));
        final WalkingRouteResult result;
        if (distance == 0) {
            result = new WalkingRouteResult(SearchResult.ERRORNO.ST_EN_TOO_NEAR);
        } else {
            List<WalkingRouteLine.WalkingStep> steps = new ArrayList<WalkingRouteLine.WalkingStep>();
            // This uses the same distance-only time at walking pace, so 1000 m gives round(1000 /
            // 1.389) = 720 s, where the SDK takes the time from the planned route.
            steps.add(new WalkingRouteLine.WalkingStep(Arrays.asList(from, to), distance,
                    (int) Math.round(distance / WALKING_M_PER_S)));
            List<WalkingRouteLine> lines = new ArrayList<WalkingRouteLine>();
            lines.add(new WalkingRouteLine(new RouteNode(from, null), new RouteNode(to, null), steps));
            result = new WalkingRouteResult(lines);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetWalkingRouteResult(result);
                }
            }
        });
        return true;
    }

    private static boolean hasEnds(PlanNode from, PlanNode to) {
        return from != null && to != null && from.getLocation() != null && to.getLocation() != null;
    }

    public void destroy() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
