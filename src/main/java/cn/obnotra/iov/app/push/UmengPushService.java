/*
 * Receives Umeng pass-through messages. The JSON in the "body" extra is parsed into a UMessage,
 * and its custom payload is handed to NotifyManager tagged with the UM_PASS_THROUGH channel.
 */
package cn.obnotra.iov.app.push;

import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.util.Log;

import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengPushService extends UmengMessageService {

    private static final String TAG = "PushReceiver";

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            String message = intent.getStringExtra("body");//这个是友盟下发的数据
            // A body that is not valid JSON throws JSONException, which is printed, and the
            // message is then dropped without any notification.
            JSONObject messageBody = new JSONObject(message);
            UMessage msg = new UMessage(messageBody);

            Log.v(TAG, "【有盟】收到完全自定义推送消息：" + msg.custom);
            NotifyManager.getInstance().notifyMsg(context, NotifyManager.PushChannel.UM_PASS_THROUGH, msg.custom);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
