/*
 * Stores offline-map city records in the app-wide baiducity table and reads them back.
 * getContentValues and cursorToData convert between a PeldenoOfflineMapSearchRecord and the
 * columns city_id, city_name, is_province and city_size. Every read goes through cursorToData.
 * saveBaiduCityData upserts by city_id inside one transaction, and clearTable deletes every row.
 * The queries list all rows, fetch one by city id, or search by a name substring.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.setting.offlinemap.PeldenoOfflineMapSearchRecord;

import java.util.ArrayList;
import java.util.List;

public final class DbHelperBaiduCity {



    /**
     * Returns an empty list, not null, when the table is empty or the query fails.
     */
    public static List<PeldenoOfflineMapSearchRecord> getAllCityData() {
        List<PeldenoOfflineMapSearchRecord> cityList = new ArrayList<>();
        Cursor cursor = null;

        try {
            final SQLiteDatabase db = OpenHelperAppData.getReadableDb();
            String sql = "select * from baiducity";
            cursor = db.rawQuery(sql, null);
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    PeldenoOfflineMapSearchRecord data = cursorToData(cursor);
                    if (data != null) {
                        cityList.add(data);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return cityList;
    }
    public static PeldenoOfflineMapSearchRecord getDataByCityId(int cityId) {
        // Stays null when no row matches or the query throws.
        PeldenoOfflineMapSearchRecord data = null;
        Cursor cursor = null;

        try {
            final SQLiteDatabase db = OpenHelperAppData.getReadableDb();
            StringBuilder sb = new StringBuilder();
            // cityId is an int, so it is appended directly as a number; limit 1 caps the result at
            // one row.
            sb.append("select * from ").append("baiducity")
                    .append(" where ").append("city_id").append(" = ").append(cityId)
                    .append(" limit 1");

            cursor = db.rawQuery(sb.toString(), null);
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // body never runs and null is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                data =cursorToData(cursor);
                cursor.moveToNext();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return data;
    }

    public static boolean clearTable(){
        boolean isSuccess=false;
        try {
            SQLiteDatabase database=OpenHelperAppData.getWritableDb();
            if (database!=null){
                // A null where clause deletes all rows, and the returned count is never negative.
                // Success is therefore false only when no database is returned or an exception
                // occurs.
                int rowId=database.delete("baiducity",null,null);
                isSuccess=rowId > -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

        }
        return isSuccess;
    }

    /**
     * All records are upserted by city_id in one transaction. Null entries are skipped, and the
     * first failed upsert stops the loop without marking the transaction successful, so rows
     * written earlier in this call are discarded. For example, with three records and a failure on
     * the second, nothing is committed. An empty or all-null list leaves isSuccess false.
     */
    public static boolean saveBaiduCityData(@NonNull List<PeldenoOfflineMapSearchRecord> data) {
        boolean isSuccess = false;
        SQLiteDatabase db = null;

        try {
            db = OpenHelperAppData.getWritableDb();
            db.beginTransaction();
            for (PeldenoOfflineMapSearchRecord cityData : data) {
                if (cityData == null) {
                    continue;
                }
                final ContentValues dataItem = getContentValues(cityData);
                if (dataItem == null) {
                    continue;
                }
                isSuccess = !DbUtils.updateOrInsertOneRow(
                        db,
                        "baiducity",
                        dataItem,
                        "city_id=?",
                        new String[]{
                                String.valueOf(cityData.cityID)
                        }).isFail();
                if (!isSuccess) {
                    break;
                }
            }
            if (isSuccess) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Ending the transaction commits only if setTransactionSuccessful was reached;
            // otherwise it rolls back.
            db.endTransaction();
        }
        return isSuccess;
    }

    public static List<PeldenoOfflineMapSearchRecord> queryList(String content) {
        List<PeldenoOfflineMapSearchRecord> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = OpenHelperAppData.getReadableDb();
            StringBuilder sb = new StringBuilder();
            sb.append("select * from ").append("baiducity")
                    .append(" where ").append("city_name").append(" like ?")
                    .append(" order by ").append("is_province").append(" desc;");
            // The text is bound as an argument and wrapped in % for a substring match. Any % or _
            // inside it acts as a LIKE wildcard. Larger is_province values sort first.
            cursor = db.rawQuery(sb.toString(), new String[]{"%" + content + "%"});
            if (null != cursor) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PeldenoOfflineMapSearchRecord data = cursorToData(cursor);
                    list.add(data);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                DbUtils.closeCursor(cursor);
            }
        }
        return list;

    }

    /**
     * Null input gives null. The record's cityType is stored in the is_province column.
     */
    private static ContentValues getContentValues(PeldenoOfflineMapSearchRecord data) {
        ContentValues values = null;
        if (data == null) {
            return null;
        } else {
            values = new ContentValues();
            values.put("city_name", data.cityName);
            values.put("city_id", data.cityID);
            values.put("is_province", data.cityType);
            values.put("city_size", data.size);
        }
        return values;
    }


    private static PeldenoOfflineMapSearchRecord cursorToData(Cursor cursor) {
        PeldenoOfflineMapSearchRecord data = null;

        if (cursor == null) {
            return null;
        } else {
            data = new PeldenoOfflineMapSearchRecord();
            // Columns are looked up by name on each row, so the select * column order doesn't
            // matter.
            data.cityID = cursor.getInt(cursor.getColumnIndex("city_id"));
            data.cityName = cursor.getString(cursor.getColumnIndex("city_name"));
            data.size = cursor.getInt(cursor.getColumnIndex("city_size"));
            // Any is_province value other than 1 is read back as 2; for example, 0 becomes 2.
            data.cityType = cursor.getInt(cursor.getColumnIndex("is_province")) == 1 ? 1 : 2;
        }
        return data;
    }
}
