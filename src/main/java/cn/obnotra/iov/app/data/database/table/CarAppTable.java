/*
 * Defines the car_application table and a builder for its rows. The builder's setters write into
 * the inherited mValues under CarAppTableColumns names and return the builder, so calls chain. The
 * second constructor starts from a caller's ContentValues, which it hands to the base class.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

/**
 * DESC：车应用TABLE
 */
public class CarAppTable {
    public static final String TABLE_NAME = "car_application";

    public static void createTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("create table ");
        builder.append(TABLE_NAME);
        builder.append(" (");
        // Only _id is a key. app_id and cid carry no unique or not null constraint, so the same
        // app_id can appear in several rows.
        builder.append(CarAppTableColumns.ID).append(" integer primary key autoincrement, ");
        builder.append(CarAppTableColumns.APP_ID).append(" text, ");
        builder.append(CarAppTableColumns.CAR_ID).append(" text, ");
        builder.append(CarAppTableColumns.APP_NAME).append(" text, ");
        builder.append(CarAppTableColumns.APP_ICON).append(" text, ");
        // app_status, app_org_authorize and red_dot_status are integer columns; the rest besides
        // _id are text.
        builder.append(CarAppTableColumns.APP_STATUS).append(" integer, ");
        builder.append(CarAppTableColumns.APP_INTRO).append(" text, ");
        builder.append(CarAppTableColumns.APP_DETAIL).append(" text, ");
        builder.append(CarAppTableColumns.APP_LABELS).append(" text, ");
        builder.append(CarAppTableColumns.APP_PICS).append(" text, ");
        builder.append(CarAppTableColumns.APP_ORG).append(" text, ");
        builder.append(CarAppTableColumns.APP_ORG_AUTHORIZE).append(" integer, ");
        builder.append(CarAppTableColumns.APP_URL).append(" text, ");
        builder.append(CarAppTableColumns.APP_REQ_VERSION).append(" text, ");
        builder.append(CarAppTableColumns.RED_DOT_STATUS).append(" integer");
        builder.append(")");
        builder.append(";");

        db.execSQL(builder.toString());
    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder {

        /**
         * Starts from the base builder's own values.
         */
        public ContentValuesBuilder() {
        }

        /**
         * Starts from a caller's ContentValues, handed to the base builder.
         */
        public ContentValuesBuilder(ContentValues contentValues) {
            super(contentValues);
        }

        public ContentValuesBuilder appId(String appId) {
            mValues.put(CarAppTableColumns.APP_ID, appId);
            return this;
        }

        /**
         * Writes the column named cid, not car_id.
         */
        public ContentValuesBuilder carId(String carId) {
            mValues.put(CarAppTableColumns.CAR_ID, carId);
            return this;
        }

        public ContentValuesBuilder appName(String appName) {
            mValues.put(CarAppTableColumns.APP_NAME, appName);
            return this;
        }

        public ContentValuesBuilder appIcon(String appIcon) {
            mValues.put(CarAppTableColumns.APP_ICON, appIcon);
            return this;
        }

        public ContentValuesBuilder appStatus(int appStatus) {
            mValues.put(CarAppTableColumns.APP_STATUS, appStatus);
            return this;
        }

        public ContentValuesBuilder appIntro(String appIntro) {
            mValues.put(CarAppTableColumns.APP_INTRO, appIntro);
            return this;
        }

        public ContentValuesBuilder appDetail(String appDetail) {
            mValues.put(CarAppTableColumns.APP_DETAIL, appDetail);
            return this;
        }

        public ContentValuesBuilder appLabels(String appLabels) {
            mValues.put(CarAppTableColumns.APP_LABELS, appLabels);
            return this;
        }

        public ContentValuesBuilder appPics(String appPics) {
            mValues.put(CarAppTableColumns.APP_PICS, appPics);
            return this;
        }

        public ContentValuesBuilder appOrg(String appOrg) {
            mValues.put(CarAppTableColumns.APP_ORG, appOrg);
            return this;
        }

        /**
         * The value goes to app_org_authorize, an integer column.
         */
        public ContentValuesBuilder appAuthorize(int appAuthorize) {
            mValues.put(CarAppTableColumns.APP_ORG_AUTHORIZE, appAuthorize);
            return this;
        }

        public ContentValuesBuilder appUrl(String appUrl) {
            mValues.put(CarAppTableColumns.APP_URL, appUrl);
            return this;
        }

        public ContentValuesBuilder appReqVersion(String appReqVersion) {
            mValues.put(CarAppTableColumns.APP_REQ_VERSION, appReqVersion);
            return this;
        }

        /**
         * Writes red_dot_status as an integer.
         */
        public ContentValuesBuilder redDotstatus(int redDotstatus) {
            mValues.put(CarAppTableColumns.RED_DOT_STATUS, redDotstatus);
            return this;
        }
    }

}
