/*
 * Reads and writes the app-wide account table through OpenHelperAppData. A login_status of 10
 * marks a row as logged in and 0 as logged out. getLoggedInAccount restores the most recent
 * logged-in row and resets any other logged-in rows to 0. saveAccount upserts a row keyed by
 * user_id, and logoutAllAccount sets every row to status 0.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.data.database.table.AccountTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.Log;

public final class DbHelperAccount {

    /**
     * Get the logged in account.
     * @return the logged in account data.
     */
    public static Account getLoggedInAccount() {
        // Returned even when no row matches or the query fails, so callers get an empty Account
        // rather than null.
        final Account dataObject = new Account();
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = OpenHelperAppData.getWritableDb();
            // Ordering by login_time descending makes the first row the most recent login.
            cursor = db.rawQuery("select * from account where login_status=? order by login_time desc;",
                    new String[]{String.valueOf(10)});
            if (null != cursor && cursor.moveToNext()) {
                dataObject.restore(cursor);
            }
            // A second matching row means several accounts are marked logged in; all rows except
            // the restored one get status 0, leaving exactly one logged-in row.
            if (cursor.moveToNext()) {
                ContentValues contentValues = new AccountTable.ContentValuesBuilder()
                        .putLoginStatus(0)
                        .build();
                int rowNum = db.update("account", contentValues, "_id<>?",
                        new String[]{String.valueOf(dataObject.getId())});
                Log.w("getLoggedInAccount", "更新脏数据:" + rowNum);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }

    /**
     * Update or insert the given account to database.
     * @param data an instance of Account class.
     * @return true if success.
     */
    public static boolean saveAccount(Account data) {
        final SQLiteDatabase db = OpenHelperAppData.getWritableDb();
        // Upserts using user_id from the account's own content values as the key. The result is
        // true unless the DbUtils helper reports failure.
        return !DbUtils.updateOrInsertOneRow(db, "account",
                data.getAllContentValues(), "user_id=?",
                new String[]{data.getAllContentValues().getAsString("user_id")}).isFail();
    }


    /**
     * Logout all in account.
     */
    public static int logoutAllAccount() {
        // Stays -1 only when the update throws; otherwise it holds the number of rows changed,
        // which can be 0.
        int rowNum = -1;
        try {
            final SQLiteDatabase db = OpenHelperAppData.getWritableDb();
            ContentValues contentValues = new AccountTable.ContentValuesBuilder()
                    .putLoginStatus(0)
                    .build();
            // Null where clause and arguments apply the update to every row.
            rowNum = db.update("account", contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

        }
        return rowNum;
    }

}
