/*
 * Integer values for the account login status, out and in.
 */
package cn.obnotra.iov.app.data.database.table;

public final class AccountTableColumnsValues {
    public static final int LOGIN_STATUS_OUT = 0;
    public static final int LOGIN_STATUS_IN = 10;
}
