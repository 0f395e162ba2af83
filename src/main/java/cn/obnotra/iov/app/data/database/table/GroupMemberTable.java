/*
 * Creates the group_member table, which pairs a member id with a group id and a member type. It
 * also builds insert values for that table. Both parts take their column names from
 * GroupMemberTableColumns.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public final class GroupMemberTable {

    public static final String TABLE_NAME = "group_member";

    /**
     * The unique constraint covers all three columns together. The same member may appear in one
     * group under two different member types, but an exact repeat of all three values is rejected.
     */
    public static void createTable(SQLiteDatabase db) {
        // @formatter:off
        String createString =
        " (" +
        "_id integer primary key autoincrement" + ", " +
        GroupMemberTableColumns.MEMBER_ID + " text not null, " +
        GroupMemberTableColumns.GROUP_ID + " text not null, " +
        GroupMemberTableColumns.MEMBER_TYPE + " text not null, " +
        "unique (" +
        GroupMemberTableColumns.MEMBER_ID + ", " +
        GroupMemberTableColumns.GROUP_ID + ", " +
        GroupMemberTableColumns.MEMBER_TYPE +
        ")" +
        ");";
        // @formatter:on
        db.execSQL("create table " + TABLE_NAME + createString);
    }

    /**
     * Chainable setters for the three non-key columns.
     */
    public static class ContentValuesBuilder extends BaseContentValuesBuilder {

        public ContentValuesBuilder memberId(String value) {
            mValues.put(GroupMemberTableColumns.MEMBER_ID, value);
            return this;
        }

        public ContentValuesBuilder groupId(String value) {
            mValues.put(GroupMemberTableColumns.GROUP_ID, value);
            return this;
        }

        public ContentValuesBuilder memberType(String value) {
            mValues.put(GroupMemberTableColumns.MEMBER_TYPE, value);
            return this;
        }
    }

}
