/*
 * Records push message ids for a user in the push_message table and reads them back by id, so a
 * lookup shows whether an id was stored before. insertMessage writes a row that holds only the id.
 * It returns false when the insert is ignored as a conflict or when an exception is caught.
 */
package cn.obnotra.iov.app.data.database;

import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.PushMessage;
import cn.obnotra.iov.app.data.database.table.PushMessageTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;

public class DbHelperPushMessage {

    public static PushMessage getMessage(String myUserId, String pushMessageId) {
        return DbUtils.queryTableContent(myUserId,
                PushMessage.class,
                "push_message",
                "push_message_id=?",
                new String[]{pushMessageId});
    }

    public static boolean insertMessage(String myUserId, String pushMessageId) {
        boolean isSuccess = false;

        try {
            PushMessageTable.ContentValuesBuilder builder = new PushMessageTable.ContentValuesBuilder();
            builder.pushMessageId(pushMessageId);
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);

            // With CONFLICT_IGNORE, a row that breaks a table constraint makes the insert return
            // -1 instead of throwing, and this method then reports false.
            if (db.insertWithOnConflict("push_message", null,
                    builder.build(),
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
}
