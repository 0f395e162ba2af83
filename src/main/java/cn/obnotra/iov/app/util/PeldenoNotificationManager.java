/*
 * Posts a single app notification and sets its sound and vibration defaults from the current
 * user's notification settings. Those settings are loaded again from SharedPreferencesUtils on
 * every check. A synchronized getInstance hands out one shared instance and stores the given
 * Context in a static field, which sendNotification and the settings lookups use.
 */
package cn.obnotra.iov.app.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import cn.obnotra.iov.app.notification.PeldenoNotification;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.mitenix.peldeno3.R;

public class PeldenoNotificationManager {
    private static volatile PeldenoNotificationManager instance;
    private static Context mContext;

    private PeldenoNotificationManager() {

    }

    /**
     * Each call replaces the stored Context, so the most recent caller's context is the one used
     * afterwards.
     */
    public static synchronized PeldenoNotificationManager getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            instance = new PeldenoNotificationManager();
        }
        return instance;
    }

    private boolean hasNoDisturbSwitch() {
        return obtainNotification().parserSwitch(4);
    }

    private boolean hasSoundSwitch() {
        return obtainNotification().parserSwitch(1);
    }

    private boolean hasVibrateSwitch() {
        return obtainNotification().parserSwitch(2);
    }

    /**
     * Returns true from 22:00 through 07:59, judged by the hour alone. For example, hour 21 or 8
     * gives false, while hour 23 or 7 gives true.
     */
    private boolean hasDisturbTime() {
        int h = TimeUtils.getDateHH(System.currentTimeMillis());
        TimeUtils.getDatemm(System.currentTimeMillis());

        if (h >= 22 || h < 8) {
            return true;
        }
        return false;
    }

    private PeldenoNotification obtainNotification() {
        String userId = AppHelper.getInstance().getUserId();
        return SharedPreferencesUtils.getNotificationSetting(mContext, userId);
    }

    private void handlerInAppNotification(Notification notification) {
        if (hasSoundSwitch()) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        if (hasVibrateSwitch()) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        // This check must come after the two additions above, because it resets defaults to 0 and
        // drops sound and vibration during quiet hours.
        if (hasNoDisturbSwitch()) {
            if (hasDisturbTime()) {
                notification.defaults = 0;
            }
        }
    }

    /**
     * 响铃和震动模式开启，如果不在App内并且设定了免打扰模式，那么响铃和震动无效
     *
     */
    public void handlerOutAppNotification(Notification notification,
                                          boolean isNoDisturb) {
        notification.defaults |= Notification.DEFAULT_SOUND
                | Notification.DEFAULT_VIBRATE;
        // Clearing after adding means the no-disturb flag overrides the sound and vibrate flags
        // just set.
        if (isNoDisturb) {
            notification.defaults = 0;
        }
    }

    public void sendNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.app_launcher)
                .setAutoCancel(true);

        Notification nft = builder.build();


        // The id is fixed at 101, so each new notification replaces the one still shown from the
        // previous call.
        handlerInAppNotification(nft);
        ((NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE)).notify(101, nft);
    }
}
