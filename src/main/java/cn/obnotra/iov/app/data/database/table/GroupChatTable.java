/*
 * Creates the group_chat table and provides a builder for its rows. A row holds a group id and
 * type, the last update time and last message id, two unread counts and a pair member id. Each
 * setter puts one column and returns the builder for chaining.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public final class GroupChatTable {

    public static final String TABLE_NAME = "group_chat";

    public static void createTable(SQLiteDatabase db) {
        final StringBuilder query = new StringBuilder();
        query.append(" (").append(GroupChatTableColumns.ID).append(" integer primary key autoincrement, ");
        // Unlike circle_avatar and circle_team_info, group_id here has no unique constraint. Two
        // rows for the same group id can both be stored, and a lookup by group id may return more
        // than one row.
        query.append(GroupChatTableColumns.GROUP_ID).append(" text not null, ");
        query.append(GroupChatTableColumns.GROUP_TYPE).append(" text not null, ");
        query.append(GroupChatTableColumns.LAST_UPDATE_TIME).append(" integer, ");
        query.append(GroupChatTableColumns.LAST_MSG_ID).append(" text, ");
        query.append(GroupChatTableColumns.REMIND_UNREAD_COUNT).append(" integer, ");
        query.append(GroupChatTableColumns.TOTAL_UNREAD_COUNT).append(" integer, ");
        query.append(GroupChatTableColumns.PAIR_MEMBER_ID).append(" text");
        query.append(");");
        // There is no if-not-exists guard, so calling this when group_chat already exists raises
        // an SQLException.
        db.execSQL("create table " + TABLE_NAME + query.toString());
    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder {

        public ContentValuesBuilder groupId(String groupId) {
            mValues.put(GroupChatTableColumns.GROUP_ID, groupId);
            return this;
        }

        public ContentValuesBuilder groupType(String groupType) {
            mValues.put(GroupChatTableColumns.GROUP_TYPE, groupType);
            return this;
        }

        /**
         * Takes a long, which the integer column stores as a 64-bit value.
         */
        public ContentValuesBuilder lastUpdateTime(long lastUpdateTime) {
            mValues.put(GroupChatTableColumns.LAST_UPDATE_TIME, lastUpdateTime);
            return this;
        }

        public ContentValuesBuilder lastMsgId(String lastMsgId) {
            mValues.put(GroupChatTableColumns.LAST_MSG_ID, lastMsgId);
            return this;
        }

        public ContentValuesBuilder remindUnreadCount(int remindUnreadCount) {
            mValues.put(GroupChatTableColumns.REMIND_UNREAD_COUNT, remindUnreadCount);
            return this;
        }

        public ContentValuesBuilder totalUnreadCount(int totalUnreadCount) {
            mValues.put(GroupChatTableColumns.TOTAL_UNREAD_COUNT, totalUnreadCount);
            return this;
        }

        public ContentValuesBuilder pairMemberId(String pairMemberId) {
            mValues.put(GroupChatTableColumns.PAIR_MEMBER_ID, pairMemberId);
            return this;
        }
    }
}
