/*
 * Column names for the account table, shared by AccountTable's schema, restore and builder so each
 * uses the same spelling; ID is the _id key.
 */
package cn.obnotra.iov.app.data.database.table;

public final class AccountTableColumns {
    public static final String ID = "_id";
    public static final String USER_ID = "user_id";
    public static final String USERNAME = "username";
    public static final String PELDENO_NUM = "peldeno_num";
    public static final String SESSION_ID = "session_id";
    public static final String MOBILE_NUM = "mobile_num";
    public static final String CUSTOMER_NUM = "customer_num";
    public static final String LOGIN_TIME = "login_time";
    public static final String LOGIN_STATUS = "login_status";

}
