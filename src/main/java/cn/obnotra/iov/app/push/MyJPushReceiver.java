/*
 * JPush broadcast receiver that handles only the custom (pass-through) message action and ignores
 * other actions. The JSON in EXTRA_EXTRA is read field by field and joined with the broadcast's
 * title and message text into a PushExtraEntity. That entity is serialised back to JSON, so
 * NotifyManager gets the same bean-shaped payload it parses for every channel. Any parse or
 * forwarding error is logged and the message is dropped.
 */
package cn.obnotra.iov.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.util.Log;
import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;

public final class MyJPushReceiver extends BroadcastReceiver {
    /**
     * Keys looked up in the JSON object carried in EXTRA_EXTRA.
     */
    private static final String MSG_EXTRA_KEY_ID         = "id";
    private static final String MSG_EXTRA_KEY_SOUND      = "sound";
    private static final String MSG_EXTRA_KEY_DISTURB    = "disturb";
    private static final String MSG_EXTRA_KEY_BADGE      = "badge";
    private static final String MSG_EXTRA_KEY_MSG_TYPE   = "msg_type";
    private static final String MSG_EXTRA_KEY_CHAT_ID    = "chat_id";
    private static final String MSG_EXTRA_KEY_URL        = "url";
    private static final String MSG_EXTRA_KEY_CAR_SPECIAL  = "car_special";
    private static final String MSG_EXTRA_KEY_CAR_ID     = "car_id";
    private static final String MSG_EXTRA_KEY_IS_TEST   = "is_test";

    private static final String TAG = "PushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras may return null; processCustomMessage then throws when it reads from it.
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            processCustomMessage(context, bundle);
        }
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        String extraStr = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Log.v(TAG, "【极光】收到透传消息：" + extraStr);
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        String text = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        try {
            // A null or malformed extra string throws JSONException here, which the catch below
            // logs, so nothing is notified.
            JSONObject pushObj = new JSONObject(extraStr);
            // optString yields "" and optInt yields 0 for absent keys. A payload without is_test
            // therefore counts as a non-test message, and one without badge sets a badge of 0.
            String messageId = pushObj.optString(MSG_EXTRA_KEY_ID);
            String soundPath = pushObj.optString(MSG_EXTRA_KEY_SOUND);

            String disturb = pushObj.optString(MSG_EXTRA_KEY_DISTURB);
            int badge = pushObj.optInt(MSG_EXTRA_KEY_BADGE);
            int msgType = pushObj.optInt(MSG_EXTRA_KEY_MSG_TYPE);
            String chatId = pushObj.optString(MSG_EXTRA_KEY_CHAT_ID);
            String url = pushObj.optString(MSG_EXTRA_KEY_URL);
            String car_special = pushObj.optString(MSG_EXTRA_KEY_CAR_SPECIAL);
            String car_id = pushObj.optString(MSG_EXTRA_KEY_CAR_ID);
            int is_test = pushObj.optInt(MSG_EXTRA_KEY_IS_TEST );

            PushExtraEntity notification = new PushExtraEntity();
            notification.setId(messageId);
            notification.setTitle(title);
            notification.setText(text);
            notification.setSound(soundPath);
            notification.setDisturb(disturb);
            notification.badge = badge;
            notification.msg_type = msgType;
            notification.chat_id = chatId;
            notification.url = url;
            notification.setCar_id(car_id);
            notification.setSpecial(car_special);
            notification.is_test = is_test;
            // extraStr is replaced by the entity's JSON, so the raw extra is not what
            // NotifyManager receives.
            extraStr = MyJsonUtils.beanToJson(notification);

            NotifyManager.getInstance().notifyMsg(context, NotifyManager.PushChannel.JG_PASS_THROUGH, extraStr);
        } catch (Exception e) {
            Log.e(TAG, "【极光】透传消息解析失败" + e.getMessage());
            e.printStackTrace();
        }
    }

}
