/*
 * Small static helpers for password hashing, URL host extraction and device probing. getOsType and
 * getXmServiceFlag look up the same system package and accept it only at versionCode 105 or
 * higher, and getDeviceInfo wraps the second flag in a DeviceInfo. Lookup and parse failures are
 * printed and turned into default values rather than thrown.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import cn.obnotra.iov.app.bean.DeviceInfo;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.apache.android.commons.codec.binary.StringUtils;
import org.apache.android.commons.codec.digest.DigestUtils;

public final class AppUtils {

    /**
     * 密码加密
     */
    public static String encryptPassword(String password) {
        // Null gives an empty string; otherwise the UTF-8 bytes are hashed with MD5 and the hex
        // result is lowercased, so the same password always yields the same 32-character string.
        return password != null ? DigestUtils.md5Hex(StringUtils.getBytesUtf8(password.toString())).toLowerCase() : "";
    }

    public static String getTopDomain(String url) {
        String topDomain = "";
        URL urlObject = null;
        try {
            urlObject = new URL(url);
            // The whole host is returned with all subdomains kept, only lowercased; a malformed
            // URL leaves the result empty.
            String host = urlObject.getHost().toLowerCase();// 获取主机名
            topDomain = host;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return topDomain;
    }

    public static int getOsType(Context context) {
        // 1 is the result for any unmatched brand and for a failed package lookup.
        int osType = 1;

        PackageManager packageManager = context.getPackageManager();
        try {
            String brand = Build.BRAND.toLowerCase();
            // Build.BRAND is lowercased first, so its case does not matter; the first brand also
            // needs the package probe, while the other two map straight to 3.
            if (TextUtils.equals("xiaomi", brand)) {
                PackageInfo packageInfo = packageManager.getPackageInfo("com.xiaomi.xmsf", PackageManager.GET_SERVICES);
                if (packageInfo != null && packageInfo.versionCode >= 105) {
                    osType = 2;
                }
            } else if (TextUtils.equals("huawei", brand) || TextUtils.equals("honor", brand)) {
                osType = 3;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return osType;
    }

    public static int getXmServiceFlag(Context context) {
        // 1 only when the package is installed at versionCode 105 or above, otherwise 0.
        int hasXmService = 0;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("com.xiaomi.xmsf", PackageManager.GET_SERVICES);
            if (packageInfo != null && packageInfo.versionCode >= 105) {
                hasXmService = 1;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return hasXmService;
    }

    public static DeviceInfo getDeviceInfo(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.hasXmService = getXmServiceFlag(context);
        return deviceInfo;
    }


    public static boolean isIntentExisting(Context context, String action) {

        PackageManager pm = context.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The action argument is parsed as a URI and used as the data of an ACTION_VIEW intent, so
        // it must be a URI string rather than an intent action name.
        intent.setData(Uri.parse(action));
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // True when at least one activity can handle the view intent with the default category.
        if (list.size() > 0) {
            return true;
        }
        return false;
    }
}
