/*
 * Reads and writes the user_info and trace_password tables of the per-user database opened by
 * OpenHelperUserData. Getters return a bean that is never null. It is filled through restore from
 * the first matching row, and stays empty when nothing matches or the query fails. Saves go
 * through DbUtils.updateOrInsertOneRow. saveFriendsList relies on the is_friend flag: existing
 * friends first move from 1 to 2, then each friend in the new list is written back with 1, all in
 * one transaction. Trace password writes use no where clause, so they apply to whatever rows that
 * table holds.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.TracePassword;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.table.TracePasswordTable;
import cn.obnotra.iov.app.data.database.table.UserInfoTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

public final class DbHelperUserInfo {


    /**
     * A blank userId returns an empty UserInfo without touching the database. Otherwise only the
     * first row found for the id is restored.
     */
    public static UserInfo getUserInfo(String myUserId, String userId) {
        UserInfo dataObject = new UserInfo();

        if (MyTextUtils.isBlank(userId)) {
            return dataObject;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            // select * from user_info where user_id=?;
            String sql = "select * from user_info where user_id=?;";
            cursor = db.rawQuery(sql, new String[]{userId});
            if (cursor != null && cursor.moveToNext()) {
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
     * Saving one's own profile uses the same id both to open the database and as the user_id row
     * key.
     */
    public static boolean saveMyInfo(String myUserId, ContentValues values) {
        if (values == null) {
            return false;
        }

        return saveUserInfo(myUserId, myUserId, values);
    }

    /**
     * There is no try block here, so anything thrown while opening the database or writing the row
     * reaches the caller.
     */
    public static boolean saveUserInfo(String myUserId, String userId, ContentValues values) {
        SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
        // update user_info set ... where user_id=? ;
        return !DbUtils.updateOrInsertOneRow(db, "user_info", values,
                "user_id=?",
                new String[]{userId}).isFail();
    }

    /**
     * Replaces the friend set. For example, if A is stored with is_friend 1 and the new list holds
     * only B, A becomes 2 and B is written with 1, so getFriendsList then returns only B. Each
     * entry is matched by its own user_id. A null list throws inside the try and yields false. An
     * empty list only demotes the old friends and returns true.
     */
    public static boolean saveFriendsList(String myUserId, List<ContentValues> values_list) {

        boolean isSuccess = false;

        SQLiteDatabase db = null;
        try {
            db = OpenHelperUserData.getWritableDb(myUserId);
            // update user_info set ... where user_id=? ;
            db.beginTransaction();

            // 先将老好友标注。
            ContentValues values = new UserInfoTable.ContentValuesBuilder()
                    .putIsFriend(2)
                    .build();
            // Demotion comes first so that friends missing from the new list keep their rows but
            // drop out of the is_friend=1 query.
            db.update("user_info", values,
                    "is_friend=?",
                    new String[]{String.valueOf(1)});

            for (ContentValues contentValues : values_list) {
                if (contentValues == null) {
                    continue;
                }

                String user_id = contentValues.getAsString("user_id");
                contentValues = new UserInfoTable.ContentValuesBuilder(contentValues)
                        .putIsFriend(1)
                        .build();
                isSuccess = !DbUtils.updateOrInsertOneRow(db, "user_info",
                        contentValues,
                        "user_id=?",
                        new String[]{user_id}).isFail();
                // Returning here skips setTransactionSuccessful, so the transaction is ended in
                // finally without being marked successful.
                if (!isSuccess) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.endTransaction(db);
        }

        return isSuccess;
    }

    public static ArrayList<UserInfo> getFriendsList(String myUserId) {

        ArrayList<UserInfo> dataObject = new ArrayList<UserInfo>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            String sql = new StringBuilder("select * from ")
                    .append("user_info")
                    .append(" where ")
                    .append("is_friend")
                    .append("=?;").toString();
            cursor = db.rawQuery(sql, new String[]{String.valueOf(1)});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    UserInfo bean = new UserInfo();
                    bean.restore(cursor);
                    dataObject.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }
    /**
     * Restores the first trace_password row, if there is one. The table is read without any
     * filter.
     */
    public static TracePassword getTracePassword(String myUserId) {
        TracePassword dataObject = new TracePassword();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            // select * from trace_password
            String sql = new StringBuilder("select * from ")
                    .append("trace_password")
                    .toString();
            cursor = db.rawQuery(sql, null);

            if (cursor != null && cursor.moveToNext()) {
                dataObject.restore(cursor);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }

    public static boolean saveTracePassword(String myUserId, byte[] tracePasswordData) {
        ContentValues values = new TracePasswordTable.ContentValuesBuilder()
                .tracePasswordData(tracePasswordData)
                .build();
        return saveTracePasswordData(myUserId, values);
    }

    public static boolean setTracePasswordStatus(String myUserId, String tracePasswordStatus) {
        ContentValues values = new TracePasswordTable.ContentValuesBuilder()
                .tracePasswordStatus(tracePasswordStatus)
                .build();
        return saveTracePasswordData(myUserId, values);

    }

    /**
     * Shared by saveTracePassword and setTracePasswordStatus, each of which passes values built
     * with a single builder setter. The null where clause makes the update match every row of
     * trace_password.
     */
    private static boolean saveTracePasswordData(String myUserId, ContentValues values) {
        boolean isSuccess = false;

        SQLiteDatabase db = null;
        try {
            db = OpenHelperUserData.getWritableDb(myUserId);
            db.beginTransaction();
            isSuccess = !DbUtils.updateOrInsertOneRow(db,
                    "trace_password",
                    values, null, null).isFail();
            if (!isSuccess) {
                return false;
            }
            db.setTransactionSuccessful();
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.endTransaction(db);
        }

        return isSuccess;
    }

    /**
     * Clears all trace_password rows. True means only that no exception was thrown.
     */
    public static boolean deleteTracePassword(String myUserId) {
        boolean isSuccess = false;

        try {

            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);

            db.delete("trace_password", null, null);
            isSuccess = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }
}
