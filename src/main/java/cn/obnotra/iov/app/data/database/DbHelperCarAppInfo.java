/*
 * Caches each car's applications in the car_application table of the user's own database, which is
 * opened through OpenHelperUserData by user id. A row is identified by the pair app_id and cid, so
 * every save goes through DbUtils.updateOrInsertOneRow with that pair as the match, and every
 * delete uses cid alone or cid with app_id. Reads rebuild CarAppInfo objects column by column, and
 * they parse the labels and pictures from JSON text with Gson type tokens. Errors are caught and
 * printed, so callers get 0, a partial or empty list, or false instead of an exception.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.applicationopen.model.LabelInfo;
import cn.obnotra.iov.app.data.database.table.CarAppTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 车应用信息数据库
 * 应用数据缓存
 *
 */
public final class DbHelperCarAppInfo {

    /**
     * 数据库car_application表中的应用数量（全部车子的应用）
     */
    public static int getAllAppCount(String myUserId) {
        // Declared outside the try so the finally block can close it even when the query throws.
        Cursor cursor = null;
        try {
            // The count covers the rows of every car in the table, not one cid.
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            String sql = "select count(*) from car_application";
            cursor = db.rawQuery(sql, null);
            // An aggregate query gives exactly one row, so this branch only guards against a null
            // or unreadable cursor.
            if (cursor == null || !cursor.moveToFirst()) {
                return 0;
            } else {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        // Reached only after an exception, because both branches inside the try return.
        return 0;
    }

    /**
     * 获取某个车子所有应用
     */
    public static ArrayList<CarAppInfo> getCarAppList(String myUserId, String carId) {
        // Created up front so callers always get a non-null list, even when opening the database
        // or the query fails.
        ArrayList<CarAppInfo> dataObject = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            cursor =
                    db.rawQuery("select * from car_application where cid=?;", new String[]{carId});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CarAppInfo carAppInfo = new CarAppInfo();
                    // If a column is absent, getColumnIndex returns -1 and the read fails; the
                    // outer catch then ends the loop, and the list keeps only the rows read before
                    // that.
                    carAppInfo.app_id = cursor.getString(cursor.getColumnIndex("app_id"));
                    carAppInfo.app_name = cursor.getString(cursor.getColumnIndex("app_name"));
                    carAppInfo.app_icon = cursor.getString(cursor.getColumnIndex("app_icon"));
                    carAppInfo.app_status = cursor.getInt(cursor.getColumnIndex("app_status"));
                    carAppInfo.app_intro = cursor.getString(cursor.getColumnIndex("app_intro"));
                    carAppInfo.app_detail = cursor.getString(cursor.getColumnIndex("app_detail"));

                    String tempLabels = cursor.getString(cursor.getColumnIndex("app_labels"));
                    String tempAppPics = cursor.getString(cursor.getColumnIndex("app_pics"));
                    // The inner try keeps a bad JSON value from dropping the whole row. If labels
                    // fail to parse, app_pics is skipped too and both stay as they were after
                    // construction, but the row is still added.
                    try {
                        carAppInfo.labels = MyJsonUtils.jsonToBean(tempLabels, new TypeToken<List<LabelInfo>>() {
                        }.getType());
                        carAppInfo.app_pics = MyJsonUtils.jsonToBean(tempAppPics, new TypeToken<List<String>>() {
                        }.getType());
                    } catch (Exception e) {
                        //解析失败时忽略
                    }

                    carAppInfo.app_org = cursor.getString(cursor.getColumnIndex("app_org"));
                    carAppInfo.app_org_authorize = cursor.getInt(cursor.getColumnIndex("app_org_authorize"));
                    carAppInfo.app_url = cursor.getString(cursor.getColumnIndex("app_url"));
                    carAppInfo.app_req_version = cursor.getString(cursor.getColumnIndex("app_req_version"));
                    carAppInfo.red_dot_status = cursor.getInt(cursor.getColumnIndex("red_dot_status"));

                    dataObject.add(carAppInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }

    /**
     * 保存某一辆车子的应用信息
     */
    public static boolean saveCarAppInfo(String myUserId, String cid, ContentValues contentValues) {
        // The builder takes the caller's values and sets the car column from cid, so the stored
        // row is tied to the same car that the match below uses.
        ContentValues scArgs = new CarAppTable.ContentValuesBuilder(contentValues).carId(cid)
                .build();
        // app_id from the caller's values and cid together select the row to update; when no row
        // matches, a new one is inserted.
        String id = scArgs.getAsString("app_id");
        return !DbUtils.updateOrInsertOneRow(OpenHelperUserData.getWritableDb(myUserId),
                "car_application", scArgs, "app_id=? and cid=?",
                new String[]{id, cid})
                .isFail();
    }

    /**
     * 保存多辆车子各自对应的多个应用信息
     */
    public static boolean saveCarAppList(String myUserId, Map<String, List<ContentValues>>
            contentData) {
        boolean bRet = false;
        SQLiteDatabase db = null;
        try {
            db = OpenHelperUserData.getWritableDb(myUserId);
            // All cars are written in one transaction, so a failure on any row discards every row
            // written before it.
            db.beginTransaction();
            Set<String> carIds = contentData.keySet();
            for (String cid : carIds) {
                // Blank car ids are skipped without error, and their application lists are not
                // saved.
                if (!MyTextUtils.isEmpty(cid)) {
                    List<ContentValues> contentValues = contentData.get(cid);
                    if (contentValues != null) {
                        for (ContentValues contentValue : contentValues) {
                            if (contentValue != null) {
                                String id = contentValue.getAsString("app_id");
                                ContentValues scArgs = new CarAppTable.ContentValuesBuilder
                                        (contentValue).carId(cid).build();
                                if (db != null) {
                                    bRet = !DbUtils.updateOrInsertOneRow(db, "car_application",
                                            scArgs, "app_id=? and cid=?",
                                            new String[]{id, cid}).isFail();
                                }
                                // Returning here still runs finally, which ends the transaction
                                // without marking it successful, so earlier rows are rolled back.
                                if (!bRet) {
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when no exception was thrown and every row was saved. An exception leaves bRet false, and the
            // transaction is never marked successful.
            db.setTransactionSuccessful();
            // Set explicitly so that an empty map, where the loop never runs, still returns true.
            bRet = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path; the writes are committed only if setTransactionSuccessful was
            // reached.
            DbUtils.endTransaction(db);
        }
        return bRet;
    }

    /**
     * 删除所有的车子应用
     */
    public static boolean deleteAllCarApps(String myUserId) {
        boolean isSuccess = false;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            if (db != null) {
                db.delete("car_application", null, null);
            }
            // True whenever no exception occurs, even if db was null and nothing was deleted.
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 删除cid对应的该车对应的所有app
     */
    public static boolean deleteCarApps(String myUserId, String cid) {
        boolean isSuccess = false;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            if (db != null) {
                int result = db.delete("car_application",
                        "cid=?",
                        new String[]{cid});
                // delete returns the count of removed rows, which is never negative, so any
                // completed call counts as success, including zero matches.
                isSuccess = result > -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * @param appId 应用id
     * @param cid   一辆车对应多个carApp
     * @return 删除的成功与否
     */
    public static boolean deleteAppInfo(String myUserId, String appId, String cid) {
        boolean isSuccess = false;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            if (db != null) {
                // Removes the app from this car only; rows with the same app_id under other cars
                // stay.
                int result = db.delete("car_application",
                        "app_id=? and cid=?",
                        new String[]{appId, cid});
                isSuccess = result > -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }
}
