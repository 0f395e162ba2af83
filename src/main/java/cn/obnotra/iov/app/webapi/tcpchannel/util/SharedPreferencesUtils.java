/*
 * Stores per-process start times as longs in one shared preferences file that several processes of
 * the app can open. Each process name gets its own key, made from a fixed prefix, "@" and the
 * name. Reads fall back to a default and writes are dropped when an exception occurs, and in both
 * cases the stack trace is printed.
 */
package cn.obnotra.iov.app.webapi.tcpchannel.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesUtils {

    private static final String KEY_SEPARATE = "@";

    /**
     * For the short name "m" this gives "KEY_PROCESS_START_TIME@m".
     */
    private static final String keyProcessStartTime(String processName) {
        return "KEY_PROCESS_START_TIME" + KEY_SEPARATE + processName;
    }

    public static long getProcessStartTime(Context context, String processName) {
        // Returns 0 when the key is absent or the read fails.
        return getValueLong(context, keyProcessStartTime(processName), 0L);
    }

    public static void setProcessStartTime(Context context, String processName, long startTime) {
        putValueLong(context, keyProcessStartTime(processName), startTime);
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        // MODE_MULTI_PROCESS makes each call reload the file, so a value committed in one process
        // can be read in another.
        return context.getSharedPreferences("messenger_channel_settings",
                Context.MODE_MULTI_PROCESS);
    }

    private static long getValueLong(Context context, String key, long defValue) {
        long value = defValue;
        try {
            SharedPreferences settings = getSharedPreferences(context);
            value = settings.getLong(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    private static void putValueLong(Context context, String key, long value) {
        try {
            SharedPreferences settings = getSharedPreferences(context);
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong(key, value);
            // commit writes synchronously, so the value is on disk before onProcessStart logs.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
