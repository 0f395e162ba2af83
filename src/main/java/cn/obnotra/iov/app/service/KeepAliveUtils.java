/*
 * Records a last-run time for each class in the ServiceSetting preferences, so callers can tell
 * whether periodic work is due. isTimeout compares the stored value with
 * SystemClock.elapsedRealtime, which counts from boot. updateLastExecuteTime stores the current
 * value after the work has run.
 */
package cn.obnotra.iov.app.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import cn.obnotra.iov.app.util.Log;

import java.util.HashMap;

public final class KeepAliveUtils {
    
    private static final String PREFERENCE_NAME_SERVICE_SETTING = "ServiceSetting";
    private static final String PREFERENCE_KEY_SUFFIX_LASTEXECUTETIME = "_LastExecuteTime";
    /**
     * Caches one key string per class. Access is synchronized on the map itself because HashMap is
     * not thread-safe. Each key is built from Class.toString, giving for example "class
     * pkg.Name_LastExecuteTime".
     */
    private static final HashMap<Class<?>, String> PREFERENCE_KEYS_LASTEXECUTETIME =
        new HashMap<Class<?>, String>();

    private static String getPreferenceKeyLastExecuteTime(Class<?> clzz) {
        synchronized (PREFERENCE_KEYS_LASTEXECUTETIME) {
            String key = PREFERENCE_KEYS_LASTEXECUTETIME.get(clzz);
            if (key == null) {
                key = clzz + PREFERENCE_KEY_SUFFIX_LASTEXECUTETIME;
                PREFERENCE_KEYS_LASTEXECUTETIME.put(clzz, key);
            }
            return key;
        }
    }

    /**
     * Returns true when nothing is stored, when the stored time is ahead of now, or when more than
     * timeoutInMillis has passed. For example, stored 10,000 with now 70,001 and a timeout of
     * 60,000 gives 60,001 passed, so true. Exactly 60,000 passed would be false.
     */
    public static boolean isTimeout(Context context, String logTag, Class<?> clzz,
                                    long timeoutInMillis) {
        String prefKey = getPreferenceKeyLastExecuteTime(clzz);
        long lastExecuteTime = KeepAliveUtils.getLastExecuteTime(context, prefKey);

        long now = SystemClock.elapsedRealtime();
        // A stored time later than now means the device has rebooted since
        boolean isNeverExecuted = lastExecuteTime <= 0 || lastExecuteTime > now;
        Log.d(logTag, "isNeverExecuted:" + isNeverExecuted);

        long timePassed = now - lastExecuteTime;
        Log.d(logTag, "timePassed:" + timePassed);
        boolean isTimeout = timePassed > timeoutInMillis;

        return isNeverExecuted || isTimeout;
    }

    public static void updateLastExecuteTime(Context context, Class<?> clzz) {
        try {
            SharedPreferences.Editor sharedPreferencesEditor =
                context.getSharedPreferences(PREFERENCE_NAME_SERVICE_SETTING, Context.MODE_PRIVATE)
                    .edit();
            sharedPreferencesEditor.putLong(getPreferenceKeyLastExecuteTime(clzz),
                                            SystemClock.elapsedRealtime());
            // commit writes synchronously. Any failure is swallowed, so the next isTimeout still
            // sees the old time.
            sharedPreferencesEditor.commit();
        } catch (Exception e) {
            // do nothing.
        }
    }

    private static long getLastExecuteTime(Context context, String prefKey) {
        // A missing key or a failed read yields 0, which isTimeout treats as never executed.
        long lastExecuteTime = 0;
        try {
            SharedPreferences sharedPreferences =
                context.getSharedPreferences(PREFERENCE_NAME_SERVICE_SETTING, Context.MODE_PRIVATE);
            lastExecuteTime = sharedPreferences.getLong(prefKey, 0);
        } catch (Exception e) {
            // do nothing.
        }
        return lastExecuteTime;
    }
}
