/*
 * Runs the command TCP channel as a process-wide singleton. The base channel manager connects to
 * the configured command host and port and passes each custom message body here, where it is first
 * acknowledged and then routed by its type string. Chat and popup types reschedule pull services,
 * and one type posts a bare event. Most other types parse a typed payload and send it as an
 * app-wide broadcast with a fixed action and extra key. Status changes from the base class are
 * republished on the global event bus.
 */
package cn.obnotra.iov.app.webapi.tcpchannel;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.obnotra.iov.app.config.CmdChannelConfigs;
import cn.obnotra.iov.app.sys.data.AppPushMessage;
import cn.obnotra.iov.app.sys.data.CarIgnition;
import cn.obnotra.iov.app.sys.data.CarNearPromptForLarge;
import cn.obnotra.iov.app.sys.data.CarNearPromptForSmall;
import cn.obnotra.iov.app.sys.data.CommonTextPrompt;
import cn.obnotra.iov.app.sys.data.TeamTransferData;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarImportMessageChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.CmdChannelStatusChangeEvent;
import cn.obnotra.iov.app.util.Log;

import com.cylemex.android.carter.service.PullNewChatMsgService;
import com.cylemex.android.carter.service.PullNewPopupMsgService;

public final class CmdChannelManager extends TcpChannelManager {
    private static final String TAG = CmdChannelManager.class.getSimpleName();

    /**
     * These are type codes compared as whole strings in the switch, so "10" and "1" never match
     * each other even though both start with 1.
     */
    public static final String MSG_TYPE_VALUE_CHAT = "1";
    public static final String MSG_TYPE_VALUE_POPUP = "2";
    public static final String MSG_TYPE_NEAR_POPUP = "3";
    public static final String MSG_TYPE_NEAR_ORDER_POPUP = "4";
    public static final String MSG_TYPE_CAR_IGNITION = "5";
    public static final String MSG_TYPE_APP_PUSH_MESSAGE = "6";
    public static final String MSG_TYPE_CAR_IMPORT_MESSAGE_HAVE_CHANGED = "7";
    public static final String MSG_TYPE_TEAM_LEADER_TRANSFER = "8";
    public static final String MSG_TYPE_TARGET_SETTING = "9";
    public static final String MSG_TYPE_NEAR_POPUP_FOR_1500 = "10";

    private static volatile CmdChannelManager ourInstance;

    /**
     * The first caller's context builds the only instance. Contexts passed on later calls are
     * ignored, so the host, port and context never change after that.
     */
    public static synchronized CmdChannelManager getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new CmdChannelManager(context);
        }
        return ourInstance;
    }

    private CmdChannelManager(Context context) {
        super(context, TAG, CmdChannelConfigs.cmdHost, CmdChannelConfigs.cmdPort);
    }

    @Override
    protected void onCustomMessageReceived(String contentBodyStr) {
        // 回复
        TcpChannelMsgHelper.replyCustomMsg(mSocket, contentBodyStr, null);
        // 根据消息类型再做针对性实现
        String type = TcpChannelMsgHelper.parseCustomMsgType(contentBodyStr);
        if (type == null) {
            Log.i(TAG, "custom message received, type is null, ignore");
            return;
        }
        // Types with no case fall out of the switch with nothing done beyond the reply.
        switch (type) {
            case MSG_TYPE_VALUE_CHAT: {
                // 重新调度拉取聊天消息的服务
                PullNewChatMsgService.actionReschedule(mAppContext);
                break;
            }
            case MSG_TYPE_VALUE_POPUP: {
                // 重新调度拉取弹窗消息的服务
                PullNewPopupMsgService.actionReschedule(mAppContext);
                break;
            }
            case MSG_TYPE_NEAR_POPUP: {
                // 发送车辆临近提醒的广播
                CarNearPromptForSmall carNearPromptForSmall = TcpChannelMsgHelper.parseCustomMsgContent(contentBodyStr, CarNearPromptForSmall.class);
                // Receivers must register for this exact action string and read the extra under
                // this key; the extra holds the parsed small near-prompt object.
                Intent carNearPromptIntent = new Intent("cn.mitenix.peldeno3.Intent.CAR_NEAR_PROMPT");
                carNearPromptIntent.putExtra("intent_key_car_near_prompt", carNearPromptForSmall);
                mAppContext.sendBroadcast(carNearPromptIntent);
                break;
            }
            case MSG_TYPE_NEAR_ORDER_POPUP: {
                // 发送订单车辆临近提醒的广播
                CommonTextPrompt commonTextPrompt = TcpChannelMsgHelper.parseCustomMsgContent(contentBodyStr, CommonTextPrompt.class);
                Intent orderCarNearPromptIntent = new Intent("cn.mitenix.peldeno3.Intent.ORDER_CAR_NEAR_PROMPT");
                orderCarNearPromptIntent.putExtra("intent_key_order_car_near_prompt", commonTextPrompt);
                mAppContext.sendBroadcast(orderCarNearPromptIntent);
                break;
            }
            case MSG_TYPE_CAR_IGNITION: {
                CarIgnition carIgnition = TcpChannelMsgHelper.parseCustomMsgContent(contentBodyStr, CarIgnition.class);
                // Nothing is broadcast unless the payload parses and carries a non-empty car id.
                // Only the id string, not the whole object, goes into the extra.
                if (carIgnition != null && !TextUtils.isEmpty(carIgnition.getCid())) {
                    String carId = carIgnition.getCid();
                    Log.d(TAG, "车辆点火 carId=" + carId);
                    Intent intent = new Intent("cn.mitenix.peldeno3.Intent.CAR_IGNITION");
                    intent.putExtra("intent_key_car_ignition", carId);
                    mAppContext.sendBroadcast(intent);
                }
                break;
            }
            case MSG_TYPE_APP_PUSH_MESSAGE: {
                AppPushMessage appPushMessage = TcpChannelMsgHelper.parseCustomMsgContent(contentBodyStr, AppPushMessage.class);
                // A parsed push message is posted as it is on the global event bus rather than
                // broadcast; a null parse result is dropped without a log.
                if (appPushMessage != null) {
                    Log.d(TAG, "应用内推送 title=" + appPushMessage.getTitle() + "; text=" + appPushMessage.getText() + "; url=" + appPushMessage.getUrl());
                    EventBusManager.global().post(appPushMessage);
                }
                break;
            }
            case MSG_TYPE_CAR_IMPORT_MESSAGE_HAVE_CHANGED: {
                // 车辆重要消息有变化，发送事件
                EventBusManager.global().post(new CarImportMessageChangeEvent());
                break;
            }
            case MSG_TYPE_TEAM_LEADER_TRANSFER: {
                // 发送领队权限转移的广播
                TeamTransferData teamTransferData = TcpChannelMsgHelper.parseCustomMsgContent(contentBodyStr, TeamTransferData.class);
                Intent teamLeaderTransferIntent = new Intent("cn.mitenix.peldeno3.Intent.TEAM_LEADER_TRANSFER");
                teamLeaderTransferIntent.putExtra("intent_key_team_leader_transfer", teamTransferData);
                mAppContext.sendBroadcast(teamLeaderTransferIntent);
                break;
            }
            case MSG_TYPE_TARGET_SETTING: {
                //推送设置目的地的消息
                CommonTextPrompt commonTextPrompt = TcpChannelMsgHelper.parseCustomMsgContent(contentBodyStr, CommonTextPrompt.class);
                Intent targetSettingIntent = new Intent("cn.mitenix.peldeno3.Intent.TARGET_SETTING");
                targetSettingIntent.putExtra("intent_key_target_setting", commonTextPrompt);
                mAppContext.sendBroadcast(targetSettingIntent);
                break;
            }
            case MSG_TYPE_NEAR_POPUP_FOR_1500: {
                // 发送临近提醒（1500）的广播
                CarNearPromptForLarge carNearPromptForLarge = TcpChannelMsgHelper.parseCustomMsgContent(contentBodyStr, CarNearPromptForLarge.class);
                // Type "10" parses the large variant of the near prompt, while type "3" parses the
                // small one, and each uses its own action.
                Intent nearPromptForBigStationsIntent = new Intent("cn.mitenix.peldeno3.Intent.NEAR_PROMPT_FOR_1500");
                nearPromptForBigStationsIntent.putExtra("intent_key_near_prompt_for_1500", carNearPromptForLarge);
                mAppContext.sendBroadcast(nearPromptForBigStationsIntent);
                break;
            }
        }
    }

    @Override
    protected void onStatusChange(int status) {
        // Every status value from the base class is passed on unchanged as a
        // CmdChannelStatusChangeEvent, so subscribers learn of it without holding a reference to
        // this manager.
        notifyStatusChange(status);
    }

    private void notifyStatusChange(int status) {
        Log.d(TAG, "notifyStatusChange");
        EventBusManager.global().post(new CmdChannelStatusChangeEvent(status));
    }
}
