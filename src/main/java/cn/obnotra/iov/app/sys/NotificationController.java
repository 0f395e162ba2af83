/*
 * Wraps the system notification service in a process-wide singleton, so that any component can
 * clear all of the app's posted notifications without the call crashing on a permission error.
 */
package cn.obnotra.iov.app.sys;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

public final class NotificationController {
    private static volatile NotificationController sInstance;

    private final NotificationManager mNotificationManager;

    /**
     * 移除所有通知
     */
    public void cancelAllNotifications() {
        try {
            // A SecurityException here is logged and swallowed, so callers never see it.
            mNotificationManager.cancelAll();
        } catch (SecurityException ex) {
            Log.e("NotificationController", "cancelAllNotifications() " + ex.getMessage());
        }
    }

    private NotificationController(Context context) {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The service is looked up once, from the application context of the first caller.
     */
    public static synchronized NotificationController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NotificationController(context.getApplicationContext());
        }
        return sInstance;
    }
}
