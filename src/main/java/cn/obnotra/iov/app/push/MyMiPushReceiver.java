/*
 * Xiaomi push receiver with three roles. Pass-through messages go straight to NotifyManager under
 * XM_PASS_THROUGH. Notification messages are not shown here, because Xiaomi's own notification
 * carries them. Instead their id is stored in the same push-message table NotifyManager checks for
 * duplicates, and a "displayed" stats event is sent. Command results drive registration: a
 * successful register sets the app token as the alias. The outcome of the set-alias call is then
 * saved as a PushChannelInfo under "key_xiaomi_push_info".
 */
package cn.obnotra.iov.app.push;

import android.content.Context;

import cn.obnotra.iov.app.data.database.DbHelperPushMessage;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.push.model.PushChannelInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class MyMiPushReceiver extends PushMessageReceiver {
    private static final String TAG = "PushReceiver";

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        super.onReceivePassThroughMessage(context, miPushMessage);

        String content = miPushMessage.getContent();
        Log.v(TAG, "【小米】收到透传消息：" + content);
        NotifyManager.getInstance().notifyMsg(context, NotifyManager.PushChannel.XM_PASS_THROUGH, content);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        super.onNotificationMessageArrived(context, miPushMessage);

        String content = miPushMessage.getContent();
        Log.v(TAG,
                "【小米】收到通知消息：" + "notifyId(" + miPushMessage.getNotifyId() + "); notifyType("
                        + miPushMessage.getNotifyType() + "), content(" + content + ")");
        try {
            // If the content cannot be parsed or yields null, both the database insert and the
            // stats event are skipped.
            PushExtraEntity entity = (PushExtraEntity) MyJsonUtils.jsonToBean(content, PushExtraEntity.class);
            if (entity != null) {
                String messageId = entity.getId();
                // The row is keyed by the current user's id plus the message id, the same pair
                // NotifyManager.isMessageExist looks up.
                DbHelperPushMessage.insertMessage(AppHelper.getInstance().getUserId(), messageId);
                // The arrival time is sent in whole seconds. The channel reported is
                // XM_PASS_THROUGH's value, 2, and the state is "1", meaning displayed.
                PeldenoStatsCommonAgent.onEvent(context, "19980001009",
                        messageId,
                        String.valueOf(System.currentTimeMillis() / 1000),
                        String.valueOf(NotifyManager.PushChannel.XM_PASS_THROUGH.getValue()),
                        NotifyManager.PUSH_MESSAGE_DISPLAY_STATE_DISPLAY);
            }
        } catch (Exception e) {
            Log.e(TAG, "【小米】收到通知消息失败" + e.getMessage());
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);

        // Read once before branching. It is used as the alias to set and as both values of the
        // saved PushChannelInfo.
        String commandToken = SharedPreferencesUtils.getAppToken(context);
        String command = message.getCommand();
        if ("register".equals(command)) {
            // A result code of 0 means the command succeeded.
            if (message.getResultCode() == 0L) {
                Log.v(TAG, "【小米】注册成功，开始设置别名");
                // 注册成功之后需要去设置别名
                MiPushClient.setAlias(context, commandToken, null);
            } else {
                Log.v(TAG, "【小米】注册失败：" + message.getReason());
            }
        } else if ("set-alias".equals(command)) {
            PushChannelInfo pushInfo;
            if (message.getResultCode() == 0L) {
                Log.d(TAG, "【小米】设置别名 (" + commandToken + ") 成功");
                pushInfo = new PushChannelInfo(commandToken, commandToken);
            } else {
                Log.d(TAG, "【小米】设置别名 (" + commandToken + ") 失败：" + message.getReason());
                // On failure only the reason text is recorded.
                pushInfo = new PushChannelInfo(message.getReason());
            }
            // Both outcomes are saved under the same key.
            SharedPreferencesUtils.savePushInfo(context, "key_xiaomi_push_info", pushInfo);
        }

    }
}
