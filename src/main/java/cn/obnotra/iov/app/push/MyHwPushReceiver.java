/*
 * Huawei push receiver. When a token arrives it is stored twice: as the raw Huawei token, and
 * wrapped in a PushChannelInfo under "key_huawei_push_info". A token update to the server is then
 * requested. Pass-through payloads are decoded as UTF-8 and handed to NotifyManager under the
 * HW_PASS_THROUGH channel, which does all parsing, de-duplication and display. Other events go to
 * the superclass.
 */
package cn.obnotra.iov.app.push;

import android.content.Context;
import android.os.Bundle;

import cn.obnotra.iov.app.push.model.PushChannelInfo;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;

import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;

public class MyHwPushReceiver extends PushEventReceiver {
    private static final String TAG = "PushReceiver";

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        Log.v(TAG, "【华为】获取token成功，token = " + token);
        /**
         * 保存华为推送的 token
         */
        SharedPreferencesUtils.saveHwPushToken(context, token);

        PushChannelInfo pushInfo = new PushChannelInfo("", token);
        SharedPreferencesUtils.savePushInfo(context, "key_huawei_push_info", pushInfo);

        // Runs only after both local saves above have been made.
        CommonDataWebService.getInstance().updateAppToken(true);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            // A null msg throws here. Like any failure inside NotifyManager, it is caught below
            // and only logged.
            String content = new String(msg, "UTF-8");
            Log.v(TAG, "【华为】收到透传消息：" + content);
            NotifyManager.getInstance().notifyMsg(context, NotifyManager.PushChannel.HW_PASS_THROUGH, content);
        } catch (Exception e) {
            Log.e(TAG, "【华为】收到透传消息失败" + e.getMessage());
            e.printStackTrace();
        }
        // Returns false whether or not the message was forwarded successfully.
        return false;
    }

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        super.onEvent(context, event, extras);
    }

}
