/*
 * Static SQLite helpers: build index SQL, end transactions and close cursors while swallowing
 * exceptions, update-or-insert a single row reported as a SaveResult code, and load TableContent
 * rows by reflection. queryTableContents opens the user's readable database and runs a select
 * built from the table name and where clause. It creates each row object through the no-argument
 * constructor, fills it with restore(cursor), then applies an optional filter. queryTableContent
 * takes the first result, or falls back to a fresh empty instance.
 */
package cn.obnotra.iov.app.data.database.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.SaveResult;
import cn.obnotra.iov.app.data.content.TableContent;
import cn.obnotra.iov.app.data.database.OpenHelperUserData;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class DbUtils {
	/**
	 * Returning true from filter drops that row from the result list; it does not keep it.
	 */
	public interface QueryFilter<T> {
		public boolean filter(T content);
	}
	
	public static String createIndexSql(String name, String... columnNames) {
		List<String> list = Arrays.asList(columnNames);
		// The table name is lowercased with the English locale, so the index name does not change
		// with the device locale.
		String idx = "create index " + name.toLowerCase(Locale.ENGLISH) + "_"
				+ MyTextUtils.join("_", list, null, null) + " on " + name
				+ " (" + MyTextUtils.join(",", list, null, null) + ");";
		return idx;
	}

	public static void endTransaction(SQLiteDatabase db) {
		if (db != null) {
			try {
				db.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void closeCursor(Cursor cursor) {
		if (cursor != null) {
			try {
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static SaveResult updateOrInsertOneRow(SQLiteDatabase db, String tableName,
			ContentValues cvs, String where, String[] whereArgs) {
		int rows = 0;
		SaveResult res = null;
		try{			
			// With CONFLICT_IGNORE a constraint violation affects zero rows instead of throwing,
			// so that case falls through to the insert attempt.
			rows = db.updateWithOnConflict(tableName, cvs, where, whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
			if (rows > 0) {
				// 2: updated
				res = new SaveResult(2);
			} else {
				// insertWithOnConflict returns -1 when the insert was ignored or failed, which is
				// mapped to code 0.
				long pos = db.insertWithOnConflict(tableName, null, cvs, SQLiteDatabase.CONFLICT_IGNORE);
				if (pos == -1) {
					// 0: error
					res = new SaveResult(0);
				} else {
					// 1: inserted
					res = new SaveResult(1);
				}
			}
		} catch (Throwable e) {
			Log.e("updateOrInsertOneRow", " error", e);
		}  
		
		// An exception leaves res null, so callers still receive a SaveResult, with code 0.
		return (res == null) ? new SaveResult(0) : res;
	}
	
	public static boolean update(SQLiteDatabase db, String tableName,
			ContentValues cvs, String where, String[] whereArgs) {
		int rows = 0;
		try{			
			rows = db.updateWithOnConflict(tableName, cvs, where, whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Throwable e) {
			Log.e("update", " error", e);
		}  
		
		// Returns false both when no row matched and when the update threw.
		return rows > 0;
	}
	
	
	public static <T extends TableContent> T queryTableContent(final String userId, final Class<T> tableContentEntityClass, 
			final String tableName, final String where, final String[] whereArgs){
		ArrayList<T> list = queryTableContents(userId, tableContentEntityClass, tableName, where, whereArgs);
		T obj = null;
		if (list != null && list.size() > 0) {
			obj = list.get(0);
		} else {
			try {
				// When no row matched, returns a new default instance rather than null; this needs
				// a public no-argument constructor, or a RuntimeException is thrown.
				Constructor<T> constructor = tableContentEntityClass.getConstructor();
				obj = constructor.newInstance(new Object[0]);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		
		return obj;
	}
	
	
	public static <T extends TableContent> ArrayList<T> queryTableContents(final String userId, final Class<T> tableContentEntityClass, 
			final String tableName, final String where, final String[] whereArgs){
		return queryTableContents(userId, tableContentEntityClass, tableName, where, whereArgs, null);
	}
	
	public static <T extends TableContent> ArrayList<T> queryTableContents(final String userId, final Class<T> tableContentEntityClass, 
			final String tableName, final String where, final String[] whereArgs, QueryFilter<T> filter){
		ArrayList<T> list = new ArrayList<T>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
			
			// The where clause is concatenated directly into the SQL, so it must be a non-empty
			// condition; only whereArgs are bound as values.
			cursor = db.rawQuery("select * from " + tableName + " where " + where + ";", whereArgs);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					Constructor<T> constructor = tableContentEntityClass.getConstructor();
					T obj = constructor.newInstance(new Object[0]);
					obj.restore(cursor);
					if(filter == null || !filter.filter(obj)){
						list.add(obj);
					}
				}
			}
		} catch (Exception e) {
			// Failures, including reflection errors, are only printed, and the rows collected so
			// far are returned.
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return list;
	}

}
