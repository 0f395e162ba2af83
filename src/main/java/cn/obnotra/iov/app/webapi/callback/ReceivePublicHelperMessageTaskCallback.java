/*
 * Stores public-helper messages from a download reply. It confirms receipt by time rather than by
 * message ids, sending the query's group id together with the latest send time found in the batch.
 * When the reply holds any items, it posts one of three events, chosen by whether the query asked
 * for the latest, older or new messages. Failures and errors are only logged.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.PublicHelperMessageLatestEvent;
import cn.obnotra.iov.app.sys.eventbus.events.PublicHelperMessageNewEvent;
import cn.obnotra.iov.app.sys.eventbus.events.PublicHelperMessageOldEvent;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.PublicHelperWebService;
import cn.obnotra.iov.app.webapi.task.ConfirmPublicHelperMessageReceivedTask;
import cn.obnotra.iov.app.webapi.task.ReceivePublicHelperMessageTask;

import java.util.ArrayList;

public class ReceivePublicHelperMessageTaskCallback extends MyAppServerGetTaskCallback<ReceivePublicHelperMessageTask.QueryParams, ReceivePublicHelperMessageTask.ResJO> {

    private static final String TAG = ReceivePublicHelperMessageTaskCallback.class.getSimpleName();

    @Override
    public void onSuccess(ReceivePublicHelperMessageTask.QueryParams queryParams, Void bodyJO, ReceivePublicHelperMessageTask.ResJO resJO) {
        // A missing reply or result ends the run without confirmation or events.
        if (resJO == null || resJO.result == null) {
            return;
        }
        AppHelper appHelper = AppHelper.getInstance();
        String userId = appHelper.getUserId();

        ArrayList<ReceivePublicHelperMessageTask.ResJO.ResultItem> messages = resJO.result;

        // Decided before the loop, so the event still fires when every item is null or fails to
        // save.
        boolean needNotifyMessageNew = (messages.size() > 0);
        // Stays 0 for an empty list, in which case the confirmation below is sent with time 0.
        long latestMsgTime = 0;

        for (ReceivePublicHelperMessageTask.ResJO.ResultItem msgItem : messages) {
            if (msgItem == null) {
                continue;
            }
            Message message = msgItem.createMessage();

            // A failed save is not reported, and the message's send time still counts toward the
            // confirmation time.
            if (appHelper.getPublicHelperMessageController().receiveMessage(userId, message, false)) {
                Log.d(TAG, "消息保存成功");
            }

            // Keeps the maximum. For send times 100, 300 and 200 this ends at 300.
            if (message.msgSendTime > latestMsgTime) latestMsgTime = message.msgSendTime;

        }

        // Confirmation is sent after every reply that has a result, whatever was saved.
        confirmMessageReceived(queryParams.groupId, latestMsgTime);

        if (needNotifyMessageNew) {
            // The latest-message check comes first, so it wins if the params would also match the
            // old-message case.
            if (queryParams.isForLatestMessage()) {
                EventBusManager.global().post(new PublicHelperMessageLatestEvent());
            } else if (queryParams.isForOldMessage()) {
                EventBusManager.global().post(new PublicHelperMessageOldEvent());
            } else {
                EventBusManager.global().post(new PublicHelperMessageNewEvent());
            }
        }
    }

    @Override
    public void onFailure(ReceivePublicHelperMessageTask.QueryParams queryParams, Void bodyJO, ReceivePublicHelperMessageTask.ResJO resJO) {
        Log.d(TAG, "onFailure");
    }

    @Override
    public void onError(Throwable throwable) {
        Log.d(TAG, "onError");
    }

    /**
     * 确认收到消息
     */

    public static void confirmMessageReceived(String groupId, long confirmTime) {
        // Passes true as the first argument on every call, unlike the other confirm helpers, which
        // compute whether they are on the main looper thread.
        PublicHelperWebService.getInstance().confirmMessageReceived(true,groupId, confirmTime, new MyAppServerTaskCallback<ConfirmPublicHelperMessageReceivedTask.QueryParams, ConfirmPublicHelperMessageReceivedTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(ConfirmPublicHelperMessageReceivedTask.QueryParams queryParams, ConfirmPublicHelperMessageReceivedTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                Log.d(TAG, "confirmMessageReceived:onSuccess");
            }

            @Override
            public void onFailure(ConfirmPublicHelperMessageReceivedTask.QueryParams queryParams, ConfirmPublicHelperMessageReceivedTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                // A failed confirmation is only logged and is not retried here.
                Log.d(TAG, "confirmMessageReceived:onFailure\n" + appServerResJO.getError() + ":" + appServerResJO.getMsg());
            }

            @Override
            public void onError(Throwable throwable) {
                Log.d(TAG, "confirmMessageReceived:onError\n" + throwable.getMessage());
            }
        });
    }

}
