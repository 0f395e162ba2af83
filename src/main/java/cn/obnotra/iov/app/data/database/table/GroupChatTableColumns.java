/*
 * Column name constants for group_chat, with ID as the Android _id. The two unread count names map
 * to integer columns, and PAIR_MEMBER_ID maps to a nullable text column.
 */
package cn.obnotra.iov.app.data.database.table;

import android.provider.BaseColumns;

public final class GroupChatTableColumns {
    public static final String ID = BaseColumns._ID;
    public static final String GROUP_ID = "group_id";
    public static final String GROUP_TYPE = "group_type";
    public static final String LAST_UPDATE_TIME = "last_update_time";
    public static final String LAST_MSG_ID = "last_msg_id";
    public static final String REMIND_UNREAD_COUNT = "remind_unread_count";
    public static final String TOTAL_UNREAD_COUNT = "total_unread_count";
    public static final String PAIR_MEMBER_ID = "pair_member_id";
}
