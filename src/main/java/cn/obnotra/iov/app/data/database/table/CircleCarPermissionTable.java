/*
 * Defines the circle_car_permission table, which stores one row of permission strings per circle
 * and car pair, and a builder that writes those columns into ContentValues. createTable assembles
 * the column list in a StringBuilder and runs it once through execSQL. Each builder setter puts
 * one column and returns the builder, so calls chain before build(). Only circle_id and car_id are
 * required; every permission column may be left null.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public final class CircleCarPermissionTable {

    public static final String TABLE_NAME = "circle_car_permission";

    public static void createTable(SQLiteDatabase db) {
        final StringBuilder query = new StringBuilder();
        // The text begins with the opening parenthesis of the column list, and the table name is
        // prepended at execSQL time, giving create table circle_car_permission (...).
        query.append(" (").append(CircleCarPermissionTableColumns.ID).append(" integer primary key autoincrement, ");
        query.append(CircleCarPermissionTableColumns.CIRCLE_ID).append(" text not null, ");
        query.append(CircleCarPermissionTableColumns.CAR_ID).append(" text not null, ");
        // Permission columns are text with no not-null rule, so a row may omit any of them and
        // they read back as null.
        query.append(CircleCarPermissionTableColumns.PERMISSION_CAR_STATUS).append(" text, ");
        query.append(CircleCarPermissionTableColumns.PERMISSION_CAR_POSITION).append(" text, ");
        query.append(CircleCarPermissionTableColumns.PERMISSION_FUEL).append(" text, ");
        query.append(CircleCarPermissionTableColumns.PERMISSION_MILE).append(" text, ");
        query.append(CircleCarPermissionTableColumns.PERMISSION_FIRE).append(" text, ");
        query.append(CircleCarPermissionTableColumns.PERMISSION_HIT).append(" text, ");
        query.append(CircleCarPermissionTableColumns.PERMISSION_VIOLATION).append(" text, ");
        query.append(CircleCarPermissionTableColumns.PERMISSION_MAINTAIN).append(" text, ");
        query.append(CircleCarPermissionTableColumns.PERMISSION_REVIEW).append(" text, ");
        query.append(CircleCarPermissionTableColumns.PERMISSION_STATE).append(" text, ");
        query.append(CircleCarPermissionTableColumns.PERMISSION_AT_VIOLATION).append(" text,");
        // The composite unique constraint allows one row per circle and car pair: inserting circle
        // c1 with car 9 twice makes the second insert fail, while c1 with car 10 is accepted. The
        // comma after the last column above is needed because this constraint follows it in the
        // same list.
        query.append(" unique (");
        query.append(CircleCarPermissionTableColumns.CIRCLE_ID);
        query.append(", ");
        query.append(CircleCarPermissionTableColumns.CAR_ID);
        query.append(")");
        query.append(");");
        // There is no if-not-exists guard, so running this when the table already exists raises an
        // SQLException.
        db.execSQL("create table " + TABLE_NAME + query.toString());
    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder {
        /**
         * Starts from an empty set of values, for a fresh row.
         */
        public ContentValuesBuilder() {
        }

        /**
         * Starts from an existing set of values, so setters add to them or overwrite a column
         * already present.
         */
        public ContentValuesBuilder(ContentValues values) {
            super(values);
        }

        /**
         * Together with carId this forms the unique key, and an insert needs both because both
         * columns are not null.
         */
        public ContentValuesBuilder circleId(String circleId) {
            mValues.put(CircleCarPermissionTableColumns.CIRCLE_ID, circleId);
            return this;
        }

        public ContentValuesBuilder carId(String carId) {
            mValues.put(CircleCarPermissionTableColumns.CAR_ID, carId);
            return this;
        }

        public ContentValuesBuilder permissionCarStatus(String permissionCarStatus) {
            mValues.put(CircleCarPermissionTableColumns.PERMISSION_CAR_STATUS, permissionCarStatus);
            return this;
        }

        public ContentValuesBuilder permissionCarPosition(String permissionCarPosition) {
            mValues.put(CircleCarPermissionTableColumns.PERMISSION_CAR_POSITION, permissionCarPosition);
            return this;
        }

        public ContentValuesBuilder permissionFuel(String permissionFuel) {
            mValues.put(CircleCarPermissionTableColumns.PERMISSION_FUEL, permissionFuel);
            return this;
        }

        public ContentValuesBuilder permissionMile(String permissionMile) {
            mValues.put(CircleCarPermissionTableColumns.PERMISSION_MILE, permissionMile);
            return this;
        }

        public ContentValuesBuilder permissionFire(String permissionFire) {
            mValues.put(CircleCarPermissionTableColumns.PERMISSION_FIRE, permissionFire);
            return this;
        }

        public ContentValuesBuilder permissionHit(String permissionHit) {
            mValues.put(CircleCarPermissionTableColumns.PERMISSION_HIT, permissionHit);
            return this;
        }

        public ContentValuesBuilder permissionViolation(String permissionViolation) {
            mValues.put(CircleCarPermissionTableColumns.PERMISSION_VIOLATION, permissionViolation);
            return this;
        }

        public ContentValuesBuilder permissionMaintain(String permissionMaintain) {
            mValues.put(CircleCarPermissionTableColumns.PERMISSION_MAINTAIN, permissionMaintain);
            return this;
        }

        public ContentValuesBuilder permissionReview(String permissionReview) {
            mValues.put(CircleCarPermissionTableColumns.PERMISSION_REVIEW, permissionReview);
            return this;
        }

        public ContentValuesBuilder permissionState(String permissionState) {
            mValues.put(CircleCarPermissionTableColumns.PERMISSION_STATE, permissionState);
            return this;
        }
    
        public ContentValuesBuilder permissionAtViolation(String permissionAtViolation) {
            mValues.put(CircleCarPermissionTableColumns.PERMISSION_AT_VIOLATION, permissionAtViolation);
            return this;
        }

    }

}
