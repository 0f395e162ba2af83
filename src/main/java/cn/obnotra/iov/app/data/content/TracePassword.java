/*
 * Holds a trace password status and its stored data. Unlike the annotated rows, it restores itself
 * through TracePasswordTable instead of reflection, and it reuses that table's ContentValues
 * builder under its own name.
 */
package cn.obnotra.iov.app.data.content;

import android.database.Cursor;

import cn.obnotra.iov.app.data.database.table.TracePasswordTable;

public final class TracePassword extends TableContent
{
	public static final String VALUE_TRACE_PASSWORD_STATUS_UNSET = "1"; //未设置
	public static final String VALUE_TRACE_PASSWORD_STATUS_NO_NEED_UNSET = "2"; //不需要设置
	public static final String VALUE_TRACE_PASSWORD_STATUS_SETTED = "10"; //已设置
	
	public String tracePasswordStatus = "";
	public byte[] tracePasswordData;
	
	/**
	 * Only status 10 counts as set; the unset and not-needed statuses and the empty default all
	 * return false.
	 */
	public boolean isPasswordSetted(){
		return VALUE_TRACE_PASSWORD_STATUS_SETTED.equals(tracePasswordStatus);
	}
	
	@Override
	public void restore(Cursor cursor) {
		TracePasswordTable.restore(cursor, this);
	}
	
	public static class ContentValuesBuilder extends TracePasswordTable.ContentValuesBuilder{}
}
