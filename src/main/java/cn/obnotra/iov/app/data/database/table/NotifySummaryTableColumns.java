/*
 * Column name constants for the notify_summary table, used as ContentValues keys by
 * NotifySummaryTable's builder. Each string must match the name written literally in that table's
 * create statement.
 */
package cn.obnotra.iov.app.data.database.table;

public class NotifySummaryTableColumns {
    public static final String ID = "_id";

    /**
     * 通知的类型
     */
    public static final String NOTIFY_TYPE = "notify_type";

    /**
     * 上一次刷新时间
     */
    public static final String LAST_UPDATE_TIME = "last_update_time";

    /**
     * 上一条消息的概述
     */
    public static final String LAST_MSG_SUMMARY = "last_msg_summary";

    /**
     * 提醒中的未读数
     */
    public static final String REMIND_UNREAD_COUNT = "remind_unread_count";

    /**
     * 该类型消息总的未读数
     */
    public static final String TOTAL_UNREAD_COUNT = "total_unread_count";

}
