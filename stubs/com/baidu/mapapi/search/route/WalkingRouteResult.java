// Stand-in for the Baidu map SDK's WalkingRouteResult: the routes a walking plan found.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class WalkingRouteResult extends SearchResult {

    private List<WalkingRouteLine> mRouteLines;

    WalkingRouteResult(ERRORNO error) {
        super(error);
    }

    WalkingRouteResult(List<WalkingRouteLine> routeLines) {
        mRouteLines = routeLines;
    }

    /** Null when no route was found. */
    public List<WalkingRouteLine> getRouteLines() {
        return mRouteLines;
    }
}
