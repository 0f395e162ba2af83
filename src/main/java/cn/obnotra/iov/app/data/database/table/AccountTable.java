/*
 * Defines the account table. createTable issues its CREATE statement, restore copies a positioned
 * cursor row into an Account, and ContentValuesBuilder collects column values for inserts or
 * updates. All three use AccountTableColumns names. user_id is required and unique, so SQLite
 * rejects a second row with the same user id.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public final class AccountTable {
    public static final String TABLE_NAME = "account";

    public static void createTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("create table ");
        builder.append(TABLE_NAME);
        builder.append(" (");
        // _id is assigned by SQLite; the builder has no setter for it.
        builder.append(AccountTableColumns.ID).append(" integer primary key autoincrement, ");
        builder.append(AccountTableColumns.USER_ID).append(" text not null unique, ");
        builder.append(AccountTableColumns.USERNAME).append(" text, ");
        builder.append(AccountTableColumns.SESSION_ID).append(" text, ");
        builder.append(AccountTableColumns.PELDENO_NUM).append(" text, ");
        builder.append(AccountTableColumns.MOBILE_NUM).append(" text, ");
        builder.append(AccountTableColumns.CUSTOMER_NUM).append(" text, ");
        builder.append(AccountTableColumns.LOGIN_TIME).append(" integer, ");
        builder.append(AccountTableColumns.LOGIN_STATUS).append(" integer");
        builder.append(")");
        builder.append(";");

        db.execSQL(builder.toString());
    }

    /**
     * Fills only the fields whose columns are in the cursor, since getColumnIndex returns -1 for
     * an absent column. A query selecting just user_id and login_status leaves the other Account
     * fields as they were. A null cursor changes nothing. Otherwise the cursor must already be on
     * a row, and account must not be null.
     */
    public static void restore(Cursor c, Account account) {
        if (c == null) {
            return;
        }

        int columnId;

        columnId = c.getColumnIndex(AccountTableColumns.ID);
        if (columnId >= 0) {
            account.setId(c.getLong(columnId));
        }

        columnId = c.getColumnIndex(AccountTableColumns.USER_ID);
        if (columnId >= 0) {
            account.setUserId(c.getString(columnId));
        }

        columnId = c.getColumnIndex(AccountTableColumns.USERNAME);
        if (columnId >= 0) {
            account.setUsername(c.getString(columnId));
        }

        columnId = c.getColumnIndex(AccountTableColumns.SESSION_ID);
        if (columnId >= 0) {
            account.setSessionId(c.getString(columnId));
        }

        columnId = c.getColumnIndex(AccountTableColumns.PELDENO_NUM);
        if (columnId >= 0) {
            account.setPeldenoNum(c.getString(columnId));
        }

        columnId = c.getColumnIndex(AccountTableColumns.MOBILE_NUM);
        if (columnId >= 0) {
            account.setMobileNum(c.getString(columnId));
        }

        columnId = c.getColumnIndex(AccountTableColumns.LOGIN_STATUS);
        if (columnId >= 0) {
            account.setLoginStatus(c.getInt(columnId));
        }

        columnId = c.getColumnIndex(AccountTableColumns.LOGIN_TIME);
        if (columnId >= 0) {
            account.setLoginTime(c.getLong(columnId));
        }
    }

    /**
     * Each put stores one column in the inherited mValues and returns the builder for chaining.
     * Putting the same column twice keeps the last value, since ContentValues keys are unique.
     */
    public static class ContentValuesBuilder extends BaseContentValuesBuilder {

        public ContentValuesBuilder putUserId(String userId) {
            mValues.put(AccountTableColumns.USER_ID, userId);
            return this;
        }

        public ContentValuesBuilder putUsername(String username) {
            mValues.put(AccountTableColumns.USERNAME, username);
            return this;
        }

        public ContentValuesBuilder putSessionId(String sessionId) {
            mValues.put(AccountTableColumns.SESSION_ID, sessionId);
            return this;
        }

        public ContentValuesBuilder putPeldenoNum(String peldenoNum) {
            mValues.put(AccountTableColumns.PELDENO_NUM, peldenoNum);
            return this;
        }

        public ContentValuesBuilder putMobileNum(String mobileNum) {
            mValues.put(AccountTableColumns.MOBILE_NUM, mobileNum);
            return this;
        }

        /**
         * login_status is an integer column; AccountTableColumnsValues names the values 0 and 10
         * for it.
         */
        public ContentValuesBuilder putLoginStatus(int loginStatus) {
            mValues.put(AccountTableColumns.LOGIN_STATUS, loginStatus);
            return this;
        }

        public ContentValuesBuilder putLoginTime(long loginTime) {
            mValues.put(AccountTableColumns.LOGIN_TIME, loginTime);
            return this;
        }

    }
}
