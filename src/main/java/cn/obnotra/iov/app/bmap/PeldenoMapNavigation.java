/*
 * Launches Baidu turn-by-turn navigation from a start point to an end point, and prepares the
 * Baidu navigation engine that this needs. startBaiduNavi only plans a route when BaiduNaviManager
 * already reports the engine initialized. Otherwise it calls iniMapEngine and reports failure, so
 * the user must try again later. iniMapEngine first ensures an app folder exists on mounted
 * external storage, then initializes the engine with a listener that only logs.
 */
package cn.obnotra.iov.app.bmap;

import android.app.Activity;
import android.os.Environment;
import android.support.annotation.NonNull;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ToastUtils;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PeldenoMapNavigation {

    private static final String APP_FOLDER_NAME = "peldeno";
    private static final String TAG = "PeldenoMapNavigation";

    public static void startBaiduNavi(@NonNull final Activity activity, PeldenoMapLatLng startPoint
            , PeldenoMapLatLng endPoint) {
        // Uses route policy 1 when the caller gives none.
        startBaiduNavi(activity, startPoint, endPoint, 1);
    }

    public static void startBaiduNavi(@NonNull final Activity activity, PeldenoMapLatLng startPoint
            , PeldenoMapLatLng endPoint, int policy) {
        // A missing point shows the failure toast and returns before any engine initialization.
        if (startPoint == null || endPoint == null) {
            ToastUtils.showFailure(activity, "百度导航初始化失败");
            return;
        }
        if (!BaiduNaviManager.isNaviInited()) {
            // Initialization is only started here and this call still reports failure. Navigation
            // is never attempted in the same call that starts initialization.
            iniMapEngine(activity);
            ToastUtils.showFailure(activity, "百度导航初始化失败");
        } else {
            final BlockDialog blockDialog = new BlockDialog(activity);
            // The blocking dialog stays up until one of the route-plan callbacks dismisses it.
            blockDialog.show();
            // Longitude comes first, and both points are declared BD09LL, so PeldenoMapLatLng
            // values must already be in that system.
            BNRoutePlanNode sNode = new BNRoutePlanNode(startPoint.lng, startPoint.lat, null, null
                    , BNRoutePlanNode.CoordinateType.BD09LL);
            BNRoutePlanNode eNode = new BNRoutePlanNode(endPoint.lng, endPoint.lat, null, null
                    , BNRoutePlanNode.CoordinateType.BD09LL);
            if (sNode != null && eNode != null) {
                List<BNRoutePlanNode> list = new ArrayList<>();
                list.add(sNode);
                list.add(eNode);
                // The node list is ordered start then end. On success the dialog is dismissed and
                // the app's map-navigator screen is opened through ActivityNav; on failure a
                // route-planning toast is shown.
                BaiduNaviManager.getInstance().launchNavigator(activity,
                        list,
                        policy,
                        true, new BaiduNaviManager.RoutePlanListener() {
                            @Override
                            public void onJumpToNavigator() {
                                blockDialog.dismiss();
                                ActivityNav.chat().startMapNavigator(activity);
                            }

                            @Override
                            public void onRoutePlanFailed() {
                                blockDialog.dismiss();
                                ToastUtils.show(activity, "路线规划失败");
                            }
                        });
            } else {
                blockDialog.dismiss();
            }
        }
    }

    public static void iniMapEngine(@NonNull Activity activity) {
        if (!initDirs()) {
            // Without an external-storage folder the engine is never initialized, and nothing is
            // reported to the user.
            return;
        }
        // Skips initialization when the engine is already up, so repeated calls from
        // startBaiduNavi are harmless.
        if (BaiduNaviManager.isNaviInited()) {
            return;
        }
        // The engine gets the external-storage root plus APP_FOLDER_NAME, the same folder initDirs
        // prepared. The last three arguments are passed as null.
        BaiduNaviManager.getInstance().init(activity,
                getSdcardDir(),
                APP_FOLDER_NAME,
                new BaiduNaviManager.NaviInitListener() {
                    @Override
                    public void onAuthResult(int status, String msg) {
                        if (0 == status) {
                            Log.d(TAG, "onAuthResult()-->key校验成功!");
                        } else {
                            Log.d(TAG, "onAuthResult()-->key校验失败, " + msg);
                        }
                    }

                    @Override
                    public void initStart() {
                        Log.d(TAG, "百度导航引擎初始化开始");
                    }

                    @Override
                    public void initSuccess() {
                        Log.d(TAG, "百度导航引擎初始化成功");
                    }

                    @Override
                    public void initFailed() {
                        Log.d(TAG, "百度导航引擎初始化失败");
                    }
                }, null, null, null);

    }

    /**
     * Returns true once external storage is mounted, whether or not mkdir actually creates the
     * folder. It returns false only when storage is not mounted or mkdir throws.
     */
    private static boolean initDirs() {
        boolean result = false;
        String mSDCardPath = getSdcardDir();
        if (mSDCardPath != null) {
            File f = new File(mSDCardPath, APP_FOLDER_NAME);
            if (!f.exists()) {
                try {
                    f.mkdir();
                } catch (Exception e) {
                    e.printStackTrace();
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

    private static String getSdcardDir() {
        // Any state other than mounted, compared case-insensitively, yields null, which makes
        // initDirs return false.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }
}
