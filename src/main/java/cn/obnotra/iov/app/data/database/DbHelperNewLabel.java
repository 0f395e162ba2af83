/*
 * Keeps a set of trace ids in the "newtracelabel" table of the app-wide database from
 * OpenHelperAppData, not a per-user one. Insert, delete and update each write a single trace_id
 * and log any exception instead of throwing. queryData returns all stored ids as a map whose keys
 * and values are the same id, so callers can use it as a membership lookup.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.NewLabelData;
import cn.obnotra.iov.app.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DbHelperNewLabel {

    public static void insertData(NewLabelData data) {

        SQLiteDatabase db;
        try {
            db = OpenHelperAppData.getWritableDb();
            ContentValues values = new ContentValues();
            values.put("trace_id", data.traceId);
            // A null database skips the write without logging.
            if (db != null) {
                db.insert("newtracelabel", null, values);
            }
        } catch (Exception e) {
            Log.e("新标签数据库Exception", e.toString());
        }

    }

    public static void deleteData(NewLabelData data){
        SQLiteDatabase db;
        try {
            db = OpenHelperAppData.getWritableDb();
            if (db != null) {
                db.delete("newtracelabel","trace_id = ? ",new String[]{""+data.traceId});
            }
        } catch (Exception e) {
            Log.e("新标签数据库Exception", e.toString());
        }
    }

    public static void updataData(NewLabelData data) {

        SQLiteDatabase db;
        try {
            ContentValues values = new ContentValues();
            db = OpenHelperAppData.getWritableDb();
            values.put("trace_id", data.traceId);

            if (db != null) {
                db.update("newtracelabel", values, "trace_id = ?", new String[]{"" + data.traceId});
            }
        } catch (Exception e) {
            Log.e("新标签数据库Exception", e.toString());
        }
    }

    public static Map<String, Object> queryData() {
        Cursor cursor = null;
        // Unlike the writers, this neither checks db for null nor catches exceptions, so failures
        // reach the caller.
        SQLiteDatabase db = OpenHelperAppData.getWritableDb();
        String sql = "select * from newtracelabel";
        Map<String,Object> traceIdMap = new HashMap<String,Object>();

        try {
            cursor = db.rawQuery(sql, null);
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                NewLabelData data = cursorToData(cursor);
                traceIdMap.put(data.traceId, data.traceId);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return traceIdMap;
    }

    private static NewLabelData cursorToData(Cursor c) {
        NewLabelData data = new NewLabelData();
        // Reads column 0, so SELECT * only maps correctly while trace_id is the table's first
        // column.
        data.traceId = c.getString(0);
        return data;
    }

}
