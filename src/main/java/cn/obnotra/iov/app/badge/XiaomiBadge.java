/*
 * Sets the launcher badge by broadcasting an application-message update that names the package and
 * the launcher activity. isXiaoMiDevice lets a caller choose this class by the device
 * manufacturer.
 */
package cn.obnotra.iov.app.badge;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

/**
 * Badge of the MIUI launcher, set by broadcast (used when the notification route fails).
 */
public class XiaomiBadge extends BaseBadge {

	public final static String TAG = "XiaomiBadge";

	public static boolean isXiaoMiDevice() {
		// Lower-casing makes the test independent of how the manufacturer string is capitalised.
		return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("xiaomi");
	}

	/**
	 * A count of 0 clears the badge.
	 */
	@Override
	public void setBadgeCount(final Context context, final int count) {
		String launcherClassName = getLauncherClassName(context);
		if (launcherClassName == null) {
			Log.v(TAG, "no launcher activity");
			return;
		}
		Intent intent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
		intent.putExtra("android.intent.extra.update_application_component_name",
				context.getPackageName() + "/" + launcherClassName);
		intent.putExtra("android.intent.extra.update_application_message_text", count == 0 ? "" : String.valueOf(count));
		context.sendBroadcast(intent);
	}
}
