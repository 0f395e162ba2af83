/*
 * Keeps the per-user group chat rows in step with messages, group info and car info, writing
 * through DbHelperGroupChat and posting add or update events on the global EventBus when asked.
 * Received and sent messages both go through saveGroupChatByMessage. It builds a partial
 * ContentValues holding the latest message id and time, optional unread increments and a pair
 * member id. saveGroupChat then writes it and picks the event from the SaveResult. Later
 * corrections, such as a changed pair member or a deleted last message, touch only existing rows
 * through updateGroupChat.
 */
package cn.obnotra.iov.app.sys.data;

import android.content.ContentValues;
import android.content.Context;

import cn.obnotra.iov.app.data.SaveResult;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;
import cn.obnotra.iov.app.data.database.DbHelperMessage;
import cn.obnotra.iov.app.data.database.table.GroupChatTable;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatUpdateEvent;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class GroupChatData {

    private static final String TAG = GroupChatData.class.getSimpleName();

    private final Context mContext;
    private final EventBus mGlobalEventBus;

    public GroupChatData(Context context) {
        mContext = context;

        mGlobalEventBus = EventBusManager.global();
    }

    public SaveResult saveGroupChatByReceivedMessage(String myUserId, Message msg,
            boolean showInConversationList) {
        // Messages of type "99" are saved as the chat's last message but never raise its unread
        // counts.
        boolean needCount = !"99".equals(msg.msgType);

        String pairMemberId = null;
        // For group types listed in this map, the sender becomes the pair member only when its
        // sender type equals the mapped member type and its id is non-empty and not the current
        // user's; for example, a message from yourself never sets it.
        final HashMap<String, String> pairMemberGroupMap = GroupInfo.HAVE_PAIR_MEMBER_GROUP_TYPE_TO_MEMBER_TYPE;
        String groupType = msg.groupType;
        if (groupType != null) {
            if (pairMemberGroupMap.keySet().contains(groupType)) {
                String senderId = msg.senderId;
                String correctMemberType = pairMemberGroupMap.get(groupType);
                if (correctMemberType.equals(msg.senderType) && senderId != null && !senderId
                        .isEmpty() && !senderId.equals(myUserId)) {
                    pairMemberId = senderId;
                }
            }
        }

        return saveGroupChatByMessage(myUserId, msg, needCount, pairMemberId,
                showInConversationList);
    }

    public SaveResult saveGroupChatBySendMessage(String myUserId, Message msg, String pairMemberId,
            boolean showInConversationList) {
        // Sent messages never change unread counts.
        return saveGroupChatByMessage(myUserId, msg, false, pairMemberId, showInConversationList);
    }

    private SaveResult saveGroupChatByMessage(String myUserId, Message msg, boolean affectCount,
            String pairMemberId, boolean needNotify) {
        String groupId = msg.groupId;

        GroupChat oldChat = getGroupChat(myUserId, groupId);
        // An empty old chat is treated as having no prior counts, so the counters restart at 1
        // instead of adding to stale values.
        boolean oldChatIsEmpty = oldChat.isEmptyContent();

        GroupChatTable.ContentValuesBuilder builder = new GroupChatTable.ContentValuesBuilder();
        builder.groupId(msg.groupId).groupType(msg.groupType).lastUpdateTime(msg.msgSendTime);

        if (affectCount) {
            // Example: an existing chat with totalUnreadCount 4 is written as 5; a new chat gets
            // 1. The remind count moves the same way, but only when unreadNeedCount is "1".
            builder.totalUnreadCount(oldChatIsEmpty ? 1 : oldChat.totalUnreadCount + 1);

            if ("1".equals(msg.unreadNeedCount)) {
                builder.remindUnreadCount(oldChatIsEmpty ? 1 : oldChat.remindUnreadCount + 1);
            }
        }

        builder.lastMsgId(msg.msgId);

        // A stored pair member is never replaced from a message; only an empty one is filled.
        if (oldChat.pairMemberId == null || oldChat.pairMemberId.isEmpty()) {
            if (pairMemberId != null && !pairMemberId.isEmpty()) {
                builder.pairMemberId(pairMemberId);
            }
        }

        return saveGroupChat(myUserId, groupId, builder.build(), needNotify);
    }

    public SaveResult saveGroupChatByMyCarInfo(String myUserId, String groupId, String myCarId,
            boolean needNotify) {
        GroupChat oldChat = getGroupChat(myUserId, groupId);


        GroupChatTable.ContentValuesBuilder builder = new GroupChatTable.ContentValuesBuilder();
        // Group type "2" is fixed here and the car id is stored as the pair member, overwriting
        // any earlier value.
        builder.groupId(groupId).groupType("2").pairMemberId(myCarId);

        // The time is set to the current time in seconds only when the chat has none yet (below
        // 1), so an existing chat keeps its last update time.
        if (oldChat.lastUpdateTime < 1) {
            builder.lastUpdateTime((System.currentTimeMillis() / 1000));
        }

        return saveGroupChat(myUserId, groupId, builder.build(), needNotify);
    }

    private SaveResult saveGroupChat(String myUserId, String groupId, ContentValues cv,
            boolean needNotify) {
        SaveResult result = DbHelperGroupChat.saveGroupChat(myUserId, groupId, cv);
        // On success the event follows the SaveResult: a new row posts GroupChatAddEvent and an
        // updated row posts GroupChatUpdateEvent; with needNotify false nothing is posted.
        if (result.isFail()) {
            Log.e(TAG, "saveGroupChat fail, groupId:" + groupId);
        } else if (needNotify) {
            if (result.isAdd()) {
                mGlobalEventBus.post(new GroupChatAddEvent(groupId));
            } else if (result.isUpdate()) {
                mGlobalEventBus.post(new GroupChatUpdateEvent(groupId));
            }
        }

        return result;
    }

    public void updateGroupChatByGroupInfoAndMembers(String myUserId,
            GetGroupInfoAndMemberTask.ResJO.Result groupInfo, boolean needNotify) {
        if (groupInfo == null) {
            return;
        }

        String groupId = groupInfo.gid;
        List<GetGroupInfoAndMemberTask.ResJO.Member> members = groupInfo.members;
        if (groupId == null || groupId.isEmpty() || members == null || members.isEmpty()) {
            return;
        }

        // Group info only corrects an existing chat; no row is created here.
        GroupChat oldChat = getGroupChat(myUserId, groupId);
        boolean oldChatIsEmpty = oldChat.isEmptyContent();

        if (oldChatIsEmpty) {
            return;
        }

        String pairMemberId = null;
        final HashMap<String, String> pairMemberGroupMap = GroupInfo.HAVE_PAIR_MEMBER_GROUP_TYPE_TO_MEMBER_TYPE;
        String groupType = groupInfo.gtype;
        if (groupType != null) {
            if (pairMemberGroupMap.keySet().contains(groupType)) {
                String correctMemberType = pairMemberGroupMap.get(groupType);
                // The first member with the mapped member type and an id other than the current
                // user's wins; later matches are ignored.
                for (GetGroupInfoAndMemberTask.ResJO.Member m : members) {
                    if (m != null) {
                        String memberId = m.mid;
                        if (correctMemberType.equals(m.mtype) && memberId != null && !memberId
                                .isEmpty() && !memberId.equals(myUserId)) {
                            pairMemberId = memberId;
                            break;
                        }
                    }
                }
            }
        }

        // Unlike the message path, this overwrites a stored pair member, but writes only when the
        // found id differs from it.
        if (pairMemberId != null && !pairMemberId.equals(oldChat.pairMemberId)) {
            GroupChatTable.ContentValuesBuilder builder = new GroupChatTable.ContentValuesBuilder();
            builder.pairMemberId(pairMemberId);
            updateGroupChat(myUserId, groupId, needNotify, builder.build());
        }
    }

    public void updateGroupChatOnDeleteMessage(String myUserId, String groupId, String deletedMsgId,
            boolean needNotify) {
        GroupChat oldChat = getGroupChat(myUserId, groupId);
        boolean oldChatIsEmpty = oldChat.isEmptyContent();

        if (oldChatIsEmpty) {
            return;
        }

        // Only deleting the chat's last message changes the row; other deletions leave it
        // untouched.
        if (oldChat.lastMsgId == null || !oldChat.lastMsgId.equals(deletedMsgId)) {
            // 删除的不是最后一条消息
            return;
        }

        // The replacement comes from the messages still stored for this group, so this must run
        // after the message is removed.
        Message lastMessage = DbHelperMessage.getLastGroupMessage(myUserId, groupId);

        if (lastMessage == null || lastMessage.isEmptyContent()) {
            // 没有消息
            return;
        }

        GroupChatTable.ContentValuesBuilder builder = new GroupChatTable.ContentValuesBuilder();
        // A null id is stored as an empty string, and the time is replaced only by a positive send
        // time.
        builder.lastMsgId((lastMessage.msgId == null) ? "" : lastMessage.msgId);

        if (lastMessage.msgSendTime > 0) {
            builder.lastUpdateTime(lastMessage.msgSendTime);
        }

        updateGroupChat(myUserId, groupId, needNotify, builder.build());
    }

    private void updateGroupChat(String myUserId, String groupId, boolean needNotify,
            ContentValues cv) {
        // A failed update is logged and posts no event; needNotify gates the event only on
        // success.
        boolean updated = DbHelperGroupChat.updateGroupChat(myUserId, groupId, cv);
        if (updated) {
            if (needNotify) {
                mGlobalEventBus.post(new GroupChatUpdateEvent(groupId));
            }
        } else {
            Log.e(TAG, "updateGroupChatByGroupInfoAndMembers fail, groupId:" + groupId);
        }
    }

    public ArrayList<GroupChat> getAllCircleChats(String myUserId) {
        HashSet<String> types = new HashSet<>();
        // Circle chats are the rows with group type "6".
        types.add("6");

        return DbHelperGroupChat.getGroupChatsByGroupType(myUserId, types);
    }

    public GroupChat getGroupChat(String myUserId, String groupId) {
        return DbHelperGroupChat.getGroupChat(myUserId, groupId);
    }
}
