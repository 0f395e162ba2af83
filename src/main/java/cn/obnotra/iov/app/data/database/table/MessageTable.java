/*
 * Creates two tables with identical columns, message and public_helper_message, both built by the
 * private createTable(db, name). Sharing one definition keeps the two schemas from drifting apart,
 * so one builder's values fit either table. The builder covers most columns.
 * friend_validation_msg_status and the four notify_msg_* columns have no setter, so a row built
 * only with it leaves them NULL.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public final class MessageTable {

    public static final String TABLE_NAME = "message";
    public static final String TABLE_NAME_FOR_PUBLIC_HELPER = "public_helper_message";

    /**
     * Creates the main message table.
     */
    public static void createTable(SQLiteDatabase db) {
        createTable(db, TABLE_NAME);
    }

    /**
     * Creates a second, independent table. Its unique constraint is separate, so the same msg_id
     * may be stored in both tables.
     */
    public static void createTableForPublicHelper(SQLiteDatabase db) {
        createTable(db, TABLE_NAME_FOR_PUBLIC_HELPER);
    }

    /**
     * msg_id is unique and not null, and msg_type and msg_local_type are not null. An insert must
     * carry all three or it fails. msg_send_time and notify_msg_prompt_status are integer columns,
     * and every other column is text.
     */
    private static void createTable(SQLiteDatabase db, String tableName) {
        // @formatter:off
        String createString =
        " (" +
        "_id integer primary key autoincrement" + ", " +
        MessageTableColumns.MSG_ID + " text not null unique, " +
        MessageTableColumns.MSG_TYPE + " text not null, " +
        MessageTableColumns.MSG_BODY + " text, " +
        MessageTableColumns.MSG_EXTRA_STATUS + " text, " +
        MessageTableColumns.MSG_EXTRA_LOCAL_URI + " text, " +
        MessageTableColumns.MSG_SOURCE + " text, " +
        MessageTableColumns.MSG_READ_STATUS + " text, " +
        MessageTableColumns.UNREAD_NEED_COUNT + " text, " +
        MessageTableColumns.MSG_SEND_STATUS + " text, " +
        MessageTableColumns.MSG_SEND_TIME + " integer, " +
        MessageTableColumns.FRIEND_VALIDATION_MSG_STATUS + " text, " +
        MessageTableColumns.GROUP_ID + " text, " +
        MessageTableColumns.GROUP_TYPE + " text, " +
        MessageTableColumns.SENDER_ID + " text, " +
        MessageTableColumns.SENDER_TYPE + " text, " +
        MessageTableColumns.SENDER_NAME + " text, " +
        MessageTableColumns.SENDER_NICKNAME + " text, " +
        MessageTableColumns.SENDER_REMARK + " text, " +
        MessageTableColumns.SENDER_GROUP_CARD + " text, " +
        MessageTableColumns.SENDER_AVATAR_PATH + " text, " +
        MessageTableColumns.CAR_DEVICE_TYPE + " text, " +
        MessageTableColumns.MSG_LOCAL_STATUS + " text, " +
        MessageTableColumns.MSG_LOCAL_TYPE + " text not null," +

        MessageTableColumns.NOTIFY_MSG_BUSINESS_ID + " text, " +
        MessageTableColumns.NOTIFY_MSG_SUMMARY + " text, " +
        MessageTableColumns.NOTIFY_MSG_HANDLE_STATUS + " text, " +
        MessageTableColumns.NOTIFY_MSG_PROMPT_STATUS + " integer, " +
        MessageTableColumns.MSG_IS_PLAYABLE + " text " +
        ");";
        // @formatter:on
        db.execSQL("create table " + tableName + createString);
    }

    /**
     * Chainable setters keyed by MessageTableColumns.
     */
    public static class ContentValuesBuilder extends BaseContentValuesBuilder {

        public ContentValuesBuilder msgId(String value) {
            mValues.put(MessageTableColumns.MSG_ID, value);
            return this;
        }

        public ContentValuesBuilder msgType(String value) {
            mValues.put(MessageTableColumns.MSG_TYPE, value);
            return this;
        }

        public ContentValuesBuilder msgBody(String value) {
            mValues.put(MessageTableColumns.MSG_BODY, value);
            return this;
        }

        public ContentValuesBuilder msgExtraStatus(String value) {
            mValues.put(MessageTableColumns.MSG_EXTRA_STATUS, value);
            return this;
        }

        public ContentValuesBuilder msgExtraLocalUri(String value) {
            mValues.put(MessageTableColumns.MSG_EXTRA_LOCAL_URI, value);
            return this;
        }

        public ContentValuesBuilder msgSource(String value) {
            mValues.put(MessageTableColumns.MSG_SOURCE, value);
            return this;
        }

        public ContentValuesBuilder msgReadStatus(String value) {
            mValues.put(MessageTableColumns.MSG_READ_STATUS, value);
            return this;
        }

        /**
         * The count is stored as text, not as a number.
         */
        public ContentValuesBuilder unreadNeedCount(String value) {
            mValues.put(MessageTableColumns.UNREAD_NEED_COUNT, value);
            return this;
        }

        public ContentValuesBuilder msgSendStatus(String value) {
            mValues.put(MessageTableColumns.MSG_SEND_STATUS, value);
            return this;
        }

        /**
         * A long is stored in the integer column, so ordering by send time in SQL compares
         * numbers.
         */
        public ContentValuesBuilder msgSendTime(long value) {
            mValues.put(MessageTableColumns.MSG_SEND_TIME, value);
            return this;
        }

        public ContentValuesBuilder groupId(String value) {
            mValues.put(MessageTableColumns.GROUP_ID, value);
            return this;
        }

        public ContentValuesBuilder groupType(String value) {
            mValues.put(MessageTableColumns.GROUP_TYPE, value);
            return this;
        }

        public ContentValuesBuilder senderId(String value) {
            mValues.put(MessageTableColumns.SENDER_ID, value);
            return this;
        }

        public ContentValuesBuilder senderType(String value) {
            mValues.put(MessageTableColumns.SENDER_TYPE, value);
            return this;
        }

        public ContentValuesBuilder senderName(String value) {
            mValues.put(MessageTableColumns.SENDER_NAME, value);
            return this;
        }

        public ContentValuesBuilder senderNickname(String value) {
            mValues.put(MessageTableColumns.SENDER_NICKNAME, value);
            return this;
        }

        public ContentValuesBuilder senderRemark(String value) {
            mValues.put(MessageTableColumns.SENDER_REMARK, value);
            return this;
        }

        public ContentValuesBuilder senderGroupCard(String value) {
            mValues.put(MessageTableColumns.SENDER_GROUP_CARD, value);
            return this;
        }

        public ContentValuesBuilder senderAvatarPath(String value) {
            mValues.put(MessageTableColumns.SENDER_AVATAR_PATH, value);
            return this;
        }

        public ContentValuesBuilder carDeviceType(String value) {
            mValues.put(MessageTableColumns.CAR_DEVICE_TYPE, value);
            return this;
        }

        public ContentValuesBuilder msgLocalStatus(String value) {
            mValues.put(MessageTableColumns.MSG_LOCAL_STATUS, value);
            return this;
        }

        /**
         * msg_local_type is not null in the schema, so a row built without calling this cannot be
         * inserted.
         */
        public ContentValuesBuilder msgLocalType(String value) {
            mValues.put(MessageTableColumns.MSG_LOCAL_TYPE, value);
            return this;
        }

        /**
         * Writes the is_playable column.
         */
        public ContentValuesBuilder isPlayable(String value) {
            mValues.put(MessageTableColumns.MSG_IS_PLAYABLE, value);
            return this;
        }
    }

}
