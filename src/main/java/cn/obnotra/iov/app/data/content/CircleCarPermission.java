/*
 * Holds the on/off switches that decide which of a car's data a circle may see, one row per circle
 * and car, with each switch stored as "1" or "0". The static check isCarPermissionInCricleOn looks
 * up the car and its permission row through AppHelper's car and group data. It treats an
 * enterprise device as allowed and otherwise allows access when any of four switches is on.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;
import cn.obnotra.iov.app.sys.AppHelper;

@Table(tableName = "circle_car_permission", idColumnName = "_id")
public final class CircleCarPermission extends TableContent {

    /**
     * 权限的开关状态：开 & 关
     */
    public static final String PERMISSION_ON = "1";
    /**
     * Permission fields default to empty, which isPermissionOn treats as off, the same as
     * PERMISSION_OFF.
     */
    public static final String PERMISSION_OFF = "0";

    /**
     * 圈子的id
     */
    @Column(name = "circle_id")
    public String circleId = "";

    /**
     * 车的id
     */
    @Column(name = "car_id")
    public String carId = "";

    /**
     * 实时状态的权限
     */
    @Column(name = "permission_car_status")
    public String permissionCarStatus = "";

    /**
     * 实时位置的权限
     */
    @Column(name = "permission_car_position")
    public String permissionCarPosition = "";

    /**
     * 油量
     */
    @Column(name = "permission_fuel")
    public String permissionFuel = "";

    /**
     * 里程
     */
    @Column(name = "permission_mile")
    public String permissionMile = "";

    /**
     * 点火熄火的权限
     */
    @Column(name = "permission_fire")
    public String permissionFire = "";

    /**
     * 碰撞的权限
     */
    @Column(name = "permission_hit")
    public String permissionHit = "";

    /**
     * 周边违章的权限
     */
    @Column(name = "permission_violation")
    public String permissionViolation = "";

    /**
     * 保养的权限
     */
    @Column(name = "permission_maintain")
    public String permissionMaintain = "";

    /**
     * 静态审车的权限
     */
    @Column(name = "permission_review")
    public String permissionReview = "";

    /**
     * 智能驾驶的权限
     */
    @Column(name = "permission_state")
    public String permissionState = "";

    /**
     * 出行违章
     */
    @Column(name = "permission_at_violation")
    public String permissionAtViolation = "";

    /**
     * 判断某个权限的值是否为开启状态
     */
    public static boolean isPermissionOn(String permission) {
        // Only the exact string "1" counts as on; an empty value, null or anything else is off.
        return CircleCarPermission.PERMISSION_ON.equals(permission);
    }

    /**
     * 判断车在某个圈子里的车动态权限是否打开。
     * 企业版设备直接视为打开；否则实时状态、油量、里程、出行违章任一权限打开即为打开。
     */
    public static boolean isCarPermissionInCricleOn(String userMemberId, String circleId, String carId) {
        //获取car对象
        AppHelper appHelper = AppHelper.getInstance();
        CarInfo carInfo = appHelper.getCarData().getCarInfo(userMemberId, carId);
        // Enterprise devices bypass the per-circle switches entirely, so the permission row is not
        // loaded for them.
        if (carInfo.isCarDeviceTypeEnterprise()) {
            return true;
        }

        // The position, fire, hit, violation, maintain, review and state switches play no part
        // here; for example, a row with only permissionFuel set to "1" returns true.
        CircleCarPermission carPermission = appHelper.getGroupData().getCircleCarPermission(userMemberId,
                circleId, carId);
        boolean isCarStatusOn = CircleCarPermission
                .isPermissionOn(carPermission.permissionCarStatus);
        boolean isFuelOn = CircleCarPermission.isPermissionOn(
                carPermission.permissionFuel);
        boolean isMileOn = CircleCarPermission.isPermissionOn(
                carPermission.permissionMile);
        boolean isAtViolation = CircleCarPermission.isPermissionOn
                (carPermission.permissionAtViolation);

        // 4个权限都没有打开时返回false
        return (isCarStatusOn || isFuelOn || isMileOn || isAtViolation);
    }
}
