/*
 * Creates the trace_password table and converts between its rows and TracePassword objects.
 * restore copies the current cursor row into an object, and the builder writes a text status and a
 * blob of password data for inserts or updates.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.TracePassword;
import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

/**
 * 轨迹查询密码表
 */
public final class TracePasswordTable {
  public static final String TABLE_NAME = "trace_password";

  public static void createTable(SQLiteDatabase db) {
    final String CREATE_TABLE_STRING =
      " (_id integer primary key autoincrement, trace_password_status text, trace_password_data blob);";

    db.execSQL("create table " + TABLE_NAME + CREATE_TABLE_STRING);
  }

  /**
   * Reads from the row the cursor currently points at, so the caller must position it first. A
   * null cursor leaves tracePassword unchanged; otherwise tracePassword must be non-null.
   */
  public static void restore(Cursor cursor, TracePassword tracePassword) {
    if (cursor == null) {
      return;
    }

    int index = cursor.getColumnIndex(TracePasswordTableColumns.ID);
    // getColumnIndex returns -1 for a column missing from the query's projection, so each field is
    // only set when its column was selected, and the others keep their old values.
    if (index >= 0) {
      tracePassword.setId(cursor.getLong(index));
    }

    index = cursor.getColumnIndex(TracePasswordTableColumns.TRACE_PASSWORD_STATUS);
    if (index >= 0) {
      tracePassword.tracePasswordStatus = cursor.getString(index);
    }

    index = cursor.getColumnIndex(TracePasswordTableColumns.TRACE_PASSWORD_DATA);
    if (index >= 0) {
      tracePassword.tracePasswordData = cursor.getBlob(index);
    }
  }

  public static class ContentValuesBuilder extends BaseContentValuesBuilder {
    public ContentValuesBuilder() {

    }

    public ContentValuesBuilder tracePasswordStatus(String value) {
      mValues.put(TracePasswordTableColumns.TRACE_PASSWORD_STATUS, value);
      return this;
    }

    /**
     * The byte array is stored as-is in the blob column trace_password_data.
     */
    public ContentValuesBuilder tracePasswordData(byte[] value) {
      mValues.put(TracePasswordTableColumns.TRACE_PASSWORD_DATA, value);
      return this;
    }
  }

}
