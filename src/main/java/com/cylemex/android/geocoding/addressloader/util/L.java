/*
 * Static logging front end for the address loader that formats messages with String.format only
 * when arguments are given and forwards them under one tag to the app's Log class.
 */
package com.cylemex.android.geocoding.addressloader.util;

import cn.obnotra.iov.app.util.Log;

/**
 * Log helper of the address loader: messages are String.format patterns, tagged with the
 * loader's tag.
 */
public final class L {
    private static final String TAG = "AddressLoader";

    private L() {
    }

    private static String format(String message, Object... args) {
        // Without arguments the message is passed as is, so a literal percent sign in it is not
        // read as a format specifier.
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    public static void d(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void i(String message, Object... args) {
        Log.i(TAG, format(message, args));
    }

    public static void w(String message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    public static void e(Throwable ex) {
        // A null throwable is logged with an empty message.
        Log.e(TAG, ex == null ? "" : ex.getMessage(), ex);
    }

    public static void e(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }
}
