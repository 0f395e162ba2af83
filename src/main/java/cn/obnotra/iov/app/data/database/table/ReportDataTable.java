/*
 * Creates the report_data table of driving report data and builds ContentValues rows for it. Each
 * row is keyed by day_time together with car and owner ids. Apart from day_time, every report
 * section is stored as text. The builder's setter names do not always match their constants, as
 * noted below.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

import static cn.obnotra.iov.app.data.database.table.ReportDataTableColumns.*;

public class ReportDataTable {
    public static final String TABLE_NAME = "report_data";

    public static void createTable(SQLiteDatabase db) {
        // day_time is the only not-null column besides _id. There is no unique constraint on
        // day_time, car_id or owner_id, so repeated inserts for the same period and car give
        // separate rows.
        final String CREATE_TABLE_STRING = " (_id integer primary key autoincrement, day_time integer not null , "
                + "car_id text, owner_id text, month_medals text, event_data text, medal_data text, day_data text, "
                + "tip_data text, event_plan_data text, banner_year text );";
        // Plain create table fails if report_data already exists, so call this only while the
        // table is absent.
        db.execSQL("create table " + TABLE_NAME + CREATE_TABLE_STRING);
    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder {
        public ContentValuesBuilder() {
        }

        /**
         * Starts from a caller-supplied ContentValues handed to the base class; the setters then
         * add or overwrite keys in it.
         */
        public ContentValuesBuilder(ContentValues values) {
            super(values);
        }

        /**
         * day_time is declared integer, so the long written here is stored as a number.
         */
        public ContentValuesBuilder dayTime(long value) {
            mValues.put(DAY_TIME, value);
            return this;
        }

        public ContentValuesBuilder carId(String value) {
            mValues.put(CAR_ID, value);
            return this;
        }

        public ContentValuesBuilder ownerId(String value) {
            mValues.put(OWNER_ID, value);
            return this;
        }

        public ContentValuesBuilder monthMedals(String value) {
            mValues.put(MONTH_MEDALS, value);
            return this;
        }

        public ContentValuesBuilder eventData(String value) {
            mValues.put(EVENT_DATA, value);
            return this;
        }

        public ContentValuesBuilder medalData(String value) {
            mValues.put(MEDAL_DATA, value);
            return this;
        }

        public ContentValuesBuilder dayData(String value) {
            mValues.put(DAY_DATA, value);
            return this;
        }

        public ContentValuesBuilder tipData(String value) {
            mValues.put(TIP_DATA, value);
            return this;
        }

        /**
         * Writes EVENT_PLAN_DATA, the column event_plan_data, despite the shorter setter name.
         */
        public ContentValuesBuilder planData(String value) {
            mValues.put(EVENT_PLAN_DATA, value);
            return this;
        }

        /**
         * Writes BANNER_YEAR_DATA, whose column is banner_year.
         */
        public ContentValuesBuilder bannerData(String value) {
            mValues.put(BANNER_YEAR_DATA, value);
            return this;
        }
    }
}
