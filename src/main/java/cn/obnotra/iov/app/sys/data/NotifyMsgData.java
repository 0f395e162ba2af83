/*
 * Maintains the per-user notify summary rows, one per notify type, each showing that type's latest
 * text, time and unread counts, and writes them through DbHelperNotifySummary. Received messages
 * of add-friends types are folded into the single "88" row, whose counts are recounted from the
 * add-friends table; other types increment their own row. Deleting messages rebuilds a row's text
 * and time from the newest remaining message. Deletes and updates post events on the global
 * EventBus, while saves from received messages post none.
 */
package cn.obnotra.iov.app.sys.data;

import android.content.ContentValues;
import android.content.Context;

import cn.obnotra.iov.app.data.SaveResult;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.NotifySummary;
import cn.obnotra.iov.app.data.database.DbHelperAddFriendsMsg;
import cn.obnotra.iov.app.data.database.DbHelperNotifyMsg;
import cn.obnotra.iov.app.data.database.DbHelperNotifySummary;
import cn.obnotra.iov.app.data.database.table.NotifySummaryTable;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.NotifySummaryDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifySummaryUpdateEvent;
import cn.obnotra.iov.app.util.Log;

import de.greenrobot.event.EventBus;

public final class NotifyMsgData {

    private static final String TAG = AddFriendsMsgData.class.getSimpleName();

    private final Context mContext;
    private final EventBus mGlobalEventBus;

    public NotifyMsgData(Context context) {
        mContext = context;

        mGlobalEventBus = EventBusManager.global();
    }

    public SaveResult saveNotifyByReceivedMessage(String myUserId, Message msg) {
        // Every message type in MSG_TYPES_ADD_FRIENDS is stored under the one "88" summary, not
        // under its own type.
        if (Message.MSG_TYPES_ADD_FRIENDS.contains(msg.msgType)) {
            return saveAddFriendNotify(myUserId, msg);
        }

        NotifySummary oldNotify = DbHelperNotifySummary.getNotify(myUserId, msg.msgType);
        boolean oldNotifyIsEmpty = oldNotify.isEmptyContent();

        final NotifySummaryTable.ContentValuesBuilder builder = new NotifySummaryTable.ContentValuesBuilder();
        // Example: an existing row with totalUnreadCount 2 is written as 3 and a missing one as 1;
        // the remind count follows only when unreadNeedCount is "1". The summary text and time
        // always come from this message.
        builder.notifyType(msg.msgType).lastUpdateTime(msg.msgSendTime)
                .lastMsgSummary(msg.summary)
                .totalUnreadCount(oldNotifyIsEmpty ? 1 : oldNotify.totalUnreadCount + 1);

        if ("1".equals(msg.unreadNeedCount)) {
            builder.remindUnreadCount(oldNotifyIsEmpty ? 1 : oldNotify.remindUnreadCount + 1);
        }

        // No event is posted after saving; only a failure is logged.
        SaveResult result = DbHelperNotifySummary.saveNotify(myUserId, msg.msgType, builder.build());
        if (result.isFail()) {
            Log.e(TAG, "saveNotify fail, type:" + msg.msgType);
        }
        
        return result;
    }

    public boolean deleteNotify(String myUserId, String type) {
        boolean result = false;

        boolean deleteResult = DbHelperNotifySummary.deleteNotify(myUserId, type);
        if (deleteResult) {
            // The event carries the deleted type; deleteAllNotify posts the form without a type
            // instead.
            mGlobalEventBus.post(new NotifySummaryDeleteEvent(type));

            result = true;
        }

        return result;
    }

    public boolean deleteAllNotify(String myUserId) {
        boolean result = false;

        boolean deleteResult = DbHelperNotifySummary.deleteAllNotify(myUserId);
        if (deleteResult) {
            mGlobalEventBus.post(new NotifySummaryDeleteEvent());

            result = true;
        }

        return result;
    }

    public void updateNotifyOnDeleteMessage(String myUserId, String type) {
        if ("88".equals(type)) {
            // The "88" row's text is rebuilt from the newest remaining add-friends message; with
            // none left the text becomes empty while the stored time stays.
            Message lastMsg = DbHelperAddFriendsMsg.getLastFriendMessage(myUserId);
            if (lastMsg == null || lastMsg.isEmptyContent()) {
                NotifySummaryTable.ContentValuesBuilder builder = new NotifySummaryTable.ContentValuesBuilder();
                builder.lastMsgSummary("");

                updateGroupChat(myUserId, type, true, builder.build());
            } else {
                final NotifySummaryTable.ContentValuesBuilder builder = new NotifySummaryTable.ContentValuesBuilder();
                // Same text format as saveAddFriendNotify: type "98" is prefixed with the sender
                // nickname, every other type with a fixed phone-contact label, then the parsed
                // body text.
                if("98".equals(lastMsg.msgType)){
                    builder.lastMsgSummary(lastMsg.senderNickname+"："+ MessageBody.parseTextMsgBody(lastMsg.msgBody).txt);
                }else{
                    builder.lastMsgSummary("手机联系人："+ MessageBody.parseTextMsgBody(lastMsg.msgBody).txt);
                }

                if (lastMsg.msgSendTime > 0) {
                    builder.lastUpdateTime(lastMsg.msgSendTime);
                }

                updateGroupChat(myUserId, type, true, builder.build());
            }
        }else {
            // Other types rebuild from the newest remaining notify message of that type and reuse
            // its stored summary.
            Message lastMsg = DbHelperNotifyMsg.getLastNotifyMessage(myUserId, type);
            if (lastMsg == null || lastMsg.isEmptyContent()) {
                NotifySummaryTable.ContentValuesBuilder builder = new NotifySummaryTable.ContentValuesBuilder();
                builder.lastMsgSummary("");

                updateGroupChat(myUserId, type, true, builder.build());
            } else {
                final NotifySummaryTable.ContentValuesBuilder builder = new NotifySummaryTable.ContentValuesBuilder();
                builder.lastMsgSummary(lastMsg.summary);
                if (lastMsg.msgSendTime > 0) {
                    builder.lastUpdateTime(lastMsg.msgSendTime);
                }

                updateGroupChat(myUserId, type, true, builder.build());
            }
        }
    }

    public void updateNotifyOnDeleteAllMessage(String myUserId, String type) {
        // Clearing all messages empties the text but keeps counts and time as stored.
        NotifySummaryTable.ContentValuesBuilder builder = new NotifySummaryTable.ContentValuesBuilder();
        builder.lastMsgSummary("");

        updateGroupChat(myUserId, type, true, builder.build());
    }

    private void updateGroupChat(String myUserId, String type, boolean needNotify,
                                 ContentValues cv) {
        // Despite its name this updates the notify summary row for the type; the update event is
        // posted only when the row was changed and needNotify is true.
        boolean updated = DbHelperNotifySummary.updateGroupChat(myUserId, type, cv);
        if (updated) {
            if (needNotify) {
                mGlobalEventBus.post(new NotifySummaryUpdateEvent(type));
            }
        }
    }

    private SaveResult saveAddFriendNotify(String myUserId, Message addFriendMsg) {
        final NotifySummaryTable.ContentValuesBuilder builder = new NotifySummaryTable.ContentValuesBuilder();
        builder.notifyType("88").lastUpdateTime(addFriendMsg
                .msgSendTime);

        // Counts are recounted from the add-friends table rather than incremented, so they include
        // only rows already stored when this runs; for example, 3 unread stored rows give
        // totalUnreadCount 3.
        int unreadCount = DbHelperAddFriendsMsg.getTotalUnreadCount(myUserId);
        builder.totalUnreadCount(unreadCount);
        int remindUnreadCount = DbHelperAddFriendsMsg.getTotalNeedCount(myUserId);
        builder.remindUnreadCount(remindUnreadCount);
        if("98".equals(addFriendMsg.msgType)){
            builder.lastMsgSummary(addFriendMsg.senderNickname+"："+ MessageBody.parseTextMsgBody(addFriendMsg.msgBody).txt);
        }else{
            builder.lastMsgSummary("手机联系人："+ MessageBody.parseTextMsgBody(addFriendMsg.msgBody).txt);
        }
        final SaveResult result = DbHelperNotifySummary.saveNotify(myUserId,
                "88", builder.build());
        if (result.isFail()) {
            Log.e(TAG, "saveNotify fail, type:" + "88");
        }

        return result;
    }
}
