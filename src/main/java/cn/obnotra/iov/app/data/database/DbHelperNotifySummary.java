/*
 * Reads and writes the per-user notify_summary table, where rows are keyed by notify_type, in the
 * database that OpenHelperUserData returns for the given user id. The write methods can upsert or
 * update one type, zero its unread counts, delete it, or delete every row. getNotifySumarys loads
 * every row, most recently updated first, into a CardsData object. For a fixed set of types it
 * also builds notify cards and adds their unread counts to a combined total.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.SaveResult;
import cn.obnotra.iov.app.data.content.NotifySummary;
import cn.obnotra.iov.app.data.database.table.NotifySummaryTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.home.card.data.NotifyCard;

public class DbHelperNotifySummary {

    /**
     * 个人消息（系统消息，其他类型）
     *
     * @param type        消息类型
     * @param contentBean 设置的 bean
     */
    public static SaveResult saveNotify(String myUserId, String type, ContentValues contentBean) {
        // Updates or inserts a row keyed on notify_type through DbUtils.updateOrInsertOneRow, and
        // passes its SaveResult straight back.
        return DbUtils.updateOrInsertOneRow(OpenHelperUserData.getWritableDb(myUserId),
                "notify_summary",
                contentBean,
                "notify_type=?",
                new String[]{type});
    }

    public static NotifySummary getNotify(String myUserId, String type) {
        // The row that matches type is mapped to a NotifySummary by DbUtils.queryTableContent.
        return DbUtils.queryTableContent(myUserId,
                NotifySummary.class,
                "notify_summary",
                "notify_type=?",
                new String[]{type});
    }


    /**
     * Fills dataObject in place and returns the same instance. When no readable database is
     * available for the user, the object comes back unchanged.
     */
    public static CardsData getNotifySumarys(CardsData dataObject, String myUserId) {

        SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
        if (db != null) {
            getNotifySumarysAndLastMsgs(db, dataObject);
        }
        return dataObject;
    }

    private static void getNotifySumarysAndLastMsgs(SQLiteDatabase db,
                                                    CardsData chatsData) {
        Cursor notifySummariesCursor = null;
        try {
            String notifySummarySql = "SELECT * FROM notify_summary";
            // Rows come newest last_update_time first, so they reach typeToNotify and card
            // creation in that order.
            notifySummarySql = notifySummarySql + " ORDER BY last_update_time"
                    + " DESC";
            notifySummariesCursor = db.rawQuery(notifySummarySql, null);
            if (notifySummariesCursor == null) {
                return;
            }
            while (notifySummariesCursor.moveToNext()) {
                NotifySummary notifySummary = new NotifySummary();
                notifySummary.restore(notifySummariesCursor, false);

                String notifyType = notifySummary.type;
                // Rows without a type are skipped entirely. They are neither mapped nor counted.
                if (notifyType == null || notifyType.isEmpty()) {
                    continue;
                }

                // Every typed row is mapped, including rows whose type is outside the card types
                // below. A later row with the same type replaces the earlier entry.
                chatsData.typeToNotify.put(notifyType, notifySummary);

                // Only these six types get a card and add to the total. Example: a row of type
                // "89" with totalUnreadCount 3 and a row of type "score" with 2 raise
                // cardsTotalUnreadCount by 5, while a row of type "90" is only mapped. The total
                // is added to and never reset here, so a CardsData passed in twice accumulates
                // both counts.
                switch (notifyType) {
                    case "89":
                    case "91":
                    case "92":
                    case "93":
                    case "score":
                    case "88":
                        NotifyCard card = chatsData.createNotifyCard(notifyType);
                        chatsData.typeToNotifyCard.put(notifyType, card);
                        chatsData.cardsTotalUnreadCount += notifySummary.totalUnreadCount;
                        break;
                }
            }
        }  catch (Exception e) {
            // Any failure stops the loop, and whatever was already added to chatsData is kept. The
            // finally block still closes the cursor.
            e.printStackTrace();
        }finally {
            DbUtils.closeCursor(notifySummariesCursor);
        }
    }

    public static boolean deleteNotify(String myUserId, String type) {
        boolean isSuccess = false;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            // Returns true when delete reports a count of zero or more, which includes the case
            // where no row matched type. It returns false only when an exception is caught.
            if (db.delete("notify_summary",
                    "notify_type=?",
                    new String[]{type}) >= 0) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public static boolean deleteAllNotify(String myUserId) {
        boolean isSuccess = false;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            // Clears every row of the table for this user, with the same return rule as
            // deleteNotify.
            if (db.delete("notify_summary", null, null) >= 0) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 标为已读， not read => read
     */
    public static boolean setMessageRead(String myUserId, String type) {
        boolean isSuccess = false;
        // Sets both unread counters to zero and leaves other columns as they are. Unlike the
        // delete methods, success here needs at least one row to change, so a type with no row
        // returns false.
        ContentValues contentValues = new NotifySummaryTable.ContentValuesBuilder()
                .remindUnreadCount(0)
                .totalUnreadCount(0)
                .build();
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            if (db.update("notify_summary",
                    contentValues,
                    "notify_type=?",
                    new String[]{type}) > 0) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public static boolean updateGroupChat(String myUserId, String notifySummaryType,
                                          ContentValues builder) {
        // Unlike saveNotify, this goes through DbUtils.update rather than the update-or-insert
        // helper, and returns its boolean.
        return DbUtils.update(OpenHelperUserData.getWritableDb(myUserId),
                "notify_summary",
                builder,
                "notify_type=?",
                new String[]{notifySummaryType});
    }
}
