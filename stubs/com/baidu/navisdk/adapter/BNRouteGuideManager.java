// Stand-in for the Baidu navigation SDK's BNRouteGuideManager: the guidance screen can't be had here, so its
// view is a plain text of the route nodes being navigated, and back ends the guidance through the listener.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

public class BNRouteGuideManager {

    public interface OnNavigationListener {
        void onNaviGuideEnd();

        void notifyOtherAction(int actionType, int arg1, int arg2, Object obj);
    }

    private static final BNRouteGuideManager INSTANCE = new BNRouteGuideManager();

    private OnNavigationListener mListener;

    public static BNRouteGuideManager getInstance() {
        return INSTANCE;
    }

    public View onCreate(Activity activity, OnNavigationListener listener) {
        mListener = listener;
        StringBuilder route = new StringBuilder();
        for (BNRoutePlanNode node : BaiduNaviManager.getInstance().getRouteNodes()) {
            if (route.length() > 0) {
                route.append(" -> ");
            }
            route.append(node.getLatitude()).append(',').append(node.getLongitude());
        }
        TextView view = new TextView(activity);
        view.setText(route);
        return view;
    }

    /**
     * onStart through onConfigurationChanged are empty here, while in the SDK they pass the
     * activity's lifecycle on to its guidance view.
     */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onBackPressed(boolean needDialog) {
        if (mListener != null) {
            mListener.onNaviGuideEnd();
        }
    }

    public void onDestroy() {
        mListener = null;
    }
}
