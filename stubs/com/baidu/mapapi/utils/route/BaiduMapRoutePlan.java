// Stand-in for the Baidu map SDK's BaiduMapRoutePlan: opening another app is a device matter, so this keeps the
// last request (getLastOption, for a run to read) and opens nothing, answering false (no client opened).
package com.baidu.mapapi.utils.route;

import android.content.Context;

public class BaiduMapRoutePlan {

    private static RouteParaOption sLastOption;

    public static boolean openBaiduMapWalkingRoute(RouteParaOption option, Context context) {
        if (option == null || option.mStartPoint == null || option.mEndPoint == null) {
            throw new IllegalArgumentException("start point or end point can not be null");
        }
        sLastOption = option;
        return false;
    }

    public static RouteParaOption getLastOption() {
        return sLastOption;
    }
}
