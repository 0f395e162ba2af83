// Stand-in for the Baidu map SDK's OpenClientUtil: the version code of the installed Baidu map app, 0 when
// it is not installed (as on a test device).
package com.baidu.mapapi.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class OpenClientUtil {

    static final String MAP_APP_PACKAGE = "com.baidu.BaiduMap";

    public static int getBaiduMapVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(MAP_APP_PACKAGE, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
