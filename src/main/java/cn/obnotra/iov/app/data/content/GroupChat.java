/*
 * Row model for the group_chat table. Per group it keeps the type, last update time, last message
 * id, two unread counters and a pair member id, each mapped to a column by @Column.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;

@Table(tableName = "group_chat", idColumnName = "_id")
public class GroupChat extends TableContent {

    @Column(name = "group_id")
    public String groupId = "";

    @Column(name = "group_type")
    public String groupType = "";

    /**
     * Stays 0 until a time is written.
     */
    @Column(name = "last_update_time")
    public long lastUpdateTime = 0;

    @Column(name = "last_msg_id")
    public String lastMsgId = "";

    @Column(name = "remind_unread_count")
    public int remindUnreadCount = 0;

    @Column(name = "total_unread_count")
    public int totalUnreadCount = 0;

    @Column(name = "pair_member_id")
    public String pairMemberId = "";
}
