/*
 * Sends public-helper messages through SendPublicHelperMessageTask and stores received ones
 * through DbHelperPublicHelperMessage. receiveMessage stamps the source and read status, then
 * branches on msgType. Location messages may have their text replaced around the save, types 2 and
 * 3 start an extra-download task after saving, and every other type is saved as is. A new-message
 * event is posted on the global bus only when saving succeeded and needNotify is set.
 */
package cn.obnotra.iov.app.messages.controller;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperPublicHelperMessage;
import cn.obnotra.iov.app.messages.SendPublicHelperMessageListener;
import cn.obnotra.iov.app.messages.task.DownloadMessageExtraTask;
import cn.obnotra.iov.app.messages.task.SendPublicHelperMessageTask;
import cn.obnotra.iov.app.messages.util.ReplaceGpsTextCheckResult;
import cn.obnotra.iov.app.messages.util.ReplaceGpsTextUtil;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.PublicHelperMessageNewEvent;
import cn.obnotra.iov.app.util.Log;

public final class PublicHelperMessageController {
    private static final String TAG = PublicHelperMessageController.class.getSimpleName();

    private final Context mContext;

    public PublicHelperMessageController(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The task is built and its run() is called on the calling thread; the listener is handed to
     * the task.
     */
    public void sendMessage(Message message, SendPublicHelperMessageListener listener) {
        SendPublicHelperMessageTask task = new SendPublicHelperMessageTask(message, listener);
        task.run();
    }

    public boolean receiveMessage(String ownerId, Message message, boolean needNotify) {
        message.msgSource = "2";
        message.msgReadStatus = "20";
        boolean isSuccess = false;
        // msgType must not be null: a switch on a null String throws NullPointerException.
        switch (message.msgType) {
            case "1":
            case "7":
            case "99":
            case "6":
                isSuccess = saveReceivedMessage(ownerId, message, needNotify);
                break;
            case "4":// 位置信息
                // The check, with its replacement of the spare text, runs before saving, so the
                // stored row holds the body as that call leaves it. replaceGpsText runs only after
                // a successful save and gets the original body kept in the check result.
                ReplaceGpsTextCheckResult replaceGpsTextCheckResult = ReplaceGpsTextUtil.checkNeedReplaceAndReplaceSpareTextIfNeeded(
                        message);
                isSuccess = saveReceivedMessage(ownerId, message, needNotify);
                if (isSuccess && replaceGpsTextCheckResult != null && replaceGpsTextCheckResult.needReplace) {
                    ReplaceGpsTextUtil.replaceGpsText(ownerId, message, replaceGpsTextCheckResult.originalMsgBody,
                            replaceGpsTextCheckResult.replaceGpsData);
                }
                break;
            case "2":
            case "3":
                // The extra status is set before saving so the stored row carries it; the download
                // starts only once the row exists.
                message.msgExtraStatus = "4";
                isSuccess = saveReceivedMessage(ownerId, message, needNotify);
                if (isSuccess) {
                    DownloadMessageExtraTask downloadMessageExtraTask = new DownloadMessageExtraTask(
                            ownerId, message.msgId,
                            "2");
                    downloadMessageExtraTask.run();
                }
                break;
            default:// 未知消息类型
                // Unknown types are still saved and can return true; the warning is only logged.
                isSuccess = saveReceivedMessage(ownerId, message, needNotify);
                Log.w(TAG, "receiveMessage:未知的消息类型\n" + message);
        }
        return isSuccess;
    }

    private boolean saveReceivedMessage(String ownerId, Message message, boolean needNotify) {
        boolean isSuccess = false;
        if (insertIncomingMessage(ownerId, message, needNotify)) {
            isSuccess = true;
        }
        return isSuccess;
    }

    private boolean insertIncomingMessage(String ownerId, Message message, boolean needNotify) {
        if (DbHelperPublicHelperMessage.insertMessage(ownerId, message)) {
            if (needNotify) {
                PublicHelperMessageNewEvent event = new PublicHelperMessageNewEvent();
                EventBusManager.global().post(event);
            }
            return true;
        }
        return false;
    }

    public boolean setMessageLocalStatusHidden(String ownerId, String groupId) {
        return DbHelperPublicHelperMessage.setMessageLocalStatusHidden(ownerId, groupId);
    }

    public boolean deleteAllMessage(String ownerId) {
        return DbHelperPublicHelperMessage.deleteAllMessage(ownerId);
    }
}
