/*
 * Stores per-user long sequence counters in the private preferences file peldeno_stats_settings.
 * Each public getter and setter builds a key from the user id, plus the service id for the event
 * counter, then reads or writes it. Failures are printed and swallowed, so reads fall back to 0.
 */
package cn.obnotra.iov.statistics.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Description: SharePreference 工具
 */

public final class SharedPreferencesUtils {

    private static final String KEY_SEPARATE = "@";

    /**
     * User u1 and service s give u1@KEY_USER_EVENT_SEQ_NO@s; a null id becomes the text null
     * through string concatenation.
     */
    private static final String keyUserEventSeqNo(String userId, String serviceId) {
        return userId + KEY_SEPARATE + "KEY_USER_EVENT_SEQ_NO" + KEY_SEPARATE + serviceId;
    }

    private static final String keyUserEventLogSeqNo(String userId) {
        return userId + KEY_SEPARATE + "KEY_USER_EVENT_LOG_SEQ_NO";
    }

    private static final String keyUserEventLogFileSeqNo(String userId) {
        return userId + KEY_SEPARATE + "KEY_USER_EVENT_LOG_FILE_SEQ_NO";
    }

    public static long getKeyUserEventSeqNo(Context context, String userId, String serviceId) {
        return getValueLong(context, keyUserEventSeqNo(userId, serviceId) , 0);
    }

    public static void setKeyUserEventSeqNo(Context context, String userId, String serviceId, long seqNo) {
        putValueLong(context, keyUserEventSeqNo(userId, serviceId), seqNo);
    }

    public static long getKeyUserEventLogSeqNo(Context context, String userId) {
        return getValueLong(context, keyUserEventLogSeqNo(userId) , 0);
    }

    public static void setKeyUserEventLogSeqNo(Context context, String userId, long seqNo) {
        putValueLong(context, keyUserEventLogSeqNo(userId), seqNo);
    }

    public static long getKeyUserEventLogFileSeqNo(Context context, String userId) {
        return getValueLong(context, keyUserEventLogFileSeqNo(userId) , 0);
    }

    public static void setKeyUserEventLogFileSeqNo(Context context, String userId, long seqNo) {
        putValueLong(context, keyUserEventLogFileSeqNo(userId), seqNo);
    }

    private static SharedPreferences getSharedPreferences(Context context){
        // Mode 0 is Context.MODE_PRIVATE.
        return context.getSharedPreferences("peldeno_stats_settings", 0);
    }

    private static long getValueLong(Context context, String key, long defaultValue) {
        long result = defaultValue;
        try {
            SharedPreferences settings = getSharedPreferences(context);
            // A stored non-long value makes getLong throw ClassCastException, which the catch
            // turns into the default.
            result = settings.getLong(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static void putValueLong(Context context, String key, final long value){
        try {
            SharedPreferences settings = getSharedPreferences(context);
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong(key, value);
            // commit() writes synchronously, and its boolean result is discarded, so callers get
            // no signal whether the write succeeded.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
