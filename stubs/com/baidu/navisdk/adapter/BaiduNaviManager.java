// Stand-in for the Baidu navigation SDK's BaiduNaviManager: the navigation engine can't be had here, so init
// reports a successful start; the SDK's key check is a licence server's and always refuses (status 1), and launchNavigator keeps the nodes and policy it is given
// (getRouteNodes, getPolicy) and reports the route as planned, all on the main looper.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BaiduNaviManager {

    public interface NaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }

    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();
    private static boolean sInited;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<BNRoutePlanNode> mRouteNodes = new ArrayList<BNRoutePlanNode>();
    private int mPolicy;

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    public static boolean isNaviInited() {
        return sInited;
    }

    public void init(Activity activity, String sdcardRootPath, String appFolderName, final NaviInitListener listener,
                     Object ttsCallback, Handler ttsHandler, Object ttsStateListener) {
        // The activity, folder paths and TTS arguments are ignored and no engine is loaded here,
        // while the SDK's init uses them to set up its navigation engine.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                sInited = true;
                if (listener != null) {
                    listener.onAuthResult(1, "no licence server here");
                    listener.initStart();
                    listener.initSuccess();
                }
            }
        });
    }

    /** False (nothing launched) when the engine is not initialised or fewer than two nodes are given. */
    public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int policy, boolean isGPSNav,
                                   final RoutePlanListener listener) {
        if (!sInited || nodes == null || nodes.size() < 2) {
            return false;
        }
        // isGPSNav and the activity are ignored and no route is computed, so onRoutePlanFailed is
        // never called here, while the SDK's launchNavigator plans a route from the nodes and can
        // report that it failed.
        mRouteNodes = new ArrayList<BNRoutePlanNode>(nodes);
        mPolicy = policy;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onJumpToNavigator();
                }
            }
        });
        return true;
    }

    public List<BNRoutePlanNode> getRouteNodes() {
        return mRouteNodes;
    }

    public int getPolicy() {
        return mPolicy;
    }
}
