/*
 * Stores incoming popup messages through DbHelperPopupMsg and tells
 * PopupMessageNotificationManager about new and read messages, each time only after the database
 * call succeeded.
 */
package cn.obnotra.iov.app.messages.controller;

import android.content.Context;

import cn.obnotra.iov.app.data.content.PopupMsg;
import cn.obnotra.iov.app.data.database.DbHelperPopupMsg;
import cn.obnotra.iov.app.messages.controller.manager.PopupMessageNotificationManager;
import cn.obnotra.iov.app.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class PopupMessageController {
    private static final String TAG = MessageController.class.getSimpleName();

    private final Context mContext;
    private final PopupMessageNotificationManager mNotificationManager;

    public PopupMessageController(Context context) {
        // The application context is kept and handed to the notification manager.
        mContext = context.getApplicationContext();
        mNotificationManager = PopupMessageNotificationManager.getInstance(mContext);
    }

    public boolean receiveMessage(String ownerId, PopupMsg message, boolean needNotify) {
        // A message without msgType is rejected before anything is written. An accepted one is
        // stored with readStatus reset to "0".
        if (message.msgType == null) {
            return false;
        }
        message.readStatus = "0";

        if (insertIncomingMessage(ownerId, message, needNotify)) {
            return true;
        } else {
            Log.e(TAG, "receiveMessage：保存消息失败\n" + message);
            return false;
        }
    }

    private boolean insertIncomingMessage(String ownerId, PopupMsg message, boolean needNotify) {
        if (DbHelperPopupMsg.insertMessage(ownerId, message)) {
            if (needNotify) {
                // The set holds at most this message's id. When msgId is null, an empty set is
                // still passed, so the manager is called either way.
                Set<String> messageIdSet = new LinkedHashSet<>();
                if (message.msgId != null) {
                    messageIdSet.add(message.msgId);
                }
                mNotificationManager.onPopupMessageNew(messageIdSet);
            }
            return true;
        }
        return false;
    }

    public boolean setPopupMsgRead(String ownerId, String msgId) {
        if (DbHelperPopupMsg.setMessageRead(ownerId, msgId)) {
            mNotificationManager.onPopupMessageRead(msgId);
            return true;
        }
        return false;
    }
}
