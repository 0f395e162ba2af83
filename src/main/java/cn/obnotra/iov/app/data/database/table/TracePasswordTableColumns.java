/*
 * Column names of trace_password, read by TracePasswordTable.restore and written by its builder.
 */
package cn.obnotra.iov.app.data.database.table;

/**
 * 轨迹查询密码表
 */
public final class TracePasswordTableColumns {
  public static final String ID = "_id";
  public static final String TRACE_PASSWORD_STATUS = "trace_password_status";
  public static final String TRACE_PASSWORD_DATA = "trace_password_data";
}
