// Stand-in for the Baidu map SDK's DrivingRouteResult: the routes a driving plan found.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {

    private List<DrivingRouteLine> mRouteLines;

    DrivingRouteResult(ERRORNO error) {
        super(error);
    }

    DrivingRouteResult(List<DrivingRouteLine> routeLines) {
        mRouteLines = routeLines;
    }

    /** Null when no route was found. */
    public List<DrivingRouteLine> getRouteLines() {
        return mRouteLines;
    }
}
