/*
 * Reports whether the device's API level is at least the given one.
 */
package com.obnotra.android.os;

import android.os.Build;

public final class OsUtils {
	public static boolean isSdkVersionNoLessThan(int sdkVersion) {
		return Build.VERSION.SDK_INT >= sdkVersion;
	}
}
