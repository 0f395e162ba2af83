/*
 * Handles the broadcast sent when a push notification is clicked. Intents with any action other
 * than ACTION_PUSH_MESSAGE_ID are ignored. For a matching intent it records a click statistics
 * event carrying the message id, the click time in seconds and the push channel. It then starts
 * LaunchActivity with the message type and, if one was sent, the URL.
 */
package cn.obnotra.iov.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;

/**
 * 处理推送消息点击：统计点击事件并打开启动页
 */
public class PushMessageIdReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_MESSAGE_ID = "cn.mitenix.peldeno3.action.PUSH_MESSAGE_CLICK";
    public static final String ACTION_PUSH_MESSAGE_ID_FOR_EMPTY = "cn.mitenix.peldeno3.action.PUSH_MESSAGE_CLICK_FOR_EMPTY";
    public static final String KEY_MESSAGE_ID = "key_message_id";
    public static final String KEY_MESSAGE_TYPE = "key_message_type";
    public static final String KEY_PUSH_CHANNEL = "key_push_channel";
    public static final String KEY_PELDENO_URL = "key_peldeno_url";
    public static final String KEY_PELDENO_DISMISS_LOCK = "key_peldeno_dismiss_lock";
    private static final String TAG = "PushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action, ACTION_PUSH_MESSAGE_ID_FOR_EMPTY included, returns here without
        // logging, recording or launching anything.
        if (!ACTION_PUSH_MESSAGE_ID.equals(intent.getAction())) {
            return;
        }
        // Converts milliseconds to whole Unix seconds; for example, 1700000000123 ms becomes
        // "1700000000".
        String time = String.valueOf(System.currentTimeMillis() / 1000L);
        String messageId = intent.getStringExtra(KEY_MESSAGE_ID);
        int msgType = intent.getIntExtra(KEY_MESSAGE_TYPE, 0);
        // A missing channel defaults to -1 and reaches the statistics event as the string "-1".
        int channel = intent.getIntExtra(KEY_PUSH_CHANNEL, -1);
        String url = intent.getStringExtra(KEY_PELDENO_URL);

        Log.e(TAG, "推送点击：" + messageId);

        String clickEvent = "19980001010";
        /**消息点击时间*/
        PeldenoStatsCommonAgent.onEvent(context, clickEvent, messageId, time, String.valueOf(channel));

        Intent i = new Intent(context, LaunchActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//从广播中启动activity需要设置这个

        // The URL is forwarded under the key "click_notificationbar_url" rather than
        // KEY_PELDENO_URL.
        if (url != null) {
            i.putExtra("click_notificationbar_url", url);
        }

        // The message type defaults to 0 when the incoming intent did not carry it.
        i.putExtra(KEY_MESSAGE_TYPE, msgType);
        context.startActivity(i);
    }

}
