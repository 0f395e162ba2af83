/*
 * Turns a push payload from any channel into at most one status-bar notification. notifyMsg parses
 * the JSON, then stops early if no account is logged in, if isMessageExist finds the id already
 * stored, or if the app should not notify or the message is a test. Each parsed message reports
 * exactly one "19980001009" stats event, either displayed or not displayed. Shown messages are
 * merged per key, with counts kept in the static sNotifyNumbers until clearUnreadMsgNumber. The
 * steps after that pick a sound, set the launcher badge, post under the key as tag and, if
 * flagged, start the lock-screen flow.
 */
package cn.obnotra.iov.app.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.obnotra.iov.app.badge.BadgeManager;
import cn.obnotra.iov.app.badge.XiaomiBadge;
import cn.obnotra.iov.app.data.content.PushMessage;
import cn.obnotra.iov.app.data.database.DbHelperPushMessage;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.push.model.PushLockEntity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarImportMessagePushEvent;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;
import cn.obnotra.iov.app.util.PeldenoNotificationManager;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.task.GetSoundListTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 *
 * 只有在app不是前台状态时，才会显示通知。
 * 消息数目：同一类消息表现为一条消息，数字加1。msg_type=17 、18 、19的消息再按chat_id区分。
 */
public class NotifyManager {

    public static final String TAG = "PushReceiver";
    /**
     * Last argument of the stats event: "1" means displayed, "2" means not displayed.
     */
    public static final String PUSH_MESSAGE_DISPLAY_STATE_DISPLAY = "1";
    public static final String PUSH_MESSAGE_DISPLAY_STATE_NOTDISPLAY = "2";
    /**
     * Every notification shares this id; the merge key used as the tag is what tells them apart.
     */
    private static final int NOTIFY_ID_CHAT_MSG = 101;
    /**
     * A sound value of "default" means no custom sound; PeldenoNotificationManager then handles
     * sound.
     */
    private static final String MSG_EXTRA_NO_SOUND = "default";
    /**
     * A sound_timeout of -1 means the sound never expires.
     */
    private static final int NO_LIMIT = -1;
    private static volatile NotifyManager mInstance;
    /**
     * Merge key to count of shown messages. It is static and grows across calls until
     * clearUnreadMsgNumber empties it.
     */
    private static HashMap<String, Integer> sNotifyNumbers = new HashMap<>();

    private NotifyManager() {

    }

    public static synchronized NotifyManager getInstance() {
        if (mInstance == null) {
            mInstance = new NotifyManager();
        }
        return mInstance;
    }

    public static void clearUnreadMsgNumber() {
        sNotifyNumbers.clear();
    }

    /**
     * Always returns "", so titles and log lines carry no channel suffix.
     */
    private String getPushTypeSuffix(PushChannel pushChannel) {
        return "";
    }

    public synchronized void notifyMsg(Context context, PushChannel pushChannel, String content) {
        // Payloads shorter than 5 characters, such as "{}", are dropped without any stats event.
        if (TextUtils.isEmpty(content) || content.length() < 5) {
            return;
        }
        PushExtraEntity pushExtraEntity = null;
        try {
            // A parse exception is only printed and then handled like a null result.
            pushExtraEntity = (PushExtraEntity) MyJsonUtils.jsonToBean(content, PushExtraEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pushExtraEntity == null) {
            return;
        }
        // Arrival time in seconds since the epoch, as a string.
        String rec = String.valueOf(System.currentTimeMillis() / 1000);//推送到达时间
        String pushChannelValue = String.valueOf(pushChannel.getValue());//推送类别
        final String messageId = pushExtraEntity.getId();
        //未登录，不显示通知，按未显示计
        if (!AppHelper.getInstance().existLoggedInAccount()) {
            PeldenoStatsCommonAgent.onEvent(context, "19980001009",
                    messageId,
                    rec,
                    pushChannelValue,
                    PUSH_MESSAGE_DISPLAY_STATE_NOTDISPLAY);
            return;
        }
        //已显示过，不显示通知，按未显示计。未显示过，存库。
        Boolean isMessageExist = isMessageExist(context, messageId, pushChannel, rec, content);
        if (isMessageExist) {
            return ;
        }

        //app处于前台或为测试消息，不显示通知，按未显示计。其他；显示通知，按显示计。
        if (!AppHelper.getInstance().isAppShouldSendNotify()  || pushExtraEntity.is_test == 1) {
            Log.d(TAG, "notifyMsg() 【" + getPushTypeSuffix(pushChannel) + "】，该消息未显示过，但是app处于前台，则只统计不显示。---消息数据：" + content);
            PeldenoStatsCommonAgent.onEvent(context, "19980001009",
                    messageId,
                    rec,
                    pushChannelValue,
                    PUSH_MESSAGE_DISPLAY_STATE_NOTDISPLAY);
            return ;
        }

        //显示通知，按显示计。
        Log.d(TAG, "notifyMsg() 【" + getPushTypeSuffix(pushChannel) + "】，该消息未显示过，但是app处于非前台，需统计并显示。---消息数据：" + content);
        PeldenoStatsCommonAgent.onEvent(context, "19980001009",
                messageId,
                rec,
                pushChannelValue,
                PUSH_MESSAGE_DISPLAY_STATE_DISPLAY);

        /**
         * 消息标题
         */
        String title = context.getString(R.string.app_name_inside) + getPushTypeSuffix(pushChannel);

        /**
         * 消息类型
         */
        int msgType = pushExtraEntity.msg_type;

        /**
         * 消息合并的关键字：key(msg_type) ;msg_type 为 17、18、19 时 key(msg_type_chat_id)
         */
        String key = String.valueOf(pushExtraEntity.msg_type);
        if (msgType == 17 ||
                msgType == 18 ||
                msgType == 19) {
            key += "_" + pushExtraEntity.chat_id;
        }

        /**
         * 消息数目
         */
        int msgNumber = 1;
        // Worked example: a third shown message with key "5" finds 2 in the map, so msgNumber is 3
        // and the text gets the prefix "【3条】".
        if (sNotifyNumbers.containsKey(key)) {
            msgNumber = sNotifyNumbers.get(key) + 1;
        }
        Log.i(TAG, "notifyMsg() 【状态栏消息合并】 msgNumber(" + msgNumber + "), key(" + key + ")");
        sNotifyNumbers.put(key, msgNumber);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.app_launcher)
                .setContentTitle(title)
                .setContentText(pushExtraEntity.getText())
                .setAutoCancel(true);
        if (msgNumber > 1) {
            builder.setContentText("【" + msgNumber + "条】" + pushExtraEntity.getText());
        }

        /**
         * 处理铃声逻辑:
         * 非免打扰且未超出声音时效时，使用消息指定的铃声（本地 raw 资源或服务端下载的 mp3）；
         * 否则交由 PeldenoNotificationManager 处理
         */
        // 是否免打扰
        boolean isDisturbInSetting = false;
        //超过设置的声音时效，则不播放
        boolean isSoundOutOfTime = false;
        isDisturbInSetting = pushExtraEntity.isNoDisturb();
        Date currentPhoneDate = new Date();
        long phoneCurrentTime = currentPhoneDate.getTime();
        // A null or non-numeric send_time or sound_timeout throws NumberFormatException. It is not
        // caught here, so it leaves notifyMsg after the displayed event is sent and before
        // anything is posted.
        long sendServerTime = Long.parseLong(pushExtraEntity.send_time);
        long soundTime = Long.parseLong(pushExtraEntity.sound_timeout);
        // send_time is treated as milliseconds and the difference is converted to seconds. For
        // example, 90,000 ms apart gives diff 90; with sound_timeout 60 the sound is out of time.
        long diff = Math.abs(phoneCurrentTime - sendServerTime) / 1000;
        if (diff > soundTime) {
            isSoundOutOfTime = true;
        }
        //soundTime 为 -1 时不限时效
        if (soundTime == NO_LIMIT) {
            isSoundOutOfTime = false;
        }

        boolean isCustomSound = false;
        if (!isDisturbInSetting && !isSoundOutOfTime) {
            String sound = pushExtraEntity.getSound();
            if (!TextUtils.isEmpty(sound) && !MSG_EXTRA_NO_SOUND.equals(sound)) {
                Uri uri = null;
                // split takes a regex, hence the quoted dot. "ding.wav" becomes "ding", and a name
                // with no dot is kept whole.
                String fileNoSuffix = sound.split(Pattern.quote("."))[0];//去除后缀
                // getIdentifier returns 0 when no raw resource has that name.
                int fileId = context.getResources().getIdentifier(fileNoSuffix, "raw", context.getPackageName());//文件在本地,系统自带
                if (fileId == 0) {//不是系统自带的,服务端返回的,都是mp3后缀
                    // If this downloaded file does not exist, isCustomSound stays false and the
                    // fallback handler below takes over.
                    String url = GetSoundListTask.Result.getSdCardPath() + File.separator +
                            "server_sound" + File.separator + fileNoSuffix + ".mp3";
                    File file = new File(url);
                    if (file.exists()) {
                        uri = Uri.fromFile(file);
                        if (uri != null) {
                            isCustomSound = true;
                            // Downloaded sounds play on the music stream; bundled raw sounds play
                            // on the notification stream.
                            builder.setSound(uri, AudioManager.STREAM_MUSIC);
                        }
                    }
                } else {
                    uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + fileId);//系统自带
                    if (uri != null) {
                        isCustomSound = true;
                        builder.setSound(uri, AudioManager.STREAM_NOTIFICATION);
                    }
                }
            }
        }

        Intent notifyIntent = new Intent("cn.mitenix.peldeno3.action.PUSH_MESSAGE_CLICK");
        {
            // 以包名作为 category，防止被其它程序捕获
            notifyIntent.addCategory(AppHelper.getInstance().getPackageName());
            notifyIntent.putExtra("key_message_id", messageId);
            notifyIntent.putExtra("key_message_type", msgType);
            notifyIntent.putExtra("key_push_channel", pushChannel.getValue());
            notifyIntent.putExtra("key_peldeno_url", pushExtraEntity.url);
        }
        // Using the key's hash as request code gives each merge key its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces its extras, so tapping a merged notification carries the
        // latest message's id and url.
        PendingIntent pi = PendingIntent.getBroadcast(context, key.hashCode(), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pi);
        // On API 21 and above, a full-screen intent wrapping an empty Intent is attached. Its empty
        // Intent keeps it apart from the click PendingIntent, whose request code is the key's hash.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent fullScreenIntent = new Intent();
            PendingIntent fullScreenPendingIntent = PendingIntent.getBroadcast(context, 1, fullScreenIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setFullScreenIntent(fullScreenPendingIntent, true);
        }
        Notification notify = builder.build();
        // Runs only when no custom sound was attached; the do-not-disturb flag is passed along.
        if (!isCustomSound) {
            PeldenoNotificationManager.getInstance(context).handlerOutAppNotification(notify, isDisturbInSetting);//未使用自定义铃声时由系统方式处理
        }
        // The badge value is the payload's badge, not the merge count. On Xiaomi devices it is
        // first set by reflection on the notification; any reflection failure falls back to
        // XiaomiBadge.
        if (XiaomiBadge.isXiaoMiDevice()) {
            try {
                /**
                 * 小米的特色，可以显示小米桌面应用程序图标上的数字
                 */
                Field field = notify.getClass().getDeclaredField("extraNotification");
                Object extraNotification = field.get(notify);
                Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount",
                        int.class);
                method.invoke(extraNotification, pushExtraEntity.badge);
            } catch (Exception e) {
                e.printStackTrace();
                //反射失败时改用 XiaomiBadge 设置角标
                XiaomiBadge badge = new XiaomiBadge();
                badge.setBadgeCount(context, pushExtraEntity.badge);
            }
        } else {
            BadgeManager.setBadgeCount(context, pushExtraEntity.badge);
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Tag plus id identify a notification. A new message with the same key replaces the
        // previous one, while different keys stay side by side.
        nm.notify(key, NOTIFY_ID_CHAT_MSG, notify);
        //判断是否需要锁屏通知
        if (pushExtraEntity.isLockNotification()) {
            // Receive time is passed in milliseconds, unlike rec, which is in seconds.
            sendLockNotify(context, pushExtraEntity, phoneCurrentTime);
        }
    }

    /**
     * Acts only while the screen is locked. If the lock-screen activity is already on top it gets
     * a bus event; otherwise that activity is started. When the screen is not locked nothing
     * happens.
     */
    private void sendLockNotify(Context context, PushExtraEntity pushExtraEntity, long time) {
        Log.i(TAG, "发送锁屏通知");
        //需要锁屏通知
        PushLockEntity lockEntity = new PushLockEntity();
        lockEntity.entity = pushExtraEntity;
        lockEntity.receive_time = time;
        //锁屏时，锁屏通知界面在顶部则发事件，否则启动该界面
        if (AppHelper.getInstance().isLockScreen()) {
            if (AppHelper.getInstance().isActivityOnTop("cn.obnotra.iov.app.car.LockScreenNotifyActivity")) {
                CarImportMessagePushEvent carImportMessagePushEvent = new CarImportMessagePushEvent();
                carImportMessagePushEvent.entity = lockEntity;
                EventBusManager.global().post(carImportMessagePushEvent);
            } else {
                //启动一个界面
                ActivityNavUser.getInstance().starLockMessageActivity(context, lockEntity);
            }
        }
    }

    /**
     * Looks up the id for the current user. A missing row, or one with empty content, counts as
     * new: it is inserted and false is returned. Otherwise the "not displayed" event is sent and
     * true is returned.
     */
    private boolean isMessageExist(Context context, String messageId, PushChannel pushChannel, String rec, String content) {
        String pushChannelValue = String.valueOf(pushChannel.getValue());//推送类别
        PushMessage message = DbHelperPushMessage.getMessage(AppHelper.getInstance().getUserId(),messageId);
        if (message == null || message.isEmptyContent()) {
            DbHelperPushMessage.insertMessage(AppHelper.getInstance().getUserId(),messageId);//消息未存过，存。
            return false;
        } else //消息存过了，按未显示处理
        {
            Log.d(TAG, "notifyMsg() 【" + getPushTypeSuffix(pushChannel) + "】，该消息已显示过，只统计不显示。---消息数据：" + content);
            PeldenoStatsCommonAgent.onEvent(context, "19980001009",
                    messageId,
                    rec,
                    pushChannelValue,
                    PUSH_MESSAGE_DISPLAY_STATE_NOTDISPLAY);
            return true;
        }
    }

    /**
     * Each value is a distinct power of two. It is sent as a string in stats events and as an int
     * in the click intent.
     */
    public enum PushChannel {
        // 极光透传
        JG_PASS_THROUGH(1),
        // 小米透传
        XM_PASS_THROUGH(2),
        // 小米的通知消息
        XM_NOTIFICATION(4),
        // 华为透传
        HW_PASS_THROUGH(8),
        // 友盟透传
        UM_PASS_THROUGH(32),
        // 个推透传
        GT_PASS_THROUGH(64),
        // 信鸽透传
        XG_PASS_THROUGH(128),
        // 三方云推送数据
        MESSENGER_THROUGH(65536);
        public int value;

        private PushChannel(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

}
