/*
 * Column name constants for circle_car_permission, with ID as the Android _id. The permission
 * names equal those in CircleCarPermissionTemplateTableColumns string for string, so a value read
 * from a template row under one name can be put under the same key for a car permission row.
 */
package cn.obnotra.iov.app.data.database.table;

import android.provider.BaseColumns;

public final class CircleCarPermissionTableColumns {
    public static final String ID = BaseColumns._ID;
    public static final String CIRCLE_ID = "circle_id";
    /**
     * Stored as text in the table, so car ids are compared as strings.
     */
    public static final String CAR_ID = "car_id";
    public static final String PERMISSION_CAR_STATUS = "permission_car_status";
    public static final String PERMISSION_CAR_POSITION = "permission_car_position";
    public static final String PERMISSION_FUEL = "permission_fuel";
    public static final String PERMISSION_MILE = "permission_mile";
    public static final String PERMISSION_FIRE = "permission_fire";
    public static final String PERMISSION_HIT = "permission_hit";
    public static final String PERMISSION_VIOLATION = "permission_violation";
    public static final String PERMISSION_MAINTAIN = "permission_maintain";
    public static final String PERMISSION_REVIEW = "permission_review";
    public static final String PERMISSION_STATE = "permission_state";
    public static final String PERMISSION_AT_VIOLATION = "permission_at_violation";
}
