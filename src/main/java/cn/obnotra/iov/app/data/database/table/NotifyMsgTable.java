/*
 * Defines the notify_msg table, a narrower set of the message columns without the sender, group or
 * local-state fields. Its builder has one setter for each of the ten non-key columns. Names are
 * written as literals that match the MessageTableColumns values.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

/**
 * 通知类消息表
 */
public class NotifyMsgTable {

    public static final String TABLE_NAME = "notify_msg";

    /**
     * Passes the fixed table name to the private two-argument createTable.
     */
    public static void createTable(SQLiteDatabase db) {
        createTable(db, TABLE_NAME);
    }

    /**
     * msg_id is unique and not null, and msg_type is not null. msg_send_time and
     * notify_msg_prompt_status are integers, and the rest are text.
     */
    private static void createTable(SQLiteDatabase db, String tableName) {
        // @formatter:off
        String createString =
                " (" +
                        "_id integer primary key autoincrement" + ", " +
                        "msg_id" + " text not null unique, " +
                        "msg_type" + " text not null, " +
                        "msg_body" + " text, " +
                        "msg_read_status" + " text, " +
                        "unread_need_count" + " text, " +
                        "msg_send_time" + " integer, " +

                        "notify_msg_business_id" + " text, " +
                        "notify_msg_summary" + " text, " +
                        "notify_msg_handle_status" + " text, " +
                        "notify_msg_prompt_status" + " integer " +
                        ");";
        // @formatter:on
        db.execSQL("create table " + tableName + createString);
    }

    /**
     * Chainable setters that write the same literal names the schema above uses.
     */
    public static class ContentValuesBuilder extends BaseContentValuesBuilder {

        public ContentValuesBuilder msgId(String value) {
            mValues.put("msg_id", value);
            return this;
        }

        public ContentValuesBuilder msgType(String value) {
            mValues.put("msg_type", value);
            return this;
        }

        public ContentValuesBuilder msgBody(String value) {
            mValues.put("msg_body", value);
            return this;
        }

        public ContentValuesBuilder msgReadStatus(String value) {
            mValues.put("msg_read_status", value);
            return this;
        }

        public ContentValuesBuilder unreadNeedCount(String value) {
            mValues.put("unread_need_count", value);
            return this;
        }

        public ContentValuesBuilder msgSendTime(long value) {
            mValues.put("msg_send_time", value);
            return this;
        }

        /**
         * Writes the notify_msg_business_id column.
         */
        public ContentValuesBuilder msgBizid(String value){
            mValues.put("notify_msg_business_id",value);
            return this;
        }

        public ContentValuesBuilder msgSummary(String value){
            mValues.put("notify_msg_summary",value);
            return this;
        }

        public ContentValuesBuilder msgHandleStatus(String value){
            mValues.put("notify_msg_handle_status",value);
            return this;
        }

        /**
         * Stores an int in the integer prompt status column.
         */
        public ContentValuesBuilder msgPromptStatus(int value){
            mValues.put("notify_msg_prompt_status",value);
            return this;
        }
    }
}
