/*
 * Creates the push_message table, which records each push message id received, and builds rows
 * that carry only that id. The database fills in the receipt time itself.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

import static cn.obnotra.iov.app.data.database.table.PushMessageTableColumns.*;

public class PushMessageTable {
    public static final String TABLE_NAME = "push_message";

    public static void createTable(SQLiteDatabase db) {
        // The default datetime('now','localtime') stamps each row with local time as YYYY-MM-DD
        // HH:MM:SS text, which is why the builder has no setter for message_received_time.
        // push_message_id has no unique constraint, so the same id can be stored more than once.
        final String CREATE_TABLE_STRING = " (_id integer primary key autoincrement, push_message_id text not null, "
                + "message_received_time TimeStamp NOT NULL DEFAULT (datetime('now','localtime')));";
        db.execSQL("create table if not exists " + TABLE_NAME + CREATE_TABLE_STRING);
    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder{
        public ContentValuesBuilder() {

        }
        public ContentValuesBuilder pushMessageId(String value) {
            mValues.put(PUSH_MESSAGE_ID, value);
            return this;
        }
    }
}
