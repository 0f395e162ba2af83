/*
 * Sets the launcher icon badge through the home app's badge broadcast, naming the launcher
 * activity and the package. When the app has no launcher activity it returns early after a log
 * line.
 */
package cn.obnotra.iov.app.badge;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SonyBadge extends BaseBadge {

	public final static String TAG = "SonyBadge";

	/**
	 * A count of 0 hides the badge.
	 */
	@Override
	public void setBadgeCount(final Context context, final int count) {
		String launcherClassName = getLauncherClassName(context);
		if (launcherClassName == null) {
			Log.v(TAG, "no launcher activity");
			return;
		}
		Intent intent = new Intent("com.sonyericsson.home.action.UPDATE_BADGE");
		intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", launcherClassName);
		// The show flag is false for zero and for negative counts; the message always carries the
		// count as text, such as "5".
		intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", count > 0);
		intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", String.valueOf(count));
		intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.getPackageName());
		context.sendBroadcast(intent);
	}
}
