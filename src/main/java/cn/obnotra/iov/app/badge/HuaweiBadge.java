/*
 * Badge implementation whose setBadgeCount does nothing. isSupportByVersion reports support only
 * when a specific launcher package is installed with a version code at or above a fixed threshold.
 */
package cn.obnotra.iov.app.badge;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class HuaweiBadge extends BaseBadge {

	public final static String TAG = "HuaweiBadge";

	public boolean isSupportByVersion(Context context) {
		boolean isSupport = false;
		final PackageManager pm = context.getPackageManager();
		try {
			// A missing package throws NameNotFoundException, caught below, and the method then
			// returns false.
			final PackageInfo info = pm.getPackageInfo("com.huawei.android.launcher", 0);
			final int versionCode = info.versionCode;
			if (versionCode >= 63029) {
				isSupport = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}
		return isSupport;
	}

	@Override
	public void setBadgeCount(final Context context, final int count) {
	}
}
