/*
 * Status codes as strings, matching the text-typed trace_password_status column, so they can be
 * passed straight to tracePasswordStatus or compared with the value restore reads back.
 */
package cn.obnotra.iov.app.data.database.table;

public final class TracePasswordTableColumnsValues {
    public static final String TRACE_PASSWORD_STATUS_UNSET = "1";
    public static final String TRACE_PASSWORD_STATUS_NO_NEED_UNSET = "2";
    public static final String TRACE_PASSWORD_STATUS_SETTED = "10";
}
