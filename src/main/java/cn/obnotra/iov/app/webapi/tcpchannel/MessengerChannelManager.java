/*
 * Runs the messenger TCP channel as a singleton on its own configured host and port. The base
 * manager asks it for extra content to send with login, heartbeat and close, and each of these
 * carries process, app and network info from a shared status data manager. Incoming custom
 * messages are parsed and acknowledged with a reply that echoes the type and, for push
 * notifications, the ack object. Push payloads are then shown as notifications.
 */
package cn.obnotra.iov.app.webapi.tcpchannel;

import android.content.Context;

import cn.obnotra.iov.app.config.CmdChannelConfigs;
import cn.obnotra.iov.app.push.NotifyManager;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.json.MyJsonUtils;
import cn.obnotra.iov.app.webapi.tcpchannel.msg.CustomMsgContentBody;
import cn.obnotra.iov.app.webapi.tcpchannel.msg.DataPushNotification;
import cn.obnotra.iov.app.webapi.tcpchannel.msg.MessengerStatusDataManager;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public final class MessengerChannelManager extends TcpChannelManager {
    private static final String TAG = MessengerChannelManager.class.getSimpleName();

    public static final String MSG_TYPE_PUSH_NOTIFICATION = "1001";

    public static final String DATA_KEY_PROCESS_INFO = "pinf";
    public static final String DATA_KEY_APP_INFO = "ainf";
    public static final String DATA_KEY_NETWORK_INFO = "ninf";

    private static final String NAME = "Messenger通道";

    private static volatile MessengerChannelManager ourInstance;

    private final MessengerStatusDataManager mStatusDataManager;

    public static synchronized MessengerChannelManager getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new MessengerChannelManager(context);
        }
        return ourInstance;
    }

    private MessengerChannelManager(Context context) {
        super(context, TAG, CmdChannelConfigs.messengerHost, CmdChannelConfigs.messengerPort);
        // The status data manager is fetched once here and reused for every login, heartbeat,
        // close and reply.
        mStatusDataManager = MessengerStatusDataManager.getInstance(context);
    }

    @Override
    protected Map<String, Object> getExtraLoginContent() {
        // Login adds the app version and package name ahead of the shared status entries.
        HashMap<String, Object> loginData = new HashMap<>();
        loginData.put("ver", AppHelper.getInstance().getVersionName());
        loginData.put("pkg", mAppContext.getPackageName());
        addCommonInfo(loginData);
        return loginData;
    }

    @Override
    protected Map<String, Object> getExtraHeartBeatContent(int why) {
        HashMap<String, Object> heartBeatData = new HashMap<>();
        // The why code passed in by the base class is sent unchanged, next to the shared status
        // entries.
        heartBeatData.put("why", why);
        addCommonInfo(heartBeatData);
        return heartBeatData;
    }

    @Override
    protected Map<String, Object> getExtraCloseContent() {
        HashMap<String, Object> closeData = new HashMap<>();
        addCommonInfo(closeData);
        return closeData;
    }

    /**
     * Writes three entries under the short keys pinf, ainf and ninf, overwriting any entries with
     * the same keys already in the map.
     */
    private void addCommonInfo(Map<String, Object> data) {
        data.put(DATA_KEY_PROCESS_INFO, mStatusDataManager.getProcessInfo());
        data.put(DATA_KEY_APP_INFO, mStatusDataManager.getAppInfo());
        data.put(DATA_KEY_NETWORK_INFO, mStatusDataManager.getNetworkInfo());
    }

    /**
     * Status changes are not published anywhere for this channel, unlike the command channel.
     */
    @Override
    protected void onStatusChange(int status) {

    }

    @Override
    protected void onCustomMessageReceived(String contentBodyStr) {
        CustomMsgContentBody contentBody = null;
        try {
            contentBody = MyJsonUtils.jsonToBean(contentBodyStr, CustomMsgContentBody.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A body that cannot be parsed gets no reply at all; a parse exception is only printed.
        if (contentBody == null) {
            Log.e(TAG, "custom message received, can not parse contentBody, ignore");
            return;
        }
        // 回复
        replyCustomMsg(contentBodyStr, contentBody);

        if (contentBody.content == null) {
            Log.e(TAG, "custom message received, can not parse contentBody.content, ignore");
            return;
        }

        if (contentBody.content.type == null) {
            Log.e(TAG, "custom message received, can not parse contentBody.content.type, ignore");
            return;
        }

        // 根据消息类型再做针对性实现
        try {
            switch (contentBody.content.type) {
                case MSG_TYPE_PUSH_NOTIFICATION: {
                    // 通知
                    DataPushNotification data = MyJsonUtils.jsonToBean(contentBody.content.data, DataPushNotification.class);
                    if (data != null && data.push != null) {
                        NotifyManager.getInstance().notifyMsg(mAppContext,
                                NotifyManager.PushChannel.MESSENGER_THROUGH, data.push.toString());
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the reply payload, which is null when content or type is missing and otherwise holds
     * the type plus common info. For type 1001 with data present, data.ack is copied into a new
     * data object. For example, data {"ack":{"id":5}} gives {type:"1001", data:{ack:{id:5}}, pinf,
     * ainf, ninf}. If reading ack throws, the catch leaves the type-only map, which still gets the
     * common info.
     */
    private void replyCustomMsg(String contentBodyStr, CustomMsgContentBody contentBody) {
        Map<String, Object> responseContent = null;
        if (contentBody.content != null && contentBody.content.type != null) {
            responseContent = new HashMap<>();
            responseContent.put("type", contentBody.content.type);
            try {
                switch (contentBody.content.type) {
                    case MSG_TYPE_PUSH_NOTIFICATION: {
                        if (contentBody.content.data != null) {
                            JsonObject data = new JsonObject();
                            data.add("ack", contentBody.content.data.getAsJsonObject("ack"));
                            responseContent.put("data", data);
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (responseContent != null) {
            addCommonInfo(responseContent);
        }
        TcpChannelMsgHelper.replyCustomMsg(mSocket, contentBodyStr, responseContent);
    }

    public void showStatusLog() {
        // Logs this channel's display name and current status through the base class helper.
        showStatusLog(TAG, NAME, getStatus());
    }
}
