/*
 * Base for launcher-specific badge setters. Subclasses send their launcher's broadcast and use
 * getLauncherClassName to name the icon's activity.
 */
package cn.obnotra.iov.app.badge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the unread count on the app's launcher icon, in the way one launcher expects.
 */
public abstract class BaseBadge {

	public abstract void setBadgeCount(Context context, int count);

	/**
	 * Class name of the app's launcher activity, or null when the app has none.
	 */
	protected String getLauncherClassName(Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Covers both a missing launch intent and one without a component; either case gives null.
		ComponentName component = intent == null ? null : intent.getComponent();
		return component == null ? null : component.getClassName();
	}
}
