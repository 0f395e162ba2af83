/*
 * Applies add-friends message changes to the per-user table through DbHelperAddFriendsMsg. After a
 * successful write it posts an event on the global EventBus so listeners can refresh. Each
 * mutating method returns true only when its database call reported success, and posts nothing
 * otherwise. Marking all messages read also marks the "88" notify summary read. Deleting asks the
 * app-wide NotifyMsgData to rebuild that "88" summary from the rows that remain.
 */
package cn.obnotra.iov.app.sys.data;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperAddFriendsMsg;
import cn.obnotra.iov.app.data.database.DbHelperNotifySummary;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.AddFriendsMsgAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.AddFriendsMsgDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.AddFriendsMsgUnreadChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.AddFriendsMsgUpdateEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifySummaryUpdateEvent;
import cn.obnotra.iov.app.util.Log;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public final class AddFriendsMsgData {
    private static final String TAG = AddFriendsMsgData.class.getSimpleName();

    private final Context mContext;
    private final EventBus mGlobalEventBus;

    public AddFriendsMsgData(Context context) {
        mContext = context;

        mGlobalEventBus = EventBusManager.global();
    }

    /**
     * Forces both status fields of the caller's msg to "1" before inserting, so the passed object
     * is changed too. The add event is posted only when receiveAfterDeleted is true; otherwise the
     * row is saved with no event.
     */
    public boolean receiveMessage(String myUserId, Message msg, boolean receiveAfterDeleted) {
        msg.msgReadStatus = "1";
        msg.addFriendsMsgStatus = "1";
        boolean saveResult = DbHelperAddFriendsMsg.insertMessage(myUserId, msg);
        if (saveResult) {
            saveResult = true;

            if (receiveAfterDeleted) {
                mGlobalEventBus.post(new AddFriendsMsgAddEvent(msg.msgId));
            }
        } else {
            Log.e(TAG, "receiveMessage：保存消息失败\n" + msg);
        }

        return saveResult;
    }

    public boolean setAllMessageRead(String myUserId) {
        boolean result = false;

        // The method returns true once this call succeeds, even if the summary update after it
        // fails.
        boolean setResult = DbHelperAddFriendsMsg.setAllMessageRead(myUserId);
        if (setResult) {
            mGlobalEventBus.post(new AddFriendsMsgUnreadChangeEvent());

            // "88" is the notify type that NotifyMsgData uses for the add-friends summary row; its
            // update event is posted only if this second write succeeds.
            boolean setNotifyResult = DbHelperNotifySummary.setMessageRead(myUserId,
                    "88");
            if (setNotifyResult) {
                mGlobalEventBus.post(
                        new NotifySummaryUpdateEvent("88"));
            }

            result = true;
        }

        return result;
    }

    public boolean setMessageOpened(String myUserId, String msgId) {
        boolean result = false;

        // Writes read status "20" for one message and posts only an unread-change event, not an
        // update event.
        boolean setResult = DbHelperAddFriendsMsg.updateMsgReadStatus(myUserId, msgId,
                "20");
        if (setResult) {
            mGlobalEventBus.post(new AddFriendsMsgUnreadChangeEvent());

            result = true;
        }

        return result;
    }

    public boolean setMessageAgreed(String myUserId, String msgId) {
        boolean result = false;

        // Agreed and refused share updateMsgStatus and differ only in the value written: "10"
        // here, "20" in setMessageRefused; both post AddFriendsMsgUpdateEvent.
        boolean setResult = DbHelperAddFriendsMsg.updateMsgStatus(myUserId, msgId,
                "10");
        if (setResult) {
            mGlobalEventBus.post(new AddFriendsMsgUpdateEvent(msgId));

            result = true;
        }

        return result;
    }

    public boolean setMessageRefused(String myUserId, String msgId) {
        boolean result = false;

        boolean setResult = DbHelperAddFriendsMsg.updateMsgStatus(myUserId, msgId,
                "20");
        if (setResult) {
            mGlobalEventBus.post(new AddFriendsMsgUpdateEvent(msgId));

            result = true;
        }

        return result;
    }

    public boolean deleteMessage(String myUserId, String msgId) {
        boolean result = false;

        boolean deleteResult = DbHelperAddFriendsMsg.deleteMessage(myUserId, msgId);
        if (deleteResult) {
            // Runs after the row is gone, so the summary is rebuilt from the remaining add-friends
            // messages, or cleared when none remain; the delete event is posted after it.
            AppHelper.getInstance().getNotifyMsgData().updateNotifyOnDeleteMessage(myUserId,
                    "88");

            mGlobalEventBus.post(new AddFriendsMsgDeleteEvent(msgId));

            result = true;
        }

        return result;
    }

    public ArrayList<Message> getMessageList(String myUserId) {
        return DbHelperAddFriendsMsg.getMessageList(myUserId, false);
    }

}
