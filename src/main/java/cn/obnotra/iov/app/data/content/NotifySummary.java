/*
 * Maps the notify_summary table; each row holds a notification type, the latest summary text with
 * its update time, and two unread counters.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;

/**
 * 消息通知提醒类
 *
 */
@Table(idColumnName = "_id", tableName = "notify_summary")
public class NotifySummary extends TableContent {

    /**
     * The first four reuse Message type codes, so a row's type can be compared directly with a
     * Message msgType.
     */
    public static final String TYPE_DYNAMIC_NOTIFY = Message.MSG_TYPE_DYNAMIC_NOTIFY;
    public static final String TYPE_GROUP_NOTIFY = Message.MSG_TYPE_GROUP_NOTIFY;
    public static final String TYPE_EVENT_NOTIFY = Message.MSG_TYPE_EVENT_NOTIFY;
    public static final String TYPE_SERVICE_NOTIFY = Message.MSG_TYPE_SERVICE_NOTIFY;
    public static final String TYPE_SCORE_NOTIFY = "score";
    public static final String TYPE_NEWFRIEND_NOTIFY = "88";

    @Column(name = "notify_type")
    public String type = "";

    @Column(name = "last_update_time")
    public long lastUpdateTime = 0;

    @Column(name = "last_msg_summary")
    public String lastMsgSummary = "";

    @Column(name = "remind_unread_count")
    public int remindUnreadCount = 0;

    @Column(name = "total_unread_count")
    public int totalUnreadCount = 0;

}
