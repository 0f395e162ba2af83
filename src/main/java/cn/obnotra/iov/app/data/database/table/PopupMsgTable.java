/*
 * Creates the popup message table and builds ContentValues rows for it, keyed by the
 * PopupMsgTableColumns names. Each row is one message with its id, type, body, time, sender,
 * sender type and read status. The public createTable always creates the table under TABLE_NAME.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

import static cn.obnotra.iov.app.data.database.table.PopupMsgTableColumns.*;

public class PopupMsgTable {
    public static final String TABLE_NAME = "popup";

    public static void createTable(SQLiteDatabase db) {
        createTable(db, TABLE_NAME);
    }

    /**
     * Takes the table name as a parameter, but within this class it is only called with
     * TABLE_NAME.
     */
    private static void createTable(SQLiteDatabase db, String table_name) {
        // msgid is both not null and unique, so a second insert with an existing msgid breaks the
        // constraint unless the caller picks a conflict strategy. type is also not null. These
        // literals must match PopupMsgTableColumns.
        final String CREATE_TABLE_STRING = " (_id integer primary key autoincrement, msgid text not null unique, "
                + "type text not null, message text, time integer, sender text, stype text, msg_read_status text );";
        db.execSQL("create table " + table_name + CREATE_TABLE_STRING);
    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder {
        public ContentValuesBuilder() {

        }

        public ContentValuesBuilder msgId(String value) {
            mValues.put(MSG_ID, value);
            return this;
        }

        public ContentValuesBuilder msgType(String value) {
            mValues.put(MSG_TYPE, value);
            return this;
        }

        public ContentValuesBuilder msgBody(String value) {
            mValues.put(MSG_BODY, value);
            return this;
        }

        public ContentValuesBuilder msgTime(long value) {
            mValues.put(MSG_TIME, value);
            return this;
        }

        public ContentValuesBuilder msgSendID(String value) {
            mValues.put(MSG_SEND_ID, value);
            return this;
        }

        public ContentValuesBuilder msgSendType(String value) {
            mValues.put(MSG_SEND_TYPE, value);
            return this;
        }

        public ContentValuesBuilder msgReadStatus(String value) {
            mValues.put(MSG_READ_STATUS, value);
            return this;
        }
    }
}
