/*
 * Sets the launcher icon badge by broadcasting BADGE_COUNT_UPDATE with the count, the package and
 * the launcher activity's class name. When the app has no launcher activity it only logs and sends
 * nothing.
 */
package cn.obnotra.iov.app.badge;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SamsungBadge extends BaseBadge {

	public final static String TAG = "SamsungBadge";

	@Override
	public void setBadgeCount(final Context context, final int count) {
		String launcherClassName = getLauncherClassName(context);
		if (launcherClassName == null) {
			Log.v(TAG, "no launcher activity");
			return;
		}
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", launcherClassName);
		context.sendBroadcast(intent);
	}
}
