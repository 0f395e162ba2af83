/*
 * Picks a badge implementation by matching the lowercased device manufacturer against three
 * substrings, with the first match winning, and forwards the count unchanged. Devices that match
 * none only log and get no badge.
 */
package cn.obnotra.iov.app.badge;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class BadgeManager {

	public final static String TAG = "BadgeManager";

	public static void setBadgeCount(Context context, int count) {
		BaseBadge badge = null;
		if (Build.MANUFACTURER.toLowerCase().contains("sony")) {
			badge = new SonyBadge();
		} else if (Build.MANUFACTURER.toLowerCase().contains("samsung")) {
			badge = new SamsungBadge();
		} else if(Build.MANUFACTURER.toLowerCase().contains("huawei")){
			badge = new HuaweiBadge();
		}else {
			Log.v(TAG, "no support badge");
		}
		if (badge != null) {
			badge.setBadgeCount(context, count);
		}
	}
}
