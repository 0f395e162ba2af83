/*
 * Reads and writes the per-car daily report rows of the report_data table, in the database that
 * OpenHelperUserData opens for the given user id. Each getter builds a query filtered by car_id
 * and walks the cursor. It turns one JSON column of each row, or the whole row through
 * ReportDataInfo.restore, into beans, and closes the cursor in finally through
 * DbUtils.closeCursor. saveReportData writes rows inside one transaction, keyed by day_time and
 * car_id, and can first blank the event plan and banner columns. clearReportCache empties the
 * table for all cars.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.ReportDataInfo;
import cn.obnotra.iov.app.data.database.table.ReportDataTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.report.bean.Event;
import cn.obnotra.iov.app.report.bean.ReportDataBean;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public final class DbHelperReportInfo {
    private static final String TAG = "DbHelperReportInfo";

    /**
     * Gathers events across every stored day of the car, newest day first. Each row's event_data
     * holds a JSON array that is parsed as List<Event> and appended, so the result is the
     * concatenation of the rows in that order. Rows that parse to null are skipped, and an
     * exception returns the events collected so far rather than null.
     */
    public static List<Event> getCarEvents(String myUserId, String carId) {
        List<Event> dataObject = new ArrayList<Event>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            // select event_data from report_data where car_id=? order by day_time
            // desc;
            String sql = new StringBuilder("select ")
                    .append("event_data ")
                    .append("from ").append("report_data")
                    .append(" where ").append("car_id")
                    .append("=? ")
                    .append(" order by ")
                    .append("day_time")
                    .append(" desc;").toString();
            cursor = db.rawQuery(sql, new String[] { carId });
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String json = cursor.getString(0);
                    // The anonymous TypeToken subclass carries the generic List<Event> type to the
                    // parser, which a plain class literal cannot express.
                    List<Event> listData = (List<Event>) MyJsonUtils.jsonToBean(json,
                            new TypeToken<List<Event>>() {
                            }.getType());
                    if (listData != null) {
                        dataObject.addAll(listData);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return dataObject;
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }

    /**
     * Returns the day_data beans whose day_time lies strictly between day minus 30 days and day,
     * oldest first. Unlike the other getters it returns null when any exception occurs, so callers
     * must check for null as well as for an empty list.
     */
    public static List<ReportDataBean.DayData> getRptDataList(String myUserId, String carId, long day) {
        // This is 2,592,000, the seconds in 30 days, so the subtraction treats day as seconds. For
        // day = 5,000,000 the window is 2,408,000 < day_time < 5,000,000.
        long cut = 60 * 60 * 24 * 30; // 获取最近一个月的数据
        long dayCutoff = day - cut;

        List<ReportDataBean.DayData> dataObject = new ArrayList<ReportDataBean.DayData>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            // select day_data from report_data where car_id=? and day_time<? and
            // day_time>? order by day_time asc;
            String sql = new StringBuilder("select ")
                    .append("day_data")
                    .append(" from ").append("report_data")
                    .append(" where ").append("car_id")
                    .append("=? ")
                    .append(" and ").append("day_time").append("<?")
                    .append(" and ").append("day_time").append(">?")
                    .append(" order by ").append("day_time")
                    .append(" asc;").toString();

            // The bind order must follow the placeholders: carId, then the upper bound for
            // day_time<?, then the lower bound for day_time>?. Both bounds are exclusive, so a row
            // stamped exactly at day is not returned.
            cursor = db.rawQuery(sql, new String[] { carId, day + "", dayCutoff + "" });
            if (cursor != null) {
                while (cursor.moveToNext()) {

                    String json = cursor.getString(0);
                    ReportDataBean.DayData obj = (ReportDataBean.DayData) MyJsonUtils.jsonToBean(json,
                            ReportDataBean.DayData.class);
                    if (obj != null) {
                        dataObject.add(obj);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }

    /**
     * Collects the per-day medal of each stored day of the car, newest first. Blank medal_data
     * cells and JSON that yields null are skipped, and an exception returns the medals read so
     * far.
     */
    public static List<ReportDataBean.CommonMedal> getCarDayMedals(String myUserId, String carId) {
        List<ReportDataBean.CommonMedal> dataObject = new ArrayList<ReportDataBean.CommonMedal>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            // select medal_data from report_data where car_id=? order by
            // day_time desc;
            String sql = new StringBuilder("select ")
                    .append("medal_data ")
                    .append("from ").append("report_data")
                    .append(" where ").append("car_id")
                    .append("=? ")
                    .append(" order by ")
                    .append("day_time")
                    .append(" desc;").toString();
            cursor = db.rawQuery(sql, new String[] { carId });
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String jsonStr = cursor.getString(0);
                    if (MyTextUtils.isNotBlank(jsonStr)) {
                        ReportDataBean.CommonMedal bean = (ReportDataBean.CommonMedal) MyJsonUtils.jsonToBean(jsonStr,
                                ReportDataBean.CommonMedal.class);
                        if (bean != null) {
                            dataObject.add(bean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return dataObject;
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }

    /**
     * Same walk as getCarDayMedals but over the month_medals column, so the list holds one entry
     * for each stored day row that carries a month medal, newest first.
     */
    public static List<ReportDataBean.CommonMedal> getCarMonthMedals(String myUserId, String carId) {
        List<ReportDataBean.CommonMedal> dataObject = new ArrayList<ReportDataBean.CommonMedal>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            // select month_medals from report_data where car_id=? order by
            // day_time desc;
            String sql = new StringBuilder("select ")
                    .append("month_medals")
                    .append(" from ").append("report_data")
                    .append(" where ").append("car_id")
                    .append("=? ")
                    .append(" order by ")
                    .append("day_time")
                    .append(" desc;").toString();

            cursor = db.rawQuery(sql, new String[] { carId });
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String jsonStr = cursor.getString(0);
                    if (MyTextUtils.isNotBlank(jsonStr)) {
                        ReportDataBean.CommonMedal bean = (ReportDataBean.CommonMedal) MyJsonUtils.jsonToBean(jsonStr,
                                ReportDataBean.CommonMedal.class);
                        if (bean != null) {
                            dataObject.add(bean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return dataObject;
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }

    /**
     * Returns full rows rather than one JSON column. ReportDataInfo.restore reads from the cursor
     * positioned on each row, so the select * must keep supplying the columns restore reads.
     */
    public static List<ReportDataInfo> getReportData(String myUserId, String carId) {
        List<ReportDataInfo> dataObject = new ArrayList<ReportDataInfo>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            // select * from report_data where car_id=? order by day_time desc;
            String sql = new StringBuilder("select ")
                    .append("*")
                    .append(" from ").append("report_data")
                    .append(" where ").append("car_id")
                    .append("=? ")
                    .append(" order by ")
                    .append("day_time")
                    .append(" desc;").toString();
            cursor = db.rawQuery(sql, new String[] { carId });
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ReportDataInfo bean = new ReportDataInfo();
                    bean.restore(cursor);
                    dataObject.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return dataObject;
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }

    /**
     * Stores a batch of day rows for the car in one transaction and returns the outcome of the
     * last row written. A null list returns false. An empty list returns false unless a clear is
     * requested, and even then the loop never runs, so the result is false whatever the clear did.
     */
    public static boolean saveReportData(String myUserId, String carId, boolean isClearEventPlan,
            List<ContentValues> data) {
        if (data == null) {
            return false;
        }

        if (isClearEventPlan != true && data.isEmpty()) {
            return false;
        }

        boolean isSuccess = false;
        boolean isDel = false;
        SQLiteDatabase db = null;
        try {
            db = OpenHelperUserData.getWritableDb(myUserId);
            // update report_data set ... where day_time=? and car_id=?
            db.beginTransaction();

            // Blanks event_plan_data and banner_year on the rows matched by car_id. The outcome
            // only feeds the log below and does not change the return value.
            if (isClearEventPlan) {
                ContentValues values = new ContentValues();
                values.put("event_plan_data", "");
                values.put("banner_year", "");

                isDel = DbUtils.updateOrInsertOneRow(db, "report_data",
                        values,
                        "car_id=?",
                        new String[] { carId }).isFail() ? false : true;
            }
            // Runs whether or not a clear was asked for. Without one, isDel stays false and the
            // message reports failure.
            Log.i(TAG, "清除tip数据和banner数据" + (isDel ? "成功" : "失败"));

            for (ContentValues contentValues : data) {
                if (contentValues == null) {
                    continue;
                }

                // day is read before the builder replaces contentValues, so the where clause uses
                // the day_time the caller supplied. The builder then stamps the car id and owner
                // id on each row.
                String day = contentValues.getAsString("day_time");
                contentValues = new ReportDataTable.ContentValuesBuilder(contentValues).carId(carId)
                        .ownerId(myUserId).build();

                isSuccess = DbUtils
                        .updateOrInsertOneRow(db, "report_data",
                                contentValues,
                                "day_time=? and car_id=?",
                                new String[] { day, carId }).isFail() ? false : true;
                // The first failing row stops the loop, but setTransactionSuccessful below still
                // runs, so rows written before it are kept while the method returns false.
                if (!isSuccess) {
                    Log.i(TAG, "存储用车报告数据失败，day=" + day + " contentValues= "
                            + contentValues.toString());
                    break;
                }
            }

            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.endTransaction(db);
        }

        return isSuccess;
    }

    /**
     * Deletes every report_data row for all cars in this user's database. delete returns the count
     * of removed rows, never below zero, so the result is true whenever no exception is thrown,
     * including on an empty table.
     */
    public static boolean clearReportCache(String myUserId) {
        boolean isSuccess = false;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);

            int count = db.delete("report_data", null,
                    null);
            if (count > -1) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

}
