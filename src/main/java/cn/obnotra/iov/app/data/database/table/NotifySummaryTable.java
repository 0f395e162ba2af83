/*
 * Creates the notify_summary SQLite table and fills ContentValues rows for it. The table holds,
 * per notification type, a last update time, a last message summary and two unread counters. Run
 * createTable before any insert; each builder setter returns the same builder so calls can be
 * chained.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

import static cn.obnotra.iov.app.data.database.table.NotifySummaryTableColumns.*;

public class NotifySummaryTable {
    public static final String TABLE_NAME = "notify_summary";

    public static void createTable(SQLiteDatabase db) {
        // The column names in this literal must stay equal to the NotifySummaryTableColumns
        // constants, since the SQL does not read them. notify_type is not null, so an insert built
        // without notifyType violates the constraint.
        final String CREATE_TABLE_STRING = " (_id integer primary key autoincrement, notify_type text not null, "
                + "last_update_time integer, last_msg_summary text, remind_unread_count integer, "
                + "total_unread_count integer );";
        // Plain create table, without if not exists, fails when notify_summary already exists, so
        // this belongs to first-time schema setup only.
        db.execSQL("create table " + TABLE_NAME + CREATE_TABLE_STRING);
    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder {
        public ContentValuesBuilder() {

        }

        public ContentValuesBuilder notifyType(String value) {
            mValues.put(NOTIFY_TYPE, value);
            return this;
        }

        public ContentValuesBuilder lastUpdateTime(long value) {
            mValues.put(LAST_UPDATE_TIME, value);
            return this;
        }

        public ContentValuesBuilder lastMsgSummary(String value) {
            mValues.put(LAST_MSG_SUMMARY, value);
            return this;
        }

        public ContentValuesBuilder remindUnreadCount(int value) {
            mValues.put(REMIND_UNREAD_COUNT, value);
            return this;
        }

        public ContentValuesBuilder totalUnreadCount(int value) {
            mValues.put(TOTAL_UNREAD_COUNT, value);
            return this;
        }
    }
}
