/*
 * Manages friend-request messages in the add_friends_msg table of the per-user database that
 * OpenHelperUserData opens for the given user id. Reads restore each row into a Message. Writes
 * use ContentValues built by the MessageTable and AddFriendsMsgTable builders. The delete and
 * status-update methods first load the message by msgId, then use its sender id (and type) to act
 * on related rows from the same sender. Exceptions are caught and printed, so failures show up
 * only as false, 0 or an empty result.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.table.AddFriendsMsgTable;
import cn.obnotra.iov.app.data.database.table.MessageTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class DbHelperAddFriendsMsg {

    /**
     * get a message by message id.
     * @param myUserId my userId
     * @param msgId the message id.
     * @return the message.
     */
    public static Message getMessage(String myUserId, String msgId) {
        // Looks up a single Message by msg_id through DbUtils.queryTableContent; callers below
        // still check the result for null or an empty msgId.
        return DbUtils.queryTableContent(myUserId, Message.class,
                "add_friends_msg",
                "msg_id=?",
                new String[]{msgId});
    }

    /**
     * Insert new messages to database.
     *
     * @return true if success.
     */
    public static boolean insertMessage(String userId, Message message) {
        boolean isSuccess = false;
        try {
            final SQLiteDatabase db = OpenHelperUserData.getWritableDb(userId);
            // With CONFLICT_IGNORE, a row that violates a table constraint is skipped and -1 comes
            // back, so inserting a duplicate reports false instead of throwing.
            long rowId = db.insertWithOnConflict("add_friends_msg", 
                    null, 
                    message.getAllContentValuesForAddFriendsMsg(), 
                    SQLiteDatabase.CONFLICT_IGNORE);
            isSuccess = rowId != -1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            
        }
        return isSuccess;
    }

    public static boolean deleteMessage(String userId, String msgId){
        boolean isSuccess = false;
        Message message = getMessage(userId, msgId);
        // Returns false without touching the table when the message can't be loaded or has no id,
        // since its sender and type are needed for the where clause.
        if(null == message || null == message.msgId || message.msgId.isEmpty()){
            return isSuccess;
        }
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(userId);
            // Deletes the message itself and every row with the same sender and message type. This
            // matches the sender#type grouping that getMessageList uses to show one entry per
            // pair.
            int rowNum = db.delete("add_friends_msg",
                    "msg_id=? OR ( " +
                            "sender_id=? AND " +
                            "msg_type=?" +
                            " )",
                    new String[]{msgId, message.senderId, message.msgType});
            // Zero deleted rows still count as success; only an exception gives false.
            isSuccess = rowNum >= 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            
        }
        return isSuccess;
    }

    public static boolean setAllMessageRead(String userId) {
        boolean isSuccess = false;
        // Applies one read status and a zero need-count to every row in the table.
        final ContentValues contentValues = new MessageTable.ContentValuesBuilder()
                .msgReadStatus("10")
                .unreadNeedCount("0")
                .build();
        try {
            final SQLiteDatabase db = OpenHelperUserData.getWritableDb(userId);
            int rowNum = db.update("add_friends_msg", contentValues, null, null);
            // Requires at least one changed row, so an empty table reports false.
            isSuccess = rowNum > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            
        }
        return isSuccess;
    }

    /**
     * Update the status of the message append to myUserId.
     * @return true if success.
     */
    public static boolean updateMsgStatus(String userId, String msgId,
                                                     String status) {
        boolean isSuccess = false;
        Message message = getMessage(userId, msgId);
        if(null == message || null == message.msgId || message.msgId.isEmpty()){
            return isSuccess;
        }
        final ContentValues contentValues = new AddFriendsMsgTable.ContentValuesBuilder()
                .addFriendsMsgStatus(status)
                .build();
        try {
            final SQLiteDatabase db = OpenHelperUserData.getWritableDb(userId);
            // Matches the message and every row from the same sender regardless of type; this is
            // broader than the sender-and-type match in updateMsgReadStatus.
            int rowNum = db.update("add_friends_msg", contentValues,
                    "msg_id=? OR " +
                            "sender_id=?",
                    new String[]{msgId, message.senderId});
            isSuccess = rowNum > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            
        }
        return isSuccess;
    }

    /**
     * Update the status of the message append to myUserId.
     * @return true if success.
     */
    public static boolean updateMsgReadStatus(String userId, String msgId,
                                                     String status) {
        boolean isSuccess = false;
        Message message = getMessage(userId, msgId);
        if(null == message || null == message.msgId || message.msgId.isEmpty()){
            return isSuccess;
        }
        final ContentValues contentValues = new MessageTable.ContentValuesBuilder()
                .msgReadStatus(status)
                .unreadNeedCount("0")
                .build();
        try {
            final SQLiteDatabase db = OpenHelperUserData.getWritableDb(userId);
            // Same where clause as deleteMessage, so the whole sender-and-type group gets the new
            // read status and a zero need-count.
            int rowNum = db.update("add_friends_msg", contentValues,
                    "msg_id=? OR ( " +
                            "sender_id=? AND " +
                            "msg_type=?" +
                            " )",
                    new String[]{msgId, message.senderId, message.msgType});
            // Zero matched rows still count as success.
            isSuccess = rowNum >= 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            
        }
        return isSuccess;
    }

    public static boolean updateMsgByFriendList(String userId, Set<String> friendUserIds) {
        boolean isSuccess = false;
        // An empty or null set means there is nothing to update, which counts as success.
        if(null == friendUserIds || friendUserIds.isEmpty()){
            return true;
        }
        final ContentValues contentValues = new AddFriendsMsgTable.ContentValuesBuilder()
                .addFriendsMsgStatus("10")
                .msgReadStatus("20")
                .unreadNeedCount("0")
                .build();
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(userId);
            // The ids are inlined into the IN list by MyTextUtils.join using "," and quote
            // characters rather than bound as arguments, so no selection args are passed.
            int rowNum = db.update("add_friends_msg", contentValues,
                    "sender_id IN ("+ MyTextUtils.join(",",
                            friendUserIds,
                            "'", "'") + ")",
                    null);
            
            // Zero matched rows still count as success.
            isSuccess = rowNum >= 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            
        }
        return isSuccess;
    }
    /**
     * Get the message list.
     *
     * @param myUserId       the message append to user id.
     * @param onlyUnread     true when only need unread.
     * @return the message list.
     */
    public static ArrayList<Message> getMessageList(String myUserId, boolean onlyUnread) {
        final ArrayList<Message> dataObject = new ArrayList<>();
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            String sql = "SELECT * FROM add_friends_msg WHERE ";
    
            // Only the two message types bound below are listed. In unread mode the third argument
            // binds to msg_read_status; the order of the two types inside IN doesn't matter.
            sql += "msg_type IN (?,?)";
            String[] selectionArgs;
            if (onlyUnread) {
                sql += " AND ";
                sql += "msg_read_status=?";
                selectionArgs = new String[]{
                        "98",
                        "97",
                        "1"};
            } else {
                selectionArgs = new String[]{"97", "98"};
            }
            sql += " ORDER BY ";
            // Newest rows come first, which the de-duplication below depends on.
            sql += "_id";
            sql += " DESC;";
            cursor = db.rawQuery(sql, selectionArgs);
            if (null != cursor) {
                // Keeps only the first row seen for each sender#type key; rows are read newest
                // first, so that row is the newest. For example, sender u1 with type 97 at _id 5
                // and _id 3 keeps only _id 5. Rows without a sender or type are skipped.
                final Set<String> senderIdSet = new HashSet<>();
                while (cursor.moveToNext()) {
                    Message message = new Message();
                    message.restore(cursor);
                    if (null == message.senderId || null == message.msgType) {
                        continue;
                    }
                    String key = message.senderId + "#" + message.msgType;
                    if (senderIdSet.contains(key)) {
                        continue;
                    }
                    dataObject.add(message);
                    senderIdSet.add(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }

    /***
     * Get last friend message.
     *
     * @param myUserId the message append to user id.
     * @return the last friend message.
     */
    public static Message getLastFriendMessage(String myUserId) {
        // Returned empty when the table has no rows or the query fails.
        final Message dataObject = new Message();
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            // Takes the row with the highest _id, whatever its type or status.
            cursor = db.rawQuery("SELECT * FROM add_friends_msg" +
                    " ORDER BY "
                    + "_id DESC LIMIT 1", null);
            if (null != cursor && cursor.moveToNext()) {
                dataObject.restore(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }

    /**
     * Get the total unread message count of my user account.
     * @param myUserId the message append to user id.
     */
    public static int getTotalUnreadCount(String myUserId) {
        int count = 0;
        try {
            final SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            // Counts rows whose msg_read_status is "1", with no type filter; the count is cast to
            // int and is 0 if the query fails.
            count = (int) DatabaseUtils.longForQuery(db,
                    "SELECT COUNT(_id) FROM add_friends_msg"
                            + " WHERE msg_read_status"
                            + "=?",
                    new String[]{"1"});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            
        }
        return count;
    }

    public static int getTotalNeedCount(String myUserId) {
        int count = 0;
        try {
            final SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            // Counts rows whose unread_need_count is "1"; returns 0 if the query fails.
            count = (int) DatabaseUtils.longForQuery(db,
                    "SELECT COUNT(_id) FROM add_friends_msg"
                            + " WHERE unread_need_count"
                            + "=?",
                    new String[]{"1"});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            
        }
        return count;
    }
}
