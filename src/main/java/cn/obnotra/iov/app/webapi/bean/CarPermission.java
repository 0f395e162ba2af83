/*
 * Holds a car's permission settings as strings, turns them into ContentValues for the circle car
 * permission table, and builds a default set from string resources. The fields are filled either
 * by the caller or by getDefaultPermission. toContentValues copies whatever they hold, nulls
 * included, into the builder.
 */
package cn.obnotra.iov.app.webapi.bean;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;

import cn.obnotra.iov.app.data.database.table.CircleCarPermissionTable;
import cn.mitenix.peldeno3.R;

import java.io.Serializable;

public class CarPermission implements Serializable {

    public String status;
    public String gps;
    public String fuel;
    public String mile;
    public String fire;
    public String hit;
    public String violation;
    public String maintain;
    public String review;
    public String state;
    public String violation_at;

    /**
     * Maps each field to its builder setter one for one: gps goes to permissionCarPosition, status
     * to permissionCarStatus and violation_at to permissionAtViolation.
     */
    public ContentValues toContentValues() {
        return new CircleCarPermissionTable.ContentValuesBuilder()
                .permissionCarStatus(status)
                .permissionCarPosition(gps)
                .permissionFuel(fuel)
                .permissionMile(mile)
                .permissionFire(fire)
                .permissionHit(hit)
                .permissionViolation(violation)
                .permissionMaintain(maintain)
                .permissionReview(review)
                .permissionState(state)
                .permissionAtViolation(violation_at)
                .build();
    }

    /**
     * Reads each default from the context's resources. No default is set for violation_at, so it
     * stays null, and a default permission written through toContentValues passes null to
     * permissionAtViolation.
     */
    public static CarPermission getDefaultPermission(Context context) {
        final Resources resource = context.getResources();
        CarPermission permission = new CarPermission();
        permission.status = resource.getString(R.string.circle_car_permission_status_default);
        permission.gps = resource.getString(R.string.circle_car_permission_position_default);
        permission.fuel = resource.getString(R.string.circle_car_permission_fuel_default);
        permission.mile = resource.getString(R.string.circle_car_permission_mile_default);
        permission.fire = resource.getString(R.string.circle_car_permission_fire_default);
        permission.hit = resource.getString(R.string.circle_car_permission_hit_default);
        permission.violation = resource.getString(R.string.circle_car_permission_violation_default);
        permission.maintain = resource.getString(R.string.circle_car_permission_maintain_default);
        permission.review = resource.getString(R.string.circle_car_permission_review_default);
        permission.state = resource.getString(R.string.circle_car_permission_state_default);
        return permission;
    }

}
