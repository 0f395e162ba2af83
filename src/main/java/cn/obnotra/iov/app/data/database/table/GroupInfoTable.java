/*
 * Defines the SQLite table for group records and converts between its rows and GroupInfo objects.
 * createTable issues one CREATE TABLE statement. restore copies the current cursor row into a
 * GroupInfo the caller passes in. The nested builder collects column values for inserts and
 * updates, with one method for each non-key column. Column names appear here as string literals in
 * all three places, so renaming a column means editing each of them by hand.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public final class GroupInfoTable {

    public static final String TABLE_NAME = "group_info";

    /**
     * group_id is declared unique and not null, so a second insert with the same group_id breaks
     * the constraint. group_type is the only other required column. There is no "if not exists"
     * clause, so running this on a database that already holds the table makes execSQL throw.
     */
    public static void createTable(SQLiteDatabase db) {
        // @formatter:off
        String createString =
        " (" +
        "_id integer primary key autoincrement" + ", " +
        "group_id" + " text not null unique, " +
        "owner_id" + " text, " +
        "group_type" + " text not null, " +
        "group_head" + " text, " +
        "group_name" + " text, " +
        "group_focus" + " text, " +
        "message_remind" + " text" +
        ");";
        // @formatter:on
        db.execSQL("create table " + TABLE_NAME + createString);
    }

    /**
     * A null cursor leaves content untouched. Only the row the cursor is positioned on is read. A
     * column absent from the projection gives getColumnIndex a result of -1 and is skipped, so its
     * field keeps whatever value it had. For example, a query selecting only group_id and
     * group_name fills just those two fields.
     */
    public static void restore(Cursor cr, GroupInfo content) {
        if (cr == null) {
            return;
        }

        int columnIndex;

        columnIndex = cr.getColumnIndex("_id");
        if (columnIndex >= 0) {
            content.setId(cr.getLong(columnIndex));
        }

        columnIndex = cr.getColumnIndex("group_id");
        if (columnIndex >= 0) {
            content.groupId = cr.getString(columnIndex);
        }

        columnIndex = cr.getColumnIndex("owner_id");
        if (columnIndex >= 0) {
            content.ownerId = cr.getString(columnIndex);
        }

        columnIndex = cr.getColumnIndex("group_type");
        if (columnIndex >= 0) {
            content.groupType = cr.getString(columnIndex);
        }

        columnIndex = cr.getColumnIndex("group_head");
        if (columnIndex >= 0) {
            content.groupHead = cr.getString(columnIndex);
        }

        columnIndex = cr.getColumnIndex("group_name");
        if (columnIndex >= 0) {
            content.groupName = cr.getString(columnIndex);
        }

        columnIndex = cr.getColumnIndex("group_focus");
        if (columnIndex >= 0) {
            content.groupFocus = cr.getString(columnIndex);
        }

        columnIndex = cr.getColumnIndex("message_remind");
        if (columnIndex >= 0) {
            content.messageRemind = cr.getString(columnIndex);
        }
    }

    /**
     * Each setter returns the builder so calls can be chained, and each writes one key into the
     * base class's mValues.
     */
    public static class ContentValuesBuilder extends BaseContentValuesBuilder {

        public ContentValuesBuilder groupId(String value) {
            mValues.put("group_id", value);
            return this;
        }

        public ContentValuesBuilder ownerId(String value) {
            mValues.put("owner_id", value);
            return this;
        }

        public ContentValuesBuilder groupType(String value) {
            mValues.put("group_type", value);
            return this;
        }

        public ContentValuesBuilder groupHead(String value) {
            mValues.put("group_head", value);
            return this;
        }

        public ContentValuesBuilder groupName(String value) {
            mValues.put("group_name", value);
            return this;
        }

        public ContentValuesBuilder messageRemind(String value) {
            mValues.put("message_remind", value);
            return this;
        }

        /**
         * Despite its name, this method writes the group_focus column, which restore reads back
         * into groupFocus.
         */
        public ContentValuesBuilder circleFocus(String value) {
            mValues.put("group_focus", value);
            return this;
        }
    }

}
