/*
 * Stores and reads one car id per user in a private preferences file, keyed by a fixed prefix
 * joined with the user id; a new put replaces the earlier value for that user.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The car last chosen for quoting into a topic, kept per user.
 */
public final class QuoteSharedPreferencesUtils {
    private static final String PREFS_NAME = "quote_prefs";
    private static final String KEY_QUOTE_CAR_ID = "quote_car_id_";

    private QuoteSharedPreferencesUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putQuoteCarId(Context context, String carId, String userId) {
        // apply updates the in-memory preferences at once and writes to disk in the background; a
        // null userId makes the key end in "null".
        prefs(context).edit().putString(KEY_QUOTE_CAR_ID + userId, carId).apply();
    }

    /**
     * @return the stored car id, or null
     */
    public static String getQuoteCarId(Context context, String userId) {
        return prefs(context).getString(KEY_QUOTE_CAR_ID + userId, null);
    }
}
