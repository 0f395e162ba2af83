// Stand-in for the JPush SDK's internal device helper (util.b), as the first commit's cn/jpush/android/a files
// call it: whether the app holds a permission, and whether Wi-Fi is on.
package cn.jpush.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;

public final class b {

    private b() {
    }

    public static boolean c(Context context, String permission) {
        return context != null && permission != null
                && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean w(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }
}
