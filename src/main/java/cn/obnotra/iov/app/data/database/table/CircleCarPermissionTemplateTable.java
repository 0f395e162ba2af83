/*
 * Manages the circle_car_permission_template table: it creates the table, inserts a default
 * template, reads a cursor row back into a CircleCarPermissionTemplate, and builds ContentValues
 * for its columns. On the write path, the template's values pass through ContentValuesBuilder into
 * SQLiteDatabase.insert. On the read path, restore copies a positioned cursor row into the
 * object's fields. Each template gets a UUID-based template_id and a type string from
 * CircleCarPermissionTemplateTableColumnsValues.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public final class CircleCarPermissionTemplateTable {

    public static final String TABLE_NAME = "circle_car_permission_template";

    public static void createTable(SQLiteDatabase db) {
        final StringBuilder query = new StringBuilder();
        // The table name is added when the statement runs, so this text starts with the opening
        // parenthesis of the column list.
        query.append(" (").append(CircleCarPermissionTemplateTableColumns.ID)
                .append(" integer primary key autoincrement, ");
        // template_id is unique and not null, so each template needs its own id;
        // addDefaultTemplate supplies a fresh random UUID for this.
        query.append(CircleCarPermissionTemplateTableColumns.TEMPLATE_ID).append(" text not null unique, ");
        // template_name and template_type are also not null, so an insert that leaves either one
        // out fails.
        query.append(CircleCarPermissionTemplateTableColumns.TEMPLATE_NAME).append(" text not null, ");
        query.append(CircleCarPermissionTemplateTableColumns.TEMPLATE_TYPE).append(" text not null, ");
        // The permission columns are nullable text and use the same names as
        // circle_car_permission.
        query.append(CircleCarPermissionTemplateTableColumns.PERMISSION_CAR_STATUS).append(" text, ");
        query.append(CircleCarPermissionTemplateTableColumns.PERMISSION_CAR_POSITION).append(" text, ");
        query.append(CircleCarPermissionTemplateTableColumns.PERMISSION_FUEL).append(" text, ");
        query.append(CircleCarPermissionTemplateTableColumns.PERMISSION_MILE).append(" text, ");
        query.append(CircleCarPermissionTemplateTableColumns.PERMISSION_FIRE).append(" text, ");
        query.append(CircleCarPermissionTemplateTableColumns.PERMISSION_HIT).append(" text, ");
        query.append(CircleCarPermissionTemplateTableColumns.PERMISSION_VIOLATION).append(" text, ");
        query.append(CircleCarPermissionTemplateTableColumns.PERMISSION_MAINTAIN).append(" text, ");
        query.append(CircleCarPermissionTemplateTableColumns.PERMISSION_REVIEW).append(" text,");
        query.append(CircleCarPermissionTemplateTableColumns.PERMISSION_STATE).append(" text,");
        query.append(CircleCarPermissionTemplateTableColumns.PERMISSION_AT_VIOLATION).append(" text");
        query.append(");");
        // There is no if-not-exists guard, so a second call on the same database raises an
        // SQLException.
        db.execSQL("create table " + TABLE_NAME + query.toString());
    }

    /**
     * Starts from pt.getAllContentValues(), then puts a new UUID string as template_id and "1" as
     * template_type, replacing any values pt already held for those keys. template_name is not set
     * here, so it must come from pt's values because the column is not null.
     */
    public static void addDefaultTemplate(SQLiteDatabase db,
            CircleCarPermissionTemplate pt) {
        ContentValues values = new ContentValuesBuilder(pt.getAllContentValues())
                .templatetId(CircleCarPermissionTemplateTableColumnsValues.getTemplateId())
                .templateType(CircleCarPermissionTemplateTableColumnsValues.TEMPLATE_TYPE_DEFAULT)
                .build();
        // SQLiteDatabase.insert reports a failed insert, such as a not-null violation, by
        // returning -1 instead of throwing, and this method returns nothing to its caller.
        db.insert(CircleCarPermissionTemplateTable.TABLE_NAME, null, values);
    }

    /**
     * Copies the cursor's current row into content, one column at a time. The cursor must already
     * be on a row. A null cursor leaves content unchanged, and content must be non-null whenever
     * the cursor is.
     */
    public static void restore(Cursor cursor, CircleCarPermissionTemplate content) {
        if (cursor != null) {
            // getColumnIndex returns -1 for a column missing from the query's projection, so each
            // field is set only when its column was selected. A query that selects only _id and
            // template_name leaves every other field as it was.
            int columnIndex = cursor.getColumnIndex(CircleCarPermissionTemplateTableColumns.ID);
            if (columnIndex >= 0) {
                content.setId(cursor.getLong(columnIndex));
            }

            columnIndex = cursor.getColumnIndex(CircleCarPermissionTemplateTableColumns.TEMPLATE_ID);
            if (columnIndex >= 0) {
                // For a selected column holding SQL NULL, getString gives null, so the field is
                // cleared rather than kept.
                content.templateId = cursor.getString(columnIndex);
            }

            columnIndex = cursor.getColumnIndex(CircleCarPermissionTemplateTableColumns.TEMPLATE_NAME);
            if (columnIndex >= 0) {
                content.templateName = cursor.getString(columnIndex);
            }

            columnIndex = cursor.getColumnIndex(CircleCarPermissionTemplateTableColumns.TEMPLATE_TYPE);
            if (columnIndex >= 0) {
                content.templateType = cursor.getString(columnIndex);
            }

            columnIndex = cursor.getColumnIndex(CircleCarPermissionTemplateTableColumns.PERMISSION_CAR_STATUS);
            if (columnIndex >= 0) {
                content.permissionCarStatus = cursor.getString(columnIndex);
            }

            columnIndex = cursor.getColumnIndex(CircleCarPermissionTemplateTableColumns.PERMISSION_CAR_POSITION);
            if (columnIndex >= 0) {
                content.permissionCarPosition = cursor.getString(columnIndex);
            }

            columnIndex = cursor.getColumnIndex(CircleCarPermissionTemplateTableColumns.PERMISSION_FUEL);
            if (columnIndex >= 0) {
                content.permissionFuel = cursor.getString(columnIndex);
            }

            columnIndex = cursor.getColumnIndex(CircleCarPermissionTemplateTableColumns.PERMISSION_MILE);
            if (columnIndex >= 0) {
                content.permissionMile = cursor.getString(columnIndex);
            }

            columnIndex = cursor.getColumnIndex(CircleCarPermissionTemplateTableColumns.PERMISSION_FIRE);
            if (columnIndex >= 0) {
                content.permissionFire = cursor.getString(columnIndex);
            }

            columnIndex = cursor.getColumnIndex(CircleCarPermissionTemplateTableColumns.PERMISSION_HIT);
            if (columnIndex >= 0) {
                content.permissionHit = cursor.getString(columnIndex);
            }

            columnIndex = cursor.getColumnIndex(CircleCarPermissionTemplateTableColumns.PERMISSION_VIOLATION);
            if (columnIndex >= 0) {
                content.permissionViolation = cursor.getString(columnIndex);
            }

            columnIndex = cursor.getColumnIndex(CircleCarPermissionTemplateTableColumns.PERMISSION_MAINTAIN);
            if (columnIndex >= 0) {
                content.permissionMaintain = cursor.getString(columnIndex);
            }

            columnIndex = cursor.getColumnIndex(CircleCarPermissionTemplateTableColumns.PERMISSION_REVIEW);
            if (columnIndex >= 0) {
                content.permissionReview = cursor.getString(columnIndex);
            }

            columnIndex = cursor.getColumnIndex(CircleCarPermissionTemplateTableColumns.PERMISSION_STATE);
            if (columnIndex >= 0) {
                content.permissionState = cursor.getString(columnIndex);
            }
    
            // This is the last column read. A new permission column needs a constant, a
            // create-table entry, a builder setter and a block here, or it is never restored.
            columnIndex = cursor.getColumnIndex(CircleCarPermissionTemplateTableColumns.PERMISSION_AT_VIOLATION);
            if (columnIndex >= 0) {
                content.permissionAtViolation = cursor.getString(columnIndex);
            }

        }
    }

    /**
     * Chained setters that put template columns into the inherited values; build() then returns
     * them for an insert or update.
     */
    public static class ContentValuesBuilder extends BaseContentValuesBuilder {
        public ContentValuesBuilder() {
            super();
        }

        /**
         * Starts from given values, as addDefaultTemplate does with the template's own values.
         */
        public ContentValuesBuilder(ContentValues values) {
            super(values);
        }

        /**
         * Puts template_id. The table accepts each value only once, so reusing another row's id
         * makes this insert fail.
         */
        public ContentValuesBuilder templatetId(String templateId) {
            mValues.put(CircleCarPermissionTemplateTableColumns.TEMPLATE_ID, templateId);
            return this;
        }

        public ContentValuesBuilder templateName(String templateName) {
            mValues.put(CircleCarPermissionTemplateTableColumns.TEMPLATE_NAME, templateName);
            return this;
        }

        /**
         * CircleCarPermissionTemplateTableColumnsValues holds "1" for default templates and "2"
         * for custom ones.
         */
        public ContentValuesBuilder templateType(String templateType) {
            mValues.put(CircleCarPermissionTemplateTableColumns.TEMPLATE_TYPE, templateType);
            return this;
        }

        public ContentValuesBuilder permissionCarStatus(String permissionCarStatus) {
            mValues.put(CircleCarPermissionTemplateTableColumns.PERMISSION_CAR_STATUS, permissionCarStatus);
            return this;
        }

        public ContentValuesBuilder permissionCarPosition(String permissionCarPosition) {
            mValues.put(CircleCarPermissionTemplateTableColumns.PERMISSION_CAR_POSITION, permissionCarPosition);
            return this;
        }

        public ContentValuesBuilder permissionFuel(String permissionFuel) {
            mValues.put(CircleCarPermissionTemplateTableColumns.PERMISSION_FUEL, permissionFuel);
            return this;
        }

        public ContentValuesBuilder permissionMile(String permissionMile) {
            mValues.put(CircleCarPermissionTemplateTableColumns.PERMISSION_MILE, permissionMile);
            return this;
        }

        public ContentValuesBuilder permissionFire(String permissionFire) {
            mValues.put(CircleCarPermissionTemplateTableColumns.PERMISSION_FIRE, permissionFire);
            return this;
        }

        public ContentValuesBuilder permissionHit(String permissionHit) {
            mValues.put(CircleCarPermissionTemplateTableColumns.PERMISSION_HIT, permissionHit);
            return this;
        }

        public ContentValuesBuilder permissionViolation(String permissionViolation) {
            mValues.put(CircleCarPermissionTemplateTableColumns.PERMISSION_VIOLATION, permissionViolation);
            return this;
        }

        public ContentValuesBuilder permissionMaintain(String permissionMaintain) {
            mValues.put(CircleCarPermissionTemplateTableColumns.PERMISSION_MAINTAIN, permissionMaintain);
            return this;
        }

        public ContentValuesBuilder permissionReview(String permissionReview) {
            mValues.put(CircleCarPermissionTemplateTableColumns.PERMISSION_REVIEW, permissionReview);
            return this;
        }

        public ContentValuesBuilder permissionState(String permissionState) {
            mValues.put(CircleCarPermissionTemplateTableColumns.PERMISSION_STATE, permissionState);
            return this;
        }
    
        /**
         * As with every setter, calling this twice keeps only the second value, since
         * ContentValues holds one value per key.
         */
        public ContentValuesBuilder permissionAtViolation(String permissionAtViolation) {
            mValues.put(CircleCarPermissionTemplateTableColumns.PERMISSION_AT_VIOLATION, permissionAtViolation);
            return this;
        }
    }
}
