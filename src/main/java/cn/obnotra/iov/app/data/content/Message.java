/*
 * Maps one chat or system message to the message table, and also builds the column sets for the
 * add-friend and notify message tables. Type, source, read, send and delivery states are all
 * string codes tested with equals, so a null or empty field matches none of them. The static block
 * sorts type codes into three sets (chat, add-friend and notify) that a msgType can be looked up
 * in. Each getAllContentValues variant copies only the fields its own table holds, so one object
 * can be written to any of the three tables.
 */
package cn.obnotra.iov.app.data.content;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;
import cn.obnotra.iov.app.data.database.table.AddFriendsMsgTable;
import cn.obnotra.iov.app.data.database.table.MessageTable;
import cn.obnotra.iov.app.data.database.table.NotifyMsgTable;
import cn.obnotra.iov.app.messages.factory.MessageBody;

import java.util.HashSet;

@Table(idColumnName = "_id", tableName = "message")
public class Message extends TableContent {

    /**
     * Int values for notifyPromptStatus; the other status codes in this class are strings.
     */
    public static final int NOTIFY_MSG_NEED_PROMPT = 1;
    public static final int NOTIFY_MSG_UNNEED_PROMPT = 0;

    public static final String MSG_CAN_NOT_PLAY = "0";         // 不可以播放
    public static final String MSG_CAN_PLAY = "1";             // 可以播放

    // 消息来源
    public static final String MSG_SOURCE_OUTGOING = "1"; // 发送的消息
    public static final String MSG_SOURCE_INCOMING = "2"; // 接收的消息

    // 消息类型
    public static final String MSG_TYPE_TEXT = "1";    // 文字
    public static final String MSG_TYPE_VOICE = "2";    // 语音
    public static final String MSG_TYPE_IMAGE = "3";     // 图片
    public static final String MSG_TYPE_INSTRUCT = "4";  // 指令
    public static final String MSG_TYPE_NEWS_CARD = "6"; // 图文
    public static final String MSG_TYPE_PELDENO_EMOTION = "7"; // 卡卓表情
    public static final String MSG_TYPE_SCORE_NOTIFY = "88";     // 通知/积分变更
    public static final String MSG_TYPE_SERVICE_NOTIFY = "89";  // 关注变更通知
    public static final String MSG_TYPE_DYNAMIC_NOTIFY = "91";     // 通知/动态更新
    public static final String MSG_TYPE_GROUP_NOTIFY = "92";  // 通知/群消息
    public static final String MSG_TYPE_EVENT_NOTIFY = "93";  // 通知/事件通知
    public static final String MSG_TYPE_FRIEND_RECOMMENDATION = "97"; // 好友推荐
    public static final String MSG_TYPE_FRIEND_VALIDATION = "98"; // 好友验证
    public static final String MSG_TYPE_REMINDER_TEXT = "99";   // 提醒消息
    public static final String MSG_TYPE_DIVIDING = "-10001";   // 分割符
    public static final String MSG_TYPE_TEXT_FOR_XUN_FEI = "-10000";   // 语音返回的文本消息
    public static final String MSG_TYPE_CIRCLE_TEAM_NEW = "96"; // 圈子群消息

    /**
     * Filled once in the static block below.
     */
    public static final HashSet<String> MSG_TYPES_CHAT = new HashSet<String>();
    public static final HashSet<String> MSG_TYPES_ADD_FRIENDS = new HashSet<String>();
    public static final HashSet<String> MSG_TYPES_NOTIFY = new HashSet<String>();

    public static final String MSG_ID_TYPE_NAV = "nav"; // 取长路径类型值

    // 本地消息类型
    public static final String MSG_LOCAL_TYPE_APP = "1";    // 聊天消息
    public static final String MSG_LOCAL_TYPE_PUBLIC_HELPER = "2";    // 公众号小助手消息
    // 本地消息显示状态
    public static final String MSG_LOCAL_STATUS_SHOW = "1";    // 需要显示
    public static final String MSG_LOCAL_STATUS_HIDDEN = "10";    // 需要隐藏

    public static final String UNREAD_NEED_COUNT_NO = "0";
    public static final String UNREAD_NEED_COUNT_YES = "1";

    // 消息投递扩展的状态
    // 小于0表示失败
    public static final String MSG_EXTRA_STATUS_FAILED = "-1";
    public static final String MSG_EXTRA_STATUS_UPLOADING = "2";
    public static final String MSG_EXTRA_STATUS_DOWNLOADING = "4";
    public static final String MSG_EXTRA_STATUS_READY = "10";

    // 消息发送结果
    public static final String MSG_SEND_STATUS_FAILED = "-1";
    public static final String MSG_SEND_STATUS_SENDING = "3";
    public static final String MSG_SEND_STATUS_SENT = "1";

    // 消息阅读状态
    public static final String MSG_READ_STATUS_UNREAD = "1";
    public static final String MSG_READ_STATUS_READ = "10";
    public static final String MSG_READ_STATUS_OPENED = "20"; //语音消息独有

    // 添加好友申请消息状态
    public static final String ADD_FRIENDS_MSG_STATUS_UNHANDLED = "1";
    public static final String ADD_FRIENDS_MSG_STATUS_AGREED = "10";
    public static final String ADD_FRIENDS_MSG_STATUS_REFUSED = "20";

    // 通知消息处理状态
    public static final String NOTIFY_MSG_STATUS_UNHANDLED = "0"; // -未处理
    public static final String NOTIFY_MSG_STATUS_AGREE = "1";     // - 同意
    public static final String NOTIFY_MSG_STATUS_REFUSE = "2";    // - 拒绝

    @Column(name = "msg_id")
    public String msgId = "";

    @Column(name = "msg_type")
    public String msgType = "";

    @Column(name = "msg_body")
    public String msgBody = "";

    @Column(name = "msg_extra_status")
    public String msgExtraStatus = "";

    @Column(name = "msg_extra_local_uri")
    public String msgExtraLocalUri = "";

    @Column(name = "msg_source")
    public String msgSource = "";

    @Column(name = "msg_read_status")
    public String msgReadStatus = "";

    @Column(name = "unread_need_count")
    public String unreadNeedCount = "";

    @Column(name = "msg_send_status")
    public  String msgSendStatus = "";

    @Column(name = "msg_send_time")
    public long msgSendTime = 0;

    @Column(name = "group_id")
    public String groupId = "";

    @Column(name = "group_type")
    public String groupType = "";

    @Column(name = "sender_id")
    public String senderId = "";

    @Column(name = "sender_type")
    public String senderType = "";

    @Column(name = "sender_name")
    public String senderName = "";

    @Column(name = "sender_nickname")
    public String senderNickname = "";

    @Column(name = "sender_remark")
    public String senderRemark = "";

    @Column(name = "sender_group_card")
    public String sendergroupcard = "";

    @Column(name = "sender_avatar_path")
    public String senderAvatarPath = "";

    @Column(name = "car_device_type")
    public String carDeviceType = "";

    @Column(name = "msg_local_status")
    public String msgLocalStatus = "";

    @Column(name = "msg_local_type")
    public String msgLocalType = "";

    @Column(name = "is_playable")
    public String isPlayable = "";

    /**
     * The field name differs from its column, friend_validation_msg_status, which is the name
     * queries must use.
     */
    @Column(name = "friend_validation_msg_status")
    public String addFriendsMsgStatus = "";

    @Column(name = "notify_msg_business_id")
    public String bizid = "";          // 通知消息 -- 业务索引ID

    @Column(name = "notify_msg_summary")
    public String summary = "";        // 通知消息 -- 摘要

    @Column(name = "notify_msg_handle_status")
    public String notifyHandleStatus = "";       // 业务处理状态 -- 参考 NOTIFY_MSG_STATUS_*

    /**
     * Compared against the NOTIFY_MSG_*_PROMPT ints; the default 0 equals
     * NOTIFY_MSG_UNNEED_PROMPT.
     */
    @Column(name = "notify_msg_prompt_status")
    public int notifyPromptStatus = 0;        // 业务"不再提示"状态

    static {
        // The three sets share no code, and the negative local codes for the divider and the
        // voice-returned text are in none. For example "98" is found only in
        // MSG_TYPES_ADD_FRIENDS, "91" only in MSG_TYPES_NOTIFY, and "-10001" in no set.
        MSG_TYPES_CHAT.add(MSG_TYPE_TEXT);
        MSG_TYPES_CHAT.add(MSG_TYPE_VOICE);
        MSG_TYPES_CHAT.add(MSG_TYPE_IMAGE);
        MSG_TYPES_CHAT.add(MSG_TYPE_INSTRUCT);
        MSG_TYPES_CHAT.add(MSG_TYPE_NEWS_CARD);
        MSG_TYPES_CHAT.add(MSG_TYPE_PELDENO_EMOTION);
        MSG_TYPES_CHAT.add(MSG_TYPE_REMINDER_TEXT);
        MSG_TYPES_CHAT.add(MSG_TYPE_CIRCLE_TEAM_NEW);

        MSG_TYPES_ADD_FRIENDS.add(MSG_TYPE_FRIEND_RECOMMENDATION);
        MSG_TYPES_ADD_FRIENDS.add(MSG_TYPE_FRIEND_VALIDATION);

        MSG_TYPES_NOTIFY.add(MSG_TYPE_DYNAMIC_NOTIFY); // 动态更新
        MSG_TYPES_NOTIFY.add(MSG_TYPE_GROUP_NOTIFY);  // 群组通知
        MSG_TYPES_NOTIFY.add(MSG_TYPE_EVENT_NOTIFY);  // 事件通知
        MSG_TYPES_NOTIFY.add(MSG_TYPE_SERVICE_NOTIFY);// 关注变更消息
        MSG_TYPES_NOTIFY.add(MSG_TYPE_SCORE_NOTIFY); // 积分变更
    }

    public boolean isOutgoingMsg() {
        // Only "1" is outgoing; "2" and the empty default both read as false.
        return MSG_SOURCE_OUTGOING.equals(msgSource);
    }

    public boolean isCarDeviceTypeEnterprise() {
        // Delegates to CarInfo with this message's carDeviceType string.
        return CarInfo.isCarDeviceTypeEnterprise(carDeviceType);
    }

    public boolean isCircleTeamVoiceMessage() {

        // True only for a voice message whose body parses and carries a non-null cnt; other voice
        // messages, unparsable bodies and every other type return false.
        if (MSG_TYPE_VOICE.equals(msgType)) {
            MessageBody.Voice parsedMsgBody = MessageBody.Voice.parse(msgBody);
            if (parsedMsgBody != null && parsedMsgBody.cnt != null) {
                return true;
            }
        }

        return false;
    }

    public boolean unreadNeedCount() {
        // Only "1" counts toward unread totals; the empty default does not.
        return UNREAD_NEED_COUNT_YES.equals(unreadNeedCount);
    }

    public boolean isPlayable() {
        // Only "1" is playable; "0" and the empty default are not.
        return MSG_CAN_PLAY.equals(isPlayable);
    }

    /**
     * 获取全量的ContentValues，用于插数据库
     *
     * @return ContentValues
     */
    public ContentValues getAllContentValues() {

        // Copies every declared column of this class except the add-friend status and the four
        // notify fields, which belong to the other two tables.
        return new MessageTable.ContentValuesBuilder()
                .msgId(msgId)
                .msgType(msgType)
                .msgBody(msgBody)
                .msgExtraStatus(msgExtraStatus)
                .msgExtraLocalUri(msgExtraLocalUri)
                .msgSource(msgSource)
                .msgReadStatus(msgReadStatus)
                .unreadNeedCount(unreadNeedCount)
                .msgSendStatus(msgSendStatus)
                .msgSendTime(msgSendTime)
                .groupId(groupId)
                .groupType(groupType)
                .senderId(senderId)
                .senderType(senderType)
                .senderName(senderName)
                .senderNickname(senderNickname)
                .senderRemark(senderRemark)
                .senderGroupCard(sendergroupcard)
                .senderAvatarPath(senderAvatarPath)
                .carDeviceType(carDeviceType)
                .msgLocalStatus(msgLocalStatus)
                .msgLocalType(msgLocalType)
                .isPlayable(isPlayable)
                .build();
    }

    /**
     * 获取全量的ContentValues，用于插数据库
     */

    public ContentValues getAllContentValuesForAddFriendsMsg() {

        // Writes identity, read state, send time, add-friend status and sender details only;
        // group, delivery, send status, group card, car type and local fields are left out.
        return new AddFriendsMsgTable.ContentValuesBuilder()
                .msgId(msgId)
                .msgType(msgType)
                .msgBody(msgBody)
                .msgReadStatus(msgReadStatus)
                .unreadNeedCount(unreadNeedCount)
                .msgSendTime(msgSendTime)
                .addFriendsMsgStatus(addFriendsMsgStatus)
                .senderId(senderId)
                .senderType(senderType)
                .senderName(senderName)
                .senderNickname(senderNickname)
                .senderRemark(senderRemark)
                .senderAvatarPath(senderAvatarPath)
                .build();
    }

    public ContentValues getAllContentValuesForNotifyMsg() {

        // Writes no sender or group fields; it carries the notify business id, summary, handle
        // status and prompt status instead.
        return new NotifyMsgTable.ContentValuesBuilder()
                .msgId(msgId)
                .msgType(msgType)
                .msgBody(msgBody)
                .msgReadStatus(msgReadStatus)
                .unreadNeedCount(unreadNeedCount)
                .msgSendTime(msgSendTime)
                .msgBizid(bizid)
                .msgSummary(summary)
                .msgHandleStatus(notifyHandleStatus)
                .msgPromptStatus(notifyPromptStatus)
                .build();
    }

}
