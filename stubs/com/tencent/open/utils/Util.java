// Stand-in for the QQ SDK's open Util: whether the QQ app, which shares go through, is installed (by package).
package com.tencent.open.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Util {

    static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public static boolean isMobileQQSupportShare(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
