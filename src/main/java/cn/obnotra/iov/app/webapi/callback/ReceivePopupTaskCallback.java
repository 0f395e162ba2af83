/*
 * Handles the reply to a popup download. Each popup is checked for required fields and looked up
 * by id for the current user. Only a popup that is not yet stored and has type "94" is saved.
 * Every returned id, whether saved or not, is then confirmed to the server in one request. The ids
 * that were newly saved are passed to the popup notification manager. Failures are only logged
 * under the service tag.
 */
package cn.obnotra.iov.app.webapi.callback;

import android.os.Looper;

import cn.obnotra.iov.app.data.content.PopupMsg;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.messages.controller.manager.PopupMessageNotificationManager;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.PopupWebService;
import cn.obnotra.iov.app.webapi.task.ConfirmPopupMsgReceivedTask;
import cn.obnotra.iov.app.webapi.task.ReceivePopupTask;

import com.cylemex.android.util.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;

public class ReceivePopupTaskCallback extends MyAppServerGetTaskCallback<ReceivePopupTask.QueryParams, ReceivePopupTask.ResJO> {

    private static final String TAG = ReceivePopupTaskCallback.class.getSimpleName();
    /**
     * Label for the service-log lines written by this callback and by the confirmation it starts.
     */
    private final String mServiceTag;

    public ReceivePopupTaskCallback(String serviceTag) {
        mServiceTag = serviceTag;
    }

    @Override
    public void onSuccess(ReceivePopupTask.QueryParams queryParams, Void bodyJO, ReceivePopupTask.ResJO resJO) {
        LogUtils.writeServicesLog(mServiceTag, "下载数据成功");
        // A missing reply or result ends the run without confirmation.
        if (resJO == null || resJO.result == null) {
            LogUtils.writeServicesLog(mServiceTag, "数据条数：null");
            LogUtils.writeServicesLog(mServiceTag, "--------本次下载结束--------");
            return;
        }
        AppHelper appHelper = AppHelper.getInstance();
        String userId = appHelper.getUserId();

        ArrayList<ReceivePopupTask.ResJO.ResultItem.Popup> messages = resJO.result.popups;
        LogUtils.writeServicesLog(mServiceTag, "数据条数：" + messages.size());
        //需要确认的消息id
        HashSet<String> confirmMsgIds = new HashSet<>();
        // Holds only ids saved during this run and drives the notification. The confirmation set
        // above also holds skipped and failed ids.
        HashSet<String> savedMsgIds = new HashSet<>();
        for (ReceivePopupTask.ResJO.ResultItem.Popup msgItem : messages) {
            if (msgItem == null)
                continue;
            PopupMsg message = msgItem.createPopupMsg();
            // An invalid popup is never stored, but it is still added to the confirmation set
            // below.
            if (checkMessage(message)) {
                PopupMsg msg = appHelper.getPopupMsgData().getMessage(userId,message.msgId);
                // A stored entry whose msgId is null or empty is taken as "not yet saved". A popup
                // already present is skipped, so repeated downloads do not duplicate it.
                if (msg.msgId == null || msg.msgId.length() == 0){
                    //只保存类型为94的消息
                    if (message.msgType.equals("94")){
                        if (appHelper.getPopupMessageController().receiveMessage(userId, message, false)) {
                            //收集保存成功的消息id，用于显示提醒
                            savedMsgIds.add(message.msgId);
                            LogUtils.writeServicesLog(mServiceTag, "消息保存成功\n" + message);
                        } else {
                            LogUtils.writeServicesLog(mServiceTag, "消息保存失败\n" + message);
                        }
                    }
                }

            }
            //加入待确认列表
            confirmMsgIds.add(message.msgId);
        }

        //消息确认
        confirmMessageReceived(confirmMsgIds, mServiceTag);

        //显示通知
        if (savedMsgIds.size() > 0) {
            // Called only when at least one popup was newly saved, with the ids collected in this
            // run.
            PopupMessageNotificationManager.getInstance(AppHelper.getInstance().getContext()).
                    onPopupMessageNew(savedMsgIds);
        }
        LogUtils.writeServicesLog(mServiceTag, "--------本次下载结束--------");
    }

    @Override
    public void onFailure(ReceivePopupTask.QueryParams queryParams, Void bodyJO, ReceivePopupTask.ResJO resJO) {
        Log.d(TAG, "onFailure");
        LogUtils.writeServicesLog(mServiceTag, "下载数据失败");
    }

    @Override
    public void onError(Throwable throwable) {
        Log.d(TAG, "onError");
        LogUtils.writeServicesLog(mServiceTag, "获取未读消息发生错误：" + throwable.getMessage());
    }

    /**
     * 确认收到消息
     */

    public static void confirmMessageReceived(HashSet<String> msgIds, final String tag) {
        // A null set is treated as empty. With no ids only the count is logged and no request is
        // sent.
        if (msgIds == null)
            msgIds = new HashSet<>();
        boolean inMainThread = (Thread.currentThread() == Looper.getMainLooper().getThread());
        LogUtils.writeServicesLog(tag, "需要确认的消息数量：" + msgIds.size());
        if (msgIds.size() > 0) {
            LogUtils.writeServicesLog(tag, "向服务器发送确认消息请求");
            // The set is copied into a list, so each id is sent once even if the server returned
            // it twice.
            PopupWebService.getInstance().confirmMessageReceived(inMainThread,new ArrayList<>(msgIds),new MyAppServerTaskCallback<ConfirmPopupMsgReceivedTask.QueryParams, ConfirmPopupMsgReceivedTask.BodyJO, AppServerResJO>() {
                @Override
                public void onSuccess(ConfirmPopupMsgReceivedTask.QueryParams queryParams, ConfirmPopupMsgReceivedTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                    LogUtils.writeServicesLog(tag, "confirmMessageReceived:onSuccess");
                }

                @Override
                public void onFailure(ConfirmPopupMsgReceivedTask.QueryParams queryParams, ConfirmPopupMsgReceivedTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                    LogUtils.writeServicesLog(tag, "confirmMessageReceived:onFailure\n" + appServerResJO.getError() + ":" + appServerResJO.getMsg());
                }

                @Override
                public void onError(Throwable throwable) {
                    LogUtils.writeServicesLog(tag, "confirmMessageReceived:onError\n" + throwable.getMessage());
                }
            });

        }
    }

    //检查消息是否是有效的消息
    private boolean checkMessage(PopupMsg message) {

        // Requires a non-empty type and body, but only a non-null id. For example, a popup with
        // msgId "" passes this check.
        return (message.msgType != null && !message.msgType.equals("") && message.msgId != null
                && message.msgBody != null && !message.msgBody.equals(""));
    }
}
