/*
 * Defines the add_friends_msg table and a builder for its rows. Its columns are the thirteen
 * message columns that OpenHelperUserDataUpgradUtils copies from message, plus an autoincrement
 * _id. msg_id is unique and msg_type is required, so an insert repeating a msg_id or lacking
 * msg_type fails.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public final class AddFriendsMsgTable {
    public static final String TABLE_NAME = "add_friends_msg";

    /**
     * Passes TABLE_NAME to the private overload, which builds the same schema under whatever name
     * it is given.
     */
    public static void createTable(SQLiteDatabase db) {
        createTable(db, TABLE_NAME);
    }

    private static void createTable(SQLiteDatabase db, String tableName) {
        StringBuilder builder = new StringBuilder();
        builder.append("create table ");
        builder.append(tableName);
        builder.append(" (");
        builder.append("_id").append(" integer primary key autoincrement, ");
        builder.append("msg_id").append(" text not null unique, ");
        builder.append("msg_type").append(" text not null, ");
        builder.append("msg_body").append(" text, ");
        // msg_read_status and unread_need_count are text here, and the migration binds them as
        // strings.
        builder.append("msg_read_status").append(" text, ");
        builder.append("unread_need_count").append(" text, ");
        // msg_send_time is the only integer column besides _id.
        builder.append("msg_send_time").append(" integer, ");
        builder.append("friend_validation_msg_status").append(" text, ");
        builder.append("sender_id").append(" text, ");
        builder.append("sender_type").append(" text, ");
        builder.append("sender_name").append(" text, ");
        builder.append("sender_nickname").append(" text, ");
        builder.append("sender_remark").append(" text, ");
        builder.append("sender_avatar_path").append(" text");
        builder.append(")");
        builder.append(";");

        db.execSQL(builder.toString());
    }

    /**
     * Column keys are literals rather than shared constants, so each must match the createTable
     * spelling exactly. Each call stores one value in the inherited mValues and returns this for
     * chaining.
     */
    public static class ContentValuesBuilder extends BaseContentValuesBuilder {

        public ContentValuesBuilder msgId(String msgId) {
            mValues.put("msg_id", msgId);
            return this;
        }

        public ContentValuesBuilder msgType(String msgType) {
            mValues.put("msg_type", msgType);
            return this;
        }

        public ContentValuesBuilder msgBody(String msgBody) {
            mValues.put("msg_body", msgBody);
            return this;
        }

        public ContentValuesBuilder msgReadStatus(String msgReadStatus) {
            mValues.put("msg_read_status", msgReadStatus);
            return this;
        }

        public ContentValuesBuilder unreadNeedCount(String unreadNeedCount) {
            mValues.put("unread_need_count", unreadNeedCount);
            return this;
        }

        public ContentValuesBuilder msgSendTime(long msgSendTime) {
            mValues.put("msg_send_time", msgSendTime);
            return this;
        }

        /**
         * The value goes to friend_validation_msg_status, a column name that differs from the
         * method name.
         */
        public ContentValuesBuilder addFriendsMsgStatus(String addFriendsMsgStatus) {
            mValues.put("friend_validation_msg_status", addFriendsMsgStatus);
            return this;
        }

        public ContentValuesBuilder senderId(String senderId) {
            mValues.put("sender_id", senderId);
            return this;
        }

        public ContentValuesBuilder senderType(String senderType) {
            mValues.put("sender_type", senderType);
            return this;
        }

        public ContentValuesBuilder senderName(String senderName) {
            mValues.put("sender_name", senderName);
            return this;
        }

        public ContentValuesBuilder senderNickname(String senderNickname) {
            mValues.put("sender_nickname", senderNickname);
            return this;
        }

        public ContentValuesBuilder senderRemark(String senderRemark) {
            mValues.put("sender_remark", senderRemark);
            return this;
        }

        public ContentValuesBuilder senderAvatarPath(String senderAvatarPath) {
            mValues.put("sender_avatar_path", senderAvatarPath);
            return this;
        }
    }
}
