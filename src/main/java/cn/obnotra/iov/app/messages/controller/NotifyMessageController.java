/*
 * Stores notify messages per owner through DbHelperNotifyMsg and, after a successful database
 * change, updates summaries or in-memory notify data and posts events on the global EventBus.
 * receiveMessage resolves a new message against an existing one with the same type and bizid. The
 * other methods wrap one database call each, and the mutators post their event only after that
 * call reports success.
 */
package cn.obnotra.iov.app.messages.controller;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperNotifyMsg;
import cn.obnotra.iov.app.data.database.DbHelperNotifySummary;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.GroupMsgAllDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifySummaryUpdateEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class NotifyMessageController {
    private static final String TAG = NotifyMessageController.class.getSimpleName();

    private final Context mContext;
    /**
     * The global bus is taken once at construction; every change event below is posted on it.
     */
    private final EventBus mGlobalEventBus;

    public NotifyMessageController(Context context) {
        mContext = context;
        mGlobalEventBus = EventBusManager.global();
    }

    /**
     * Synchronized so that the lookup, delete and insert below cannot interleave with another
     * receiveMessage on the same controller. The incoming message's read and handle statuses are
     * overwritten before any branch runs.
     */
    public synchronized boolean receiveMessage(String ownerId, Message message) {
        message.msgReadStatus = "1";
        message.notifyHandleStatus = "0";

        Message oldMessage = DbHelperNotifyMsg.getSanmeBizMessage(ownerId, message.msgType, message.bizid);

        boolean isSuccess = false;
        // No previous message, or one with empty content: insert and report the insert result.
        if (oldMessage == null || oldMessage.isEmptyContent()) {
            if (DbHelperNotifyMsg.insertMessage(ownerId, message)) {
                isSuccess = true;
            }
        } else if (!"0".equals(oldMessage.notifyHandleStatus)) {// 有旧消息,并且已经处理过了
            if (DbHelperNotifyMsg.insertMessage(ownerId, message)) {
                isSuccess = true;
            }
        } else {
            // 有旧消息，并且没处理过，先删除旧消息
            DbHelperNotifyMsg.deleteMessage(ownerId, oldMessage.msgId);
            // 再添加新消息
            if (DbHelperNotifyMsg.insertMessage(ownerId, message)) {
                // Here the result also depends on the old message. Example: old status "10" with a
                // successful insert gives true, while old status "1" with a successful insert
                // gives false even though the new row was stored.
                if ("10".equals(oldMessage.msgReadStatus)) {
                    // 旧消息的阅读状态为 10 时才算成功
                    isSuccess = true;
                }
            }
        }
        // No event is posted here; callers learn the outcome only from this value.
        return isSuccess;
    }

    public Message getMessage(String ownerId, String msgId) {
        return DbHelperNotifyMsg.getMessage(ownerId, msgId);
    }

    public ArrayList<Message> getMessageList(String ownerId, String type) {
        return DbHelperNotifyMsg.getMessageList(ownerId, type);
    }

    public ArrayList<Message> getMessageList(String ownerId, String type, int start) {
        return DbHelperNotifyMsg.getMessageList(ownerId, type, start);
    }

    public ArrayList<Message> getMessageList(String ownerId, String type, int start, int len) {
        return DbHelperNotifyMsg.getMessageList(ownerId, type, start, len);
    }

    /**
     * The summary is updated only after the message rows were marked read, and the event needs
     * both steps to succeed. The return value reflects only the first step.
     */
    public boolean setAllMessageRead(String ownerId, String type) {
        boolean isSuccess = DbHelperNotifyMsg.setAllMessageRead(ownerId, type);
        if (isSuccess) {
            if (DbHelperNotifySummary.setMessageRead(ownerId, type)) {
                NotifySummaryUpdateEvent event = new NotifySummaryUpdateEvent(type);
                mGlobalEventBus.post(event);
            }
        }
        return isSuccess;
    }

    /**
     * type plays no part in the delete; it selects which in-memory notify data to update and tags
     * the event.
     */
    public boolean deleteMessage(String ownerId, String type, String msgId) {
        boolean isSuccess = DbHelperNotifyMsg.deleteMessage(ownerId, msgId);
        if (isSuccess) {
            AppHelper.getInstance().getNotifyMsgData().updateNotifyOnDeleteMessage(ownerId, type);
            mGlobalEventBus.post(new NotifyMsgDeleteEvent(type));
        }
        return isSuccess;
    }

    public boolean deleteAllMessage(String ownerId, String type) {
        boolean isSuccess = DbHelperNotifyMsg.deleteAllMessage(ownerId, type);
        if (isSuccess) {
            AppHelper.getInstance().getNotifyMsgData().updateNotifyOnDeleteAllMessage(ownerId, type);
            mGlobalEventBus.post(new NotifyMsgDeleteEvent(type));
        }
        return isSuccess;
    }

    /**
     * Clears every type for the owner and posts a group event. Unlike the typed overload, it
     * leaves AppHelper's notify data untouched.
     */
    public boolean deleteAllMessage(String ownerId) {
        boolean isSuccess = DbHelperNotifyMsg.deleteAllMessage(ownerId);
        if (isSuccess) {
            mGlobalEventBus.post(new GroupMsgAllDeleteEvent());
        }
        return isSuccess;
    }

    /**
     * 消息状态是同意
     */
    public boolean setMessageAgree(String ownerId, String msgId, String msgType) {
        // msgType plays no part in the update, which is keyed by owner and msgId; it only tags the
        // event.
        boolean isSuccess = DbHelperNotifyMsg.setMessageAgree(ownerId, msgId);
        if (isSuccess) {
            NotifyMsgChangeEvent event = new NotifyMsgChangeEvent(msgType);
            mGlobalEventBus.post(event);
        }
        return isSuccess;
    }

    /**
     * 消息状态是拒绝
     */
    public boolean setMessageRefuse(String ownerId, String msgId, String msgType) {
        boolean isSuccess = DbHelperNotifyMsg.setMessageRefuse(ownerId, msgId);
        if (isSuccess) {
            NotifyMsgChangeEvent event = new NotifyMsgChangeEvent(msgType);
            mGlobalEventBus.post(event);
        }
        return isSuccess;
    }

    /**
     * 消息状态是不需要提示
     */
    public boolean setMessageUnneedPrompt(String ownerId, String msgId, String msgType) {
        boolean isSuccess = DbHelperNotifyMsg.setMessageUnneedPrompt(ownerId, msgId);
        if (isSuccess) {
            NotifyMsgChangeEvent event = new NotifyMsgChangeEvent(msgType);
            mGlobalEventBus.post(event);
        }
        return isSuccess;
    }
}
