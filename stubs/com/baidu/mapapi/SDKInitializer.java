// Stand-in for the Baidu map SDK's SDKInitializer: keeps the application context that the other stand-ins
// read resources through; there is no key check or engine to start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {


    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
