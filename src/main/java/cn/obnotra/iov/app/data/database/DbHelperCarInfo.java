/*
 * Caches the user's cars in the car_info table, one row per car_id, where owner_id marks the cars
 * that belong to the user whose database is opened. Reads rebuild CarInfo objects through
 * CarInfo.restore, and writes go through DbUtils.updateOrInsertOneRow matched on car_id.
 * saveMyCarList replaces the owned set in one transaction: it first blanks owner_id on every row
 * the user owned, then sets it again on each car in the new list. Cars dropped from the list
 * therefore stay cached, but getMyCarList no longer returns them.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.database.table.CarInfoTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆信息数据缓存
 *
 */
public final class DbHelperCarInfo {

    /**
     * 返回用户的全部车辆信息
     */
    public static ArrayList<CarInfo> getMyCarList(String myUserId) {
        ArrayList<CarInfo> dataObject = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            // Filtering on owner_id excludes cars whose owner was blanked by saveMyCarList, even
            // though their rows remain.
            cursor = db.rawQuery("select * from car_info where owner_id=?;", new String[]{myUserId});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CarInfo carInfo = new CarInfo();
                    carInfo.restore(cursor);
                    dataObject.add(carInfo);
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
     * 返回用户已绑定设备的车辆信息
     */
    public static ArrayList<CarInfo> getMyBoundCarList(String myUserId) {
        ArrayList<CarInfo> dataObject = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            // Narrows getMyCarList to rows whose car_device_bind_status equals 1.
            cursor = db.rawQuery("select * from car_info where owner_id=? and car_device_bind_status=?;", new String[]{myUserId, "1"});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CarInfo carInfo = new CarInfo();
                    carInfo.restore(cursor);
                    dataObject.add(carInfo);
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
     * 删除联系人的相关车辆信息
     */
    @Deprecated
    public static void wipeCarInfo(String myUserId, String... ownerIds) {
        SQLiteDatabase db = null;
        //拼接字符串
        StringBuffer proStr = new StringBuffer("(");
        // Builds one placeholder per owner id; for example, three ids give "(?,?,?)", which pairs
        // with the ids passed as selection arguments.
        for (int i = 0, limit = ownerIds.length; i < limit; i++) {
            proStr.append("?");
            if (i != limit - 1) {
                proStr.append(",");
            }
        }
        proStr.append(")");
        try {
            db = OpenHelperUserData.getWritableDb(myUserId);
            db.beginTransaction();
            db.delete("car_info", "owner_id in " +
                    proStr, ownerIds);
            // The delete is the only statement in this transaction; an exception skips this call,
            // so nothing is committed.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("wipeCarInfo", ownerIds + "擦除联系人车信息失败");
            e.printStackTrace();
        } finally {
            DbUtils.endTransaction(db);
        }
    }

    /**
     * 保存单个车辆的信息
     */
    public static boolean saveCarInfo(String myUserId, String carId, ContentValues contentValues) {
        // The builder sets car_id to carId, so the stored row carries the same id that the
        // car_id=? match looks for.
        ContentValues scArgs = new CarInfoTable.ContentValuesBuilder(contentValues)
                .carId(carId).build();
        return !DbUtils.updateOrInsertOneRow(OpenHelperUserData.getWritableDb(myUserId),
                "car_info", scArgs, "car_id=?",
                new String[]{carId}).isFail();
    }

    /**
     * 删除车辆信息
     */
    public static boolean deleteCarInfo(String myUserId, String cid) {
        boolean isSuccess;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            int result = db.delete("car_info", "car_id" +
                    "=?;", new String[]{cid});
            // delete never returns a negative count, so any completed delete succeeds, even when
            // no row had that car_id.
            isSuccess = result > -1;
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Returns a new, empty CarInfo rather than null when cid is blank, no row matches or the query
     * fails; only the first matching row is restored.
     */
    public static CarInfo getCarInfo(String myUserId, String cid) {
        CarInfo dataObject = new CarInfo();
        if (!MyTextUtils.isBlank(cid)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
                cursor = db.rawQuery("select * from car_info where car_id=?;",
                        new String[]{cid});
                if (cursor != null && cursor.moveToNext()) {
                    dataObject.restore(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DbUtils.closeCursor(cursor);
            }
        }
        return dataObject;
    }

    /**
     * 保存我的车辆列表
     */
    public static boolean saveMyCarList(String myUserId, List<ContentValues> contentData) {
        boolean isSuccess = false;
        SQLiteDatabase db = null;
        try {
            db = OpenHelperUserData.getWritableDb(myUserId);
            db.beginTransaction();

            //第一步：清空已有车辆的owner_id
            ContentValues clear = new CarInfoTable.ContentValuesBuilder().ownerId("").build();
            db.update("car_info",
                    clear,
                    "owner_id=?",
                    new String[]{myUserId});

            for (ContentValues contentValue : contentData) {
                if (contentValue != null) {
                    // car_id selects the row to update or insert. Two entries with the same car_id
                    // write to the same row, so the later one wins.
                    String cid = contentValue.getAsString("car_id");
                    ContentValues scArgs = new CarInfoTable.ContentValuesBuilder(contentValue).ownerId(myUserId).build();
                    isSuccess = !DbUtils.updateOrInsertOneRow(db, "car_info", scArgs,
                            "car_id=?",
                            new String[]{cid}).isFail();
                    if (!isSuccess) {
                        // An early return ends the transaction unmarked, which also rolls back the
                        // owner clearing above.
                        return false;
                    }
                }
            }

            db.setTransactionSuccessful();
            // An empty list still commits, and the user then owns no cached cars.
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.endTransaction(db);
        }

        return isSuccess;
    }
}
