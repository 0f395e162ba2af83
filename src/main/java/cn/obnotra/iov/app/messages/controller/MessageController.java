/*
 * Coordinates chat messages between the local database, the network senders and download tasks,
 * and the global EventBus, so that every store change is announced to subscribers. Outgoing
 * messages go from sendMessage to sendMessageForId, which stamps the id, source and status. They
 * then pass to sendNoExtraMessage or sendWithExtraMessage, which insert the row through
 * insertOutgoingGroupMessage, update the group chat record and send only when connected. Incoming
 * messages go through receiveMessage, which checks the group and type fields, stamps the source,
 * saves through insertIncomingMessage and runs follow-up work for each type. Resend, re-download
 * and updateMessage pick a table by message type or local type: "1" means the main message table
 * and "2" means the public helper table. The only shared state is the application context and the
 * global bus, both fixed in the constructor.
 */
package cn.obnotra.iov.app.messages.controller;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import cn.obnotra.iov.app.data.content.CircleTeamInfo;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.MerchantInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperGroup;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;
import cn.obnotra.iov.app.data.database.DbHelperMessage;
import cn.obnotra.iov.app.data.database.DbHelperPublicHelperMessage;
import cn.obnotra.iov.app.data.database.table.GroupChatTable;
import cn.obnotra.iov.app.data.database.table.GroupInfoTable;
import cn.obnotra.iov.app.data.database.table.MessageTable;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.messages.task.DownloadMessageExtraTask;
import cn.obnotra.iov.app.messages.task.SendMessageWithExtraTask;
import cn.obnotra.iov.app.messages.util.ReplaceGpsTextCheckResult;
import cn.obnotra.iov.app.messages.util.ReplaceGpsTextUtil;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatUpdateEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupMsgAllDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupMsgUpdateEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageIdForXunFeiEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageReceiverEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageResendForXunFeiEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageSendEvent;
import cn.obnotra.iov.app.sys.eventbus.events.PublicHelperMessageChangeEvent;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.callback.SendMessageTaskCallback;
import cn.obnotra.iov.app.webapi.task.ReceiveMessageTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps no per-user state: every method takes the user id and passes it to the database helpers,
 * so one instance can serve any logged-in user.
 */
public final class MessageController {
    private static final String TAG = MessageController.class.getSimpleName();

    /**
     * Holds the application context rather than the caller's context, so keeping the controller
     * does not keep the caller's context alive.
     */
    private final Context mContext;
    /**
     * Every event from this class is posted on this single global bus, taken once at construction.
     */
    private final EventBus mGlobalEventBus;

    public MessageController(Context context) {
        mContext = context.getApplicationContext();
        mGlobalEventBus = EventBusManager.global();
    }

    /**
     * Resends a stored outgoing message. It returns true as soon as the row has been switched back
     * to the sending state, even if the type switch below only logs an unknown type.
     */
    public boolean resendMessage(String loginUserId, String msgId) {
        // A blank id returns false before any database lookup.
        if (MyTextUtils.isBlank(msgId)) {
            return false;
        }

        boolean success = false;

        Message message = DbHelperMessage.getMessage(loginUserId, msgId);
        Log.d(TAG, "resendMessage:" + message);

        // Only a row whose id matches, whose send status is "-1" and whose source is "1" is
        // resent; sendMessageForId stamps "1" on every outgoing message. Any other row returns
        // false and leaves the database untouched.
        if (message != null && msgId.equals(message.msgId)
                && "-1".equals(message.msgSendStatus)
                && "1".equals(message.msgSource)) {

            // Status "3" is the value that isMessageSending checks for. The send time is stored in
            // whole seconds, so 12,345 ms becomes 12.
            ContentValues contentValues = new MessageTable.ContentValuesBuilder()
                    .msgSendStatus("3").msgSendTime(System.currentTimeMillis() / 1000)
                    .build();

            // Local type "1" sends the update to the main message table and posts
            // MessageChangeEvent and GroupMsgUpdateEvent, so subscribers see the new status before
            // any network call starts.
            boolean result = updateMessage(loginUserId, msgId,
                    contentValues, "1");
            if (result) {
                success = true;
                // Uses the same type routing as sendMessageForId: types "1" and "7" go straight to
                // ChatWebService, and types "2" and "3" go through SendMessageWithExtraTask,
                // called here with run() on the calling thread.
                switch (message.msgType) {
                    case "1":
                    case "7":
                        ChatWebService.getInstance().sendMessage(true, message.senderId,
                                message.senderType, message.groupId, message.groupType,
                                message.msgType, message.msgBody, new SendMessageTaskCallback(message.msgId));
                        break;
                    case "2":
                    case "3":
                        new SendMessageWithExtraTask(loginUserId, message.msgId).run();
                        break;
                    case "4":
                        // For type "4", instruction "80010001" uses the extra task only when a
                        // local extra URI is present. Every other instruction code is sent
                        // directly.
                        String instructCode = MessageBody.getInstructCode(message.msgBody);
                        switch (instructCode) {
                            case "80010001":
                                if (MyTextUtils.isBlank(message.msgExtraLocalUri)) {
                                    ChatWebService.getInstance().sendMessage(true, message.senderId,
                                            message.senderType, message.groupId, message.groupType,
                                            message.msgType, message.msgBody, new SendMessageTaskCallback(message.msgId));
                                } else {
                                    new SendMessageWithExtraTask(loginUserId, message.msgId).run();
                                }
                                break;
                            default:
                                ChatWebService.getInstance().sendMessage(true, message.senderId,
                                        message.senderType, message.groupId, message.groupType,
                                        message.msgType, message.msgBody, new SendMessageTaskCallback(message.msgId));
                                break;
                        }
                        break;
                    // Type "-10000" is not passed to ChatWebService. A MessageResendForXunFeiEvent
                    // carrying the parsed text and the message id is posted instead, for a
                    // subscriber to act on.
                    case "-10000":
                        mGlobalEventBus.post(new MessageResendForXunFeiEvent(
                                MessageBody.parseTextMsgBody(message.msgBody).txt, message.msgId));
                        break;
                    default:
                        Log.e(TAG, "未知的消息类型");
                        break;
                }
            } else {
                Log.e(TAG, "resendMessage：更新消息状态失败");
            }

            // After a successful resend, the group id and type are saved again so that a group
            // record exists for this message's group.
            if(success){
                final String groupId = message.groupId;
                ContentValues contentValues1 = new GroupInfoTable.ContentValuesBuilder()
                        .groupId(message.groupId).groupType(message.groupType).build();
                boolean result1 = DbHelperGroup.saveGroupInfo(loginUserId, groupId, contentValues1);
                if (!result1) {
                    Log.e(TAG, "resendMessage:更新群信息失败");
                }
            }
        }

        return success;
    }

    /**
     * Public send path: the message gets a new UUID, is stored with status "3" and goes to the
     * network at once, because both flags are true.
     */
    public boolean sendMessage(String loginUserId, Message message) {
        return sendMessage(loginUserId, message, true, true);
    }

    private boolean sendMessage(String loginUserId, Message message, boolean isConnected, boolean ifWithSendingStatus) {

        // A fresh random id is made on every call, so sending the same Message object twice
        // produces two rows with different ids.
        String msgId = genMessageId();
        return sendMessageForId(loginUserId, message, isConnected, ifWithSendingStatus, msgId);
    }

    /**
     * Changes the caller's Message in place: when this returns, the caller's object holds the id,
     * source, read status, send time and status that were stamped here.
     */
    private boolean sendMessageForId(String loginUserId, Message message, boolean isConnected, boolean ifWithSendingStatus, String msgId) {

        boolean success = false;

        message.msgId = msgId;
        // Source "1" marks the row as outgoing; resendMessage requires this value. Read status
        // "10" is set for all outgoing messages.
        message.msgSource = "1";
        message.msgReadStatus = "10";
        message.msgSendTime = System.currentTimeMillis() / 1000;
        message.msgSendStatus = isConnected ? "3" : "1";
        // The stored send status follows ifWithSendingStatus: it is "3" when true and "1" when
        // false.
        message.msgSendStatus = ifWithSendingStatus ? "3" : "1";

        // An unknown type leaves success false, so nothing is inserted, no network call is made
        // and the group info below is left alone.
        switch (message.msgType) {
            case "1":
            case "-10000":
            case "7":
                success = sendNoExtraMessage(loginUserId, message, isConnected);
                break;
            case "2":
            case "3":
                success = sendWithExtraMessage(loginUserId, message, isConnected);
                break;
            case "4":
                String instructCode = MessageBody.getInstructCode(message.msgBody);
                switch (instructCode) {
                    case "80010001":
                        if (MyTextUtils.isBlank(message.msgExtraLocalUri)) {
                            success = sendNoExtraMessage(loginUserId, message, isConnected);
                        } else {
                            success = sendWithExtraMessage(loginUserId, message, isConnected);
                        }
                        break;
                    default:
                        success = sendNoExtraMessage(loginUserId, message, isConnected);
                        break;
                }
                break;
            default:
                Log.e(TAG, "未知的消息类型");
                break;
        }

        // Saves the group id and type only after the message row was stored, as resendMessage
        // does.
        if(success){
            final String groupId = message.groupId;
            ContentValues contentValues = new GroupInfoTable.ContentValuesBuilder()
                    .groupId(message.groupId).groupType(message.groupType).build();
            boolean result1 = DbHelperGroup.saveGroupInfo(loginUserId, groupId, contentValues);
            if (!result1) {
                Log.e(TAG, "sendMessage:更新群信息失败");
            }
        }

        return success;
    }

    /**
     * Extra status "2" is stored when connected and "10" when the message is only kept locally.
     * Either way the row is inserted and the group chat record is updated before any network work.
     */
    private boolean sendWithExtraMessage(String loginUserId, Message message,
                                         boolean isConnected) {
        boolean success = false;
        // step1. 保存消息
        message.msgExtraStatus = isConnected
                ? "2" : "10";

        if (insertOutgoingGroupMessage(loginUserId, message)) {
            success = true;
            // step2. 更新群聊记录
            AppHelper.getInstance().groupChatData().saveGroupChatBySendMessage(loginUserId, message, null, true);

            // step3. 发送消息走网路步骤
            if (isConnected) {
                // The task receives only the user id and the message id, not the Message object,
                // and runs on the calling thread.
                new SendMessageWithExtraTask(loginUserId, message.msgId).run();
            }
        } else {
            Log.e(TAG, "sendWithExtraMessage：保存消息失败\n" + message);
        }
        return success;
    }

    /**
     * Follows the same three steps as sendWithExtraMessage but sets no extra status. With
     * isConnected false, as in the addLocal methods, the message is only stored and announced.
     */
    private boolean sendNoExtraMessage(String loginUserId, Message message, boolean isConnected) {
        boolean success = false;
        // step1. 保存消息
        if (insertOutgoingGroupMessage(loginUserId, message)) {
            success = true;
            // step2. 更新群聊记录
            AppHelper.getInstance().groupChatData().saveGroupChatBySendMessage(loginUserId, message, null, true);

            // step3. 发送消息走网路步骤
            if (isConnected) {
                // The callback is tied to this message id, so the send result can be matched back
                // to this row.
                ChatWebService.getInstance().sendMessage(true, message.senderId,
                        message.senderType, message.groupId, message.groupType,
                        message.msgType, message.msgBody, new SendMessageTaskCallback(message.msgId));
            }
        } else {
            Log.e(TAG, "sendNoExtraMessage：保存消息失败\n" + message);
        }
        return success;
    }

    /**
     * Inserts a received row. When notification is requested it posts a MessageReceiverEvent
     * holding a one-element group set and a msgId-to-groupId map. A null group id leaves both
     * empty, and a null message id leaves the map empty.
     */
    private boolean insertIncomingMessage(final String loginUserId, final Message message,
                                          boolean needNotifyMessageReceiver) {

        boolean result = DbHelperMessage.insertMessage(loginUserId, message);
        if (result) {
            if (needNotifyMessageReceiver) {
                Set<String> messageReceiverGroupIds = new LinkedHashSet<String>();
                if (message.groupId != null) {
                    messageReceiverGroupIds.add(message.groupId);
                }
                LinkedHashMap<String, String> messageReceiverMessageIdPairs = new LinkedHashMap<>();
                if (message.groupId != null && message.msgId != null) {
                    messageReceiverMessageIdPairs.put(message.msgId, message.groupId);
                }
                mGlobalEventBus.post(new MessageReceiverEvent(
                        messageReceiverGroupIds, messageReceiverMessageIdPairs));
            }

            result = true;
        }
        return result;
    }

    /**
     * Inserts an outgoing row and, on success, always posts a MessageSendEvent. For groupId "g1"
     * and msgId "m1" the event holds the set {g1} and the map {m1 → g1}.
     */
    public boolean insertOutgoingGroupMessage(final String loginUserId, final Message message) {
        boolean ok = DbHelperMessage.insertMessage(loginUserId, message);
        if (ok) {
            Set<String> messageSenderGroupIds = new LinkedHashSet<String>();
            if (message.groupId != null) {
                messageSenderGroupIds.add(message.groupId);
            }
            LinkedHashMap<String, String> messageSenderMessageIdPairs = new LinkedHashMap<>();
            if (message.groupId != null && message.msgId != null) {
                messageSenderMessageIdPairs.put(message.msgId, message.groupId);
            }
            mGlobalEventBus.post(new MessageSendEvent(
                    messageSenderGroupIds, messageSenderMessageIdPairs));

            ok = true;
        }
        return ok;
    }

    /**
     * 接收消息
     */
    public boolean receiveMessage(String loginUserId, Message message, boolean needNotifyMessageReceiver) {
        // Returns false without saving when the group id, group type or message type is null or
        // empty.
        boolean ok = false;
        // 群id、群类型、消息类型有效性检查
        if (message.groupId == null || message.groupId.isEmpty()
                || message.groupType == null || message.groupType.isEmpty()
                || message.msgType == null || message.msgType.isEmpty()) {
            return false;
        }

        // Overwrites the source with "2", which reDownloadMessageExtra requires, and sets the read
        // status to "1", whatever the caller had set.
        message.msgSource = "2";
        message.msgReadStatus = "1";
        switch (message.msgType) {
            case "1":
            case "-10000":
            case "7":
            case "99":
            case "6":
                ok = saveReceivedMessage(loginUserId, message, needNotifyMessageReceiver);
                break;
            // Type "96" is saved first. The team start and end are then parsed from the body and
            // stored. A failed team save is only logged, so the return value depends on the
            // message save alone.
            case "96":
                ok = saveReceivedMessage(loginUserId, message, needNotifyMessageReceiver);
                boolean groupChatSaveSucc = false;
                MessageBody.CircleTeamNew circleTeamNew
                        = MessageBody.CircleTeamNew.parse(message.msgBody);
                if (circleTeamNew != null && circleTeamNew.cnt != null) {
                    ContentValues contentValues = new CircleTeamInfo.ContentValuesBuilder()
                            .groupId(message.groupId)
                            .teamStartTime(circleTeamNew.cnt.start)
                            .teamEndTime(circleTeamNew.cnt.end)
                            .build();
                    groupChatSaveSucc = AppHelper.getInstance().getCircleTeamData().saveCircleTeamInfo(message.groupId, contentValues);
                }
                if (!groupChatSaveSucc) {
                    Log.e(TAG, "receiveGroupChatMessage:保存群组组队信息失败");
                }
                break;
            case "4":
                // The GPS text check runs before the save and may change the message. The
                // replacement call runs only after a successful save, using the original body and
                // the GPS data the check returned.
                ReplaceGpsTextCheckResult replaceGpsTextCheckResult =
                        ReplaceGpsTextUtil.checkNeedReplaceAndReplaceSpareTextIfNeeded(message);
                ok = saveReceivedMessage(loginUserId, message, needNotifyMessageReceiver);
                if (ok) {
                    if (replaceGpsTextCheckResult != null && replaceGpsTextCheckResult.needReplace) {
                        ReplaceGpsTextUtil.replaceGpsText(loginUserId, message,
                                replaceGpsTextCheckResult.originalMsgBody, replaceGpsTextCheckResult.replaceGpsData);
                    }
                }
                break;
            case "2":
            case "3":
                // Extra status "4" is the same value reDownloadMessageExtra sets before it
                // downloads. The download task gets local type "1", which points it at the main
                // message table.
                message.msgExtraStatus = "4";
                ok = saveReceivedMessage(loginUserId, message, needNotifyMessageReceiver);
                if (ok) {
                    new DownloadMessageExtraTask(loginUserId, message.msgId, "1").run();
                }
                break;
            // Any other non-empty type is still stored; a warning is logged but the message is not
            // dropped.
            default:
                ok = saveReceivedMessage(loginUserId, message, needNotifyMessageReceiver);
                Log.w(TAG, "receiveMessage:未知的消息类型\n" + message);
                break;
        }

        return ok;
    }

    /**
     * Starts the download of an extra again for a received message. Local type "1" reads the main
     * table and "2" reads the public helper table. Any other value, or null, leaves message null,
     * and the method returns false.
     */
    public boolean reDownloadMessageExtra(String loginUserId, String msgId, String msgLocalType) {
        if (MyTextUtils.isBlank(msgId)) {
            return false;
        }
        boolean success = false;

        Message message = null;
        if (msgLocalType != null) {
            switch (msgLocalType) {
                case "1":
                    message = DbHelperMessage.getMessage(loginUserId, msgId);
                    break;
                case "2":
                    message = DbHelperPublicHelperMessage.getMessage(loginUserId, msgId);
                    break;
            }
        }

        Log.d(TAG, "reDownloadMessageExtra:" + message);

        // Only a matching received row (source "2") whose extra status is "-1" qualifies. The row
        // is set back to "4" through updateMessage before the download task runs.
        if (message != null && msgId.equals(message.msgId)
                && "-1".equals(message.msgExtraStatus)
                && "2".equals(message.msgSource)) {

            ContentValues contentValues = new MessageTable.ContentValuesBuilder()
                    .msgExtraStatus("4")
                    .build();

            boolean result = updateMessage(loginUserId, msgId,
                    contentValues, msgLocalType);
            if (result) {
                success = true;
                new DownloadMessageExtraTask(loginUserId, message.msgId, msgLocalType).run();
            } else {
                Log.e(TAG, "resendMessage：更新消息状态失败");
            }
        }

        return success;
    }

    /**
     * Wraps insertIncomingMessage and only adds a log line on failure; the notify flag is passed
     * through unchanged.
     */
    private boolean saveReceivedMessage(String loginUserId, Message message, boolean needNotifyMessageReceiver) {
        boolean ok = false;
        // step.1 保存消息
        if (insertIncomingMessage(loginUserId, message, needNotifyMessageReceiver)) {
            ok = true;
        } else {
            Log.e(TAG, "receiveMessage：保存消息失败\n" + message);
        }
        return ok;
    }

    /**
     * Because this is a switch on a String, a null msgLocalType throws NullPointerException, and
     * values other than "1" and "2" return false with no update. Each event re-reads the row after
     * the update, so subscribers receive the full stored message, not just the changed columns.
     */
    public boolean updateMessage(String loginUserId, String msgId,
                                 ContentValues values, String msgLocalType) {
        boolean updateSuccess = false;

        switch (msgLocalType) {
            case "1":
                boolean updateOk = DbHelperMessage.updateMessage(loginUserId, msgId, values);
                if (updateOk) {
                    updateSuccess = true;

                    mGlobalEventBus.post(new MessageChangeEvent(
                            DbHelperMessage.getMessage(loginUserId, msgId)));
                    mGlobalEventBus.post(new GroupMsgUpdateEvent(
                            msgId));
                }
                break;
            case "2":
                boolean updateOk2 =
                        DbHelperPublicHelperMessage.updateMessage(loginUserId, msgId, values);
                if (updateOk2) {
                    updateSuccess = true;
                    mGlobalEventBus.post(new PublicHelperMessageChangeEvent(
                            DbHelperPublicHelperMessage.getMessage(loginUserId, msgId)));
                }
                break;
        }

        return updateSuccess;
    }

    /**
     * The group chat record is updated and the event is posted only if the row delete succeeded.
     * The caller's groupId is used for both and is not checked against the message.
     */
    public boolean deleteGroupMessage(String myUserId, String groupId, String msgId) {
        if (DbHelperMessage.deleteMessage(myUserId, msgId)) {

            AppHelper.getInstance().groupChatData().updateGroupChatOnDeleteMessage(myUserId, groupId, msgId, true);
            mGlobalEventBus.post(new MessageDeleteEvent(groupId));
            return true;
        }
        return false;
    }

    /**
     * Posts only a MessageChangeEvent holding the re-read row; unlike updateMessage, it posts no
     * GroupMsgUpdateEvent.
     */
    public boolean updateMessageSendStatus(String loginUserId, String msgId, String msgSendStatus) {
        if (DbHelperMessage.updateMessageSendStatus(loginUserId, msgId, msgSendStatus)) {
            mGlobalEventBus.post(
                    new MessageChangeEvent(DbHelperMessage.getMessage(loginUserId, msgId)));
            return true;
        }
        return false;
    }

    public String getMessageSendStatus(String loginUserId, String msgId) {
        return DbHelperMessage.getMessageSendStatus(loginUserId, msgId);
    }

    /**
     * True only for status "3", the value that sendMessageForId and resendMessage set. A null
     * status from the lookup gives false.
     */
    public boolean isMessageSending(String loginUserId, String msgId) {
        return "3".equals(getMessageSendStatus(loginUserId, msgId));
    }

    /**
     * Both steps must succeed for true. If the messages are marked read but the group chat update
     * fails, the messages stay read, no event is posted and the method returns false.
     */
    public boolean setGroupMessageRead(String loginUserId, String groupId) {
        boolean success = false;

        // step.1 更新消息状态
        if (DbHelperMessage.setGroupAllMessageRead(loginUserId, groupId)) {

            // step.2 将群聊记录中的未读数置零
            ContentValues contentValues = new GroupChatTable.ContentValuesBuilder()
                    .remindUnreadCount(0).totalUnreadCount(0)
                    .build();
            // Both unread counters are reset to 0 together, and GroupChatUpdateEvent is posted
            // only after that write succeeds.
            if (DbHelperGroupChat.updateGroupChat(loginUserId, groupId, contentValues)) {
                mGlobalEventBus.post(new GroupChatUpdateEvent(groupId));

                success = true;
            }
        }

        return success;
    }

    /**
     * The return value reflects only the database update; the notify flag only controls whether a
     * MessageChangeEvent is posted.
     */
    public boolean setMessageOpened(String loginUserId, String msgId, boolean notifyDataSetChanged) {
        boolean success = false;
        final boolean ok = DbHelperMessage.setMessageOpened(loginUserId, msgId);
        if (ok) {
            if (notifyDataSetChanged) {
                mGlobalEventBus.post(
                        new MessageChangeEvent(DbHelperMessage.getMessage(loginUserId, msgId)));
            }
            success = true;
        }
        return success;
    }

    /**
     * Finds the groups matching the arguments "2", "2" and the car id, and deletes each group's
     * chat record.
     */
    public void deletePersonToCarGroupChat(final String myUserId, String carId) {
        ArrayList<GroupInfo> groups = DbHelperGroup.getGroupInfoByTypeAndMember(myUserId,
                "2", "2", carId);
        deleteGroupChats(myUserId, groups);
    }

    /**
     * Same as the car variant but with the arguments "1", "1" and the peer id.
     */
    public void deletePersonToPersonGroupChat(final String myUserId, String peerId) {
        ArrayList<GroupInfo> groups = DbHelperGroup.getGroupInfoByTypeAndMember(myUserId,
                "1", "1", peerId);
        deleteGroupChats(myUserId, groups);
    }

    /**
     * A null or empty list does nothing and null entries are skipped. Each deletion posts its own
     * event, so n groups can give up to n events.
     */
    private void deleteGroupChats(final String myUserId, final ArrayList<GroupInfo> groups){
        if(groups == null || groups.size() < 1){
            return;
        }

        for(GroupInfo g : groups){
            if(g != null){
                deleteGroupChat(myUserId, g.groupId);
            }
        }
    }

    public boolean deleteGroupChat(String myUserId, String groupId) {
        // An event is posted only when at least one row was removed; a count of 0 returns false.
        if(DbHelperGroupChat.deleteGroupChat(myUserId, groupId) > 0){
            mGlobalEventBus.post(new GroupChatDeleteEvent(groupId));
            return true;
        }
        return false;
    }

    /**
     * Deletes every group chat whose group type is not "2". Any count of 0 or more, including zero
     * rows, returns true and posts an id-less GroupChatDeleteEvent; only a negative count returns
     * false.
     */
    public boolean deleteGroupChatsExceptPersonToCar(String myUserId) {
        HashSet<String> excludedGroupTypes = new HashSet<>();
        excludedGroupTypes.add("2");

        if(DbHelperGroupChat.deleteGroupChatsByExcludedGroupTypes(myUserId, excludedGroupTypes) >= 0){
            mGlobalEventBus.post(new GroupChatDeleteEvent());
            return true;
        }
        return false;
    }

    /**
     * Only message rows are deleted here, yet both MessageDeleteEvent and GroupChatDeleteEvent are
     * posted for the group.
     */
    public boolean deleteGroupAllMessage(String myUserId, String groupId) {

        if (DbHelperMessage.deleteGroupAllMessage(myUserId, groupId)) {
            mGlobalEventBus.post(new MessageDeleteEvent(groupId));
            mGlobalEventBus.post(new GroupChatDeleteEvent(groupId));
            return true;
        }

        return false;
    }

    /**
     * Deletes all of this user's messages and announces it with a single event that carries no
     * group id.
     */
    public boolean deleteAllGroupMessage(String myUserId) {
        if (DbHelperMessage.deleteAllMessage(myUserId)) {
            mGlobalEventBus.post(new GroupMsgAllDeleteEvent());
            return true;
        }
        return false;
    }
    
    /**
     * Static and posts no event, so it can be called without an instance; it returns the helper's
     * result unchanged.
     */
    public static boolean setAllGroupChatRead(String myUserId) {
        if (DbHelperGroupChat.setAllGroupChatRead(myUserId)) {
            return true;
        }
        return false;
    }

    /**
     * Both flags are false, so the text is stored with status "1" and announced locally, and
     * ChatWebService is never called.
     */
    public boolean addLocalSendTextMessage(String loginUserId, String groupId, String groupType, String msg) {

        Message message = new OutgoingMessageFactory(loginUserId, groupId, groupType)
                .createTextMessage(msg);

        return sendMessage(loginUserId, message, false, false);
    }

    /**
     * The id is made here, not inside sendMessage, so that MessageIdForXunFeiEvent can announce it
     * before the row exists. That event is posted only when ifWithSendingStatus is true, which
     * also makes the stored status "3"; otherwise it is "1". isConnected is false, so there is no
     * network send.
     */
    public boolean addLocalXunFeiSendTextMessage(String loginUserId, String groupId, String groupType, String msg, boolean ifWithSendingStatus) {

        Message message = new OutgoingMessageFactory(loginUserId, groupId, groupType)
                .createXunFeiTextMessage(msg);

        String msgId = genMessageId();
        if(ifWithSendingStatus){
            mGlobalEventBus.post(new MessageIdForXunFeiEvent(msgId));
        }

        return sendMessageForId(loginUserId, message, false, ifWithSendingStatus, msgId);
    }

    /**
     * Builds a type "4" message that appears to come from the merchant and feeds it through
     * receiveMessage, so it takes the same validation, GPS check and notification path as a real
     * received message.
     */
    public boolean addRequestServiceMessage(String loginUserId, String merchantUserId,
                                            String merchantDeviceType, String subMerchantName,
                                            String groupId, String groupType,
                                            String text, String instruct,
                                            String buttonText, String buttonInstruct) {
        MerchantInfo merchantInfo = AppHelper.getInstance().getMerchantData()
                .getMerchantInfo(loginUserId, merchantUserId);

        MessageBody.CustomReceivedRequestServiceMessage requestServiceMessage
                = new MessageBody.CustomReceivedRequestServiceMessage();
        // The outer instruct is left empty; the request's instruct goes in cnt, and the single
        // button carries its own title and instruct.
        requestServiceMessage.instruct = "";
        requestServiceMessage.txt = text;

        MessageBody.ReceivedCntServiceRequest serviceRequest
                = new MessageBody.ReceivedCntServiceRequest();
        serviceRequest.instruct = instruct;
        requestServiceMessage.cnt = serviceRequest;

        ArrayList<MessageBody.CommonButton> buttons = new ArrayList<>();
        MessageBody.CommonButton button = new MessageBody.CommonButton();
        button.title = buttonText;
        button.instruct = buttonInstruct;
        buttons.add(button);
        requestServiceMessage.button = buttons;

        String msgBody = MessageBody.CustomReceivedRequestServiceMessage
                .toString(requestServiceMessage);

        // A new UUID is used as the message id. The merchant's logo from the lookup above is
        // passed as one of the arguments.
        Message message = ReceiveMessageTask.createIncomingMessage("4",
                merchantUserId, merchantDeviceType, groupId, groupType, subMerchantName, "", "",
                "", System.currentTimeMillis() / 1000, msgBody, genMessageId(),
                merchantInfo.merchantLogo, "", "1", "", "", 0, "");

        return receiveMessage(loginUserId, message, true);
    }

    /**
     * 添加车聊应答消息
     * @param msgIdType 消息Id类型，与Id之间用":"隔开
     */
    public boolean addCarChatAnswerMessage(String loginUserId, String msgIdType, String messageContent,
                                           String carId, String groupId, String senderName, String senderAvatarPath,
                                           String carDeviceType, String isPlayable) {
        // Wraps the content in a plain text body, but the message is still created as type "4" and
        // so goes through the type "4" branch of receiveMessage.
        MessageBody.Text carQuestionMessage = new MessageBody.Text();
        carQuestionMessage.txt = messageContent;
        String msgBody = MessageBody.Text.toString(carQuestionMessage);
        String msgId = genMessageId();
        // A non-empty msgIdType is appended after a colon: UUID "u" with type "q" becomes "u:q". A
        // null or empty type leaves the plain UUID.
        if (!TextUtils.isEmpty(msgIdType)) {
            msgId = msgId + ":" + msgIdType;
        }

        // The sender is the car id, with the group type and the sender type fixed to "2", and
        // notification is requested.
        Message message = ReceiveMessageTask.createIncomingMessage("4",
                carId, "2", groupId, "2", senderName, "", "",
                "", System.currentTimeMillis() / 1000, msgBody, msgId, senderAvatarPath,
                carDeviceType, "1", null, null, 0, isPlayable);

        return receiveMessage(loginUserId, message, true);
    }

    /**
     * Returns a random UUID in its 36-character string form; all ids made in this class come from
     * here.
     */
    private static String genMessageId(){
        return UUID.randomUUID().toString();
    }
}
