/*
 * Stores popup messages for a user in the popup table, keyed by msgid, with a read flag in
 * msg_read_status where "0" means unread and "1" means read. New messages are always inserted as
 * unread, and setMessageRead marks one as read. getUnreadMsgList returns the messages that are
 * still unread, oldest first, and getMessage loads a single message by id. Each method catches its
 * own exceptions and falls back to false or an empty result.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.PopupMsg;
import cn.obnotra.iov.app.data.database.table.PopupMsgTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;

public final class DbHelperPopupMsg {

    /**
     * 标为已读（1:已读，0:未读）
     */
    public static boolean setMessageRead(String myUserId, String msgId) {
        boolean isSuccess = false;
        // A null id returns false before any database access.
        if (msgId == null) {
            return isSuccess;
        }
        ContentValues contentValues = new PopupMsgTable.ContentValuesBuilder()
                .msgReadStatus("1")
                .build();
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            // Returns true whenever update reports zero or more rows, so an id that matches no row
            // still reports success.
            if (db.update("popup",
                    contentValues,
                    "msgid=?",
                    new String[]{msgId}) >= 0) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public static boolean insertMessage(String myUserId, PopupMsg data) {
        boolean isSuccess = false;
        if (data == null) {
            return isSuccess;
        }
        // The caller's object is changed in place before its values are read, so every stored row
        // starts unread whatever readStatus it had before.
        data.readStatus = "0";// 默认为未读状态
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            // With CONFLICT_IGNORE, a row that breaks a table constraint makes the insert return
            // -1 instead of throwing, and this method reports that as false.
            if (db.insertWithOnConflict("popup", null,
                    data.getAllContentValues(),
                    SQLiteDatabase.CONFLICT_IGNORE) != -1) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public static PopupMsg getMessage(String myUserId, String msgId) {
        // Returns an empty PopupMsg, not null, for a blank id, a missing row or a failure. Callers
        // cannot tell these cases apart from the return value.
        PopupMsg dataObject = new PopupMsg();
        if (MyTextUtils.isBlank(msgId)) {
            return dataObject;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            cursor = db.rawQuery("SELECT * FROM popup"
                            + " WHERE msgid=?;",
                    new String[]{msgId});

            if (cursor != null) {
                // Only the first matching row is restored.
                if (cursor.moveToNext()) {
                    dataObject.restore(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }

    public static ArrayList<PopupMsg> getUnreadMsgList(String myUserId) {
        ArrayList<PopupMsg> dataObject = new ArrayList<PopupMsg>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            String sql = "SELECT * FROM popup"
                    + " WHERE msg_read_status=?";

            String[] selectionArgs;
            selectionArgs = new String[]{"0"};

            // Ordering by time ascending puts the oldest unread message first.
            sql = sql + " ORDER BY time ASC";
            cursor = db.rawQuery(sql, selectionArgs);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    PopupMsg data = new PopupMsg();
                    data.restore(cursor);
                    dataObject.add(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor( cursor);
        }
        return dataObject;
    }

}
