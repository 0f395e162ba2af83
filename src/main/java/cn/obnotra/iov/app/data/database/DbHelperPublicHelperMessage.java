/*
 * Manages the public_helper_message table for a user, where rows are grouped by group_id and
 * ordered by msg_send_time. The two list queries return only rows whose msg_local_status is "1".
 * insertMessage writes a row and then sets that status on it. setMessageLocalStatusHidden sets a
 * whole group to "10", which drops it out of those lists. getPicMessageList also reports where a
 * given message sits among the group's messages of msg_type "3". Most methods catch exceptions and
 * return false or empty data, but getPicMessageList lets them propagate.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.table.MessageTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class DbHelperPublicHelperMessage {

    public static boolean setMessageLocalStatusHidden(String myUserId, String group) {
        boolean isSuccess = false;
        // A null group returns false. Otherwise any count of zero or more counts as success, so a
        // group with no rows still reports true.
        if (group == null) {
            return isSuccess;
        }
        ContentValues msgContent = new MessageTable.ContentValuesBuilder().msgLocalStatus("10")
                .build();
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            if (db.update(
                    "public_helper_message",
                    msgContent,
                    "group_id=?", new String[]{group}) >= 0) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public static Message getMessage(String myUserId, String msgId) {
        return DbUtils.queryTableContent(myUserId,
                Message.class,
                "public_helper_message",
                "msg_id=?",
                new String[]{msgId});
    }

    public static ArrayList<Message> getMessageList(String myUserId, String groupId) {
        // Passing -1 as the limit means no LIMIT clause is added.
        return getMessageList(myUserId, groupId, -1);
    }

    /**
     * Returns a map in which "list" holds the group's messages with status "1" and type "3",
     * oldest first, and "mid" holds the zero-based index of pictureMsgId in that list. Example:
     * for ids A, B, C and pictureMsgId B, "mid" is 1. If no row matches, "mid" is absent.
     * Exceptions are not caught here, but the cursor is still closed in finally.
     */
    public static Map<String, Object> getPicMessageList(String myUserId, String groupId, String pictureMsgId) {
        Map<String, Object> map = new HashMap<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            String sql = "SELECT * FROM public_helper_message"
                    + " WHERE group_id=?"
                    + " AND msg_local_status=?"
                    + " AND msg_type =? ";
            String[] selectionArgs = new String[]{groupId, "1"
                    , "3"};
            sql = sql + " ORDER BY msg_send_time ASC";
            sql = sql + ";";

            cursor = db.rawQuery(sql, selectionArgs);
            int i = 0;
            // This call positions the cursor on the first row, and isAfterLast then ends the loop.
            // For an empty result, isAfterLast is already true, so the list stays empty.
            cursor.moveToNext();

            ArrayList<Message> mList = new ArrayList<>();

            while (!cursor.isAfterLast()) {
                Message message = new Message();
                message.restore(cursor);
                // If several rows matched pictureMsgId, the index of the last one would be kept.
                if (message.msgId.equals(pictureMsgId)) {
                    map.put("mid", i);
                }
                i++;
                mList.add(message);
                cursor.moveToNext();
            }
            map.put("list", mList);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }

    public static ArrayList<Message> getMessageList(String myUserId, String groupId, long limit) {
        ArrayList<Message> dataObject = new ArrayList<Message>();
        // A blank groupId returns an empty list without running a query.
        if (MyTextUtils.isBlank(groupId)) {
            return dataObject;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            String sql = "SELECT * FROM public_helper_message"
                    + " WHERE group_id=?"
                    + " AND msg_local_status=?";

            String[] selectionArgs;
            selectionArgs = new String[]{groupId, "1"};


            sql = sql + " ORDER BY msg_send_time ASC";

            // The limit is appended as a literal and only when it is positive. Zero or a negative
            // value leaves the result unbounded.
            if (limit > 0) {
                sql = sql + " LIMIT " + limit;
            }
            sql = sql + ";";

            cursor = db.rawQuery(sql, selectionArgs);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Message data = new Message();
                    data.restore(cursor);
                    dataObject.add(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }

    public static boolean updateMessage(String myUserId, String msgId, ContentValues msgContent) {
        boolean isSuccess = false;
        // A null msgContent returns false. Otherwise the method returns true only when at least
        // one row with msgId changed.
        if (msgContent == null) {
            return isSuccess;
        }
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            if (db.update("public_helper_message",
                    msgContent,
                    "msg_id=?", new String[]{msgId}) > 0) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public static boolean insertMessage(String myUserId, Message data) {
        boolean isSuccess = false;
        if (data == null) {
            return isSuccess;
        }
        // msgLocalType is set to "2" on the caller's object before its values are read for the
        // insert.
        data.msgLocalType = "2";
        SQLiteDatabase db = null;
        try {
            db = OpenHelperUserData.getWritableDb(myUserId);
            // The insert and the following status update run inside one transaction on this
            // database.
            db.beginTransaction();

            if (db.insertWithOnConflict("public_helper_message", null,
                    data.getAllContentValues(),
                    SQLiteDatabase.CONFLICT_IGNORE) != -1) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }

            ContentValues contentValues = new MessageTable.ContentValuesBuilder()
                    .msgLocalStatus("1")
                    .build();

            // This overwrites the insert's own result. Whether the transaction is committed, and
            // what the method returns, depend on the status update changing a row. So an insert
            // ignored as a conflict still commits and returns true when a row with that msg_id
            // already exists.
            isSuccess = updateMessage(myUserId, data.msgId, contentValues);

            if (isSuccess) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including failures, and ends the transaction through DbUtils
            // whether or not it was marked successful.
            DbUtils.endTransaction( db);
        }
        return isSuccess;
    }

    public static boolean deleteAllMessage(String myUserId) {
        boolean isSuccess = false;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            // Clears every row for the user and returns true for any non-negative count.
            if (db.delete("public_helper_message", null, null) > -1) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

}
