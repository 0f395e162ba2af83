/*
 * Describes one car as a row of the car_info table, with each public field mapped to a column by
 * its @Column annotation, and as a group member identified by carId. Status fields keep the
 * server's string or int codes, and helper methods turn them into booleans and display text. When
 * no name exists, the display methods fall back to a string resource read through the app context.
 * Two comparators and a segmentor let lists of cars be ordered by register or add time and split
 * into bound and unbound groups.
 */
package cn.obnotra.iov.app.data.content;

import android.text.TextUtils;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.mitenix.peldeno3.R;

import java.util.Comparator;

@Table(tableName = "car_info", idColumnName = "_id")
public final class CarInfo extends TableContent
        implements GroupMemberContent {

    /**
     * Verification status codes held in carVerifyStatus.
     */
    public static final int CAR_VERIFY_STATUS_NO = 0;
    public static final int CAR_VERIFY_STATUS_ING = 1;
    public static final int CAR_VERIFY_STATUS_ALREADY = 2;

    /**
     * Device codes are strings compared with equals, so a null or unknown value matches none of
     * them.
     */
    public static final String CAR_DEVICE_BIND_STATUS_YES = "1";
    public static final String CAR_DEVICE_BIND_STATUS_NO = "2";

    public static final String CAR_DEVICE_ONLINE_STATUS_YES = "1";
    public static final String CAR_DEVICE_ONLINE_STATUS_NO = "0";

    /**
     * Both ENTERPRISE and 365 count as enterprise devices in isCarDeviceTypeEnterprise.
     */
    public static final String CAR_DEVICE_TYPE_PERSONAL = "1";
    public static final String CAR_DEVICE_TYPE_ENTERPRISE = "2";
    public static final String CAR_DEVICE_TYPE_365 = "100";
    public static final int CAR_INSURANCE_FILL_NO = 0;
    public static final int CAR_INSURANCE_FILL_YES = 1;

    public static final int CAR_MAINTAIN_FILL_NO = 0;
    public static final int CAR_MAINTAIN_FILL_YES = 1;

    @Column(name = "car_id")
    public String carId = "";

    @Column(name = "owner_id")
    public String ownerId = "";

    @Column(name = "plate_num")
    public String plateNum = "";

    @Column(name = "engine_num")
    public String engineNum = "";

    @Column(name = "vin")
    public String vin = "";

    @Column(name = "vfn")
    public String vfn = "";

    @Column(name = "nickname")
    public String nickname = "";

    /**
     * 车所有者的昵称
     */
    @Column(name = "owner_nickname")
    public String ownerNickname = "";

    @Column(name = "avatar_path")
    public String avatarPath = "";

    @Column(name = "register_time")
    public String registerTime = "";

    @Column(name = "insurer_name")
    public String insurerName = "";

    @Column(name = "first_insurance_time")
    public String firstInsuranceTime = "";

    @Column(name = "gas_no")
    public String gasNo = "";

    @Column(name = "model_string")
    public String modelString = "";

    @Column(name = "model_id")
    public String modelId = "";

    /**
     * Unlike the other string columns, this one has no default, so it stays null until it is set.
     */
    @Column(name = "car_displacement")
    public String displacement;

    @Column(name = "car_device_bind_status")
    public String carDeviceBindStatus = "";

    @Column(name = "car_device_code")
    public String carDeviceCode  = "";

    @Column(name = "car_device_type")
    public String carDeviceType = "";

    @Column(name = "break_rule_province_name")
    public String breakRuleProvinceName = "";

    @Column(name = "break_rule_city_name")
    public String breakRuleCityName = "";

    @Column(name = "service_org_id")
    public String serviceOrgId = "";

    @Column(name = "sos_tel_num")
    public String sosTelNum = "";

    @Column(name = "appearance_image_url")
    public String appearanceImageUrl = "";

    @Column(name = "car_device_online_status")
    public String carDeviceOnlineStatus = "";

    @Column(name = "type_id")
    public String typeId = "";

    @Column(name = "car_type_name")
    public String typename = "";

    @Column(name = "car_model_name")
    public String modelname = "";

    @Column(name = "car_add_time")
    public long addtime = 0;

    @Column(name = "car_brand_path")
    public String carBrandPath = "";

    @Column(name = "car_verify_status")
    public int carVerifyStatus = CAR_VERIFY_STATUS_NO;

    @Column(name = "car_insurance_fill")
    public int carInsuranceFill = CAR_INSURANCE_FILL_NO;

    @Column(name = "car_maintain_fill")
    public int carMaintainFill = CAR_MAINTAIN_FILL_NO;

    /**
     * The car id serves as this object's member id within a group.
     */
    @Override
    public String getMemberId() {
        return carId;
    }

    public int getCarVerifyStatus() {
        return carVerifyStatus;
    }
    /**
     * 判断该车辆是不是自己的车
     */
    public boolean isMyCar(String mUserId) {
        // Returns false for a null or blank user id, so an empty id never matches a car whose
        // ownerId is also empty.
        return MyTextUtils.isNotBlank(mUserId) && mUserId.equals(ownerId);
    }

    /**
     * carDeviceBindStatus为1时判断为已绑定；为2时判断为未绑定；
     * 其他情况下根据carDeviceCode是否为空来确定。
     */
    public boolean isCarDeviceBound() {
        // Because && binds tighter than ||, this reads as YES or (not NO and device code
        // non-blank). So "1" gives true and "2" gives false. Any other status, for example "" with
        // carDeviceCode "A1", gives true only because a code is present.
        return (CarInfo.CAR_DEVICE_BIND_STATUS_YES.equals(carDeviceBindStatus)
                || !CarInfo.CAR_DEVICE_BIND_STATUS_NO.equals(carDeviceBindStatus)
                && MyTextUtils.isNotBlank(carDeviceCode));
    }

    public boolean isCarDeviceOnline() {
        // Uses the same precedence as isCarDeviceBound: "1" is online and "0" is offline. Any
        // other value counts as online only when a device code is present.
        return (CarInfo.CAR_DEVICE_ONLINE_STATUS_YES.equals(carDeviceOnlineStatus)
                || !CarInfo.CAR_DEVICE_ONLINE_STATUS_NO.equals(carDeviceOnlineStatus)
                && MyTextUtils.isNotBlank(carDeviceCode));
    }

    /**
     * 判断自已车的行车记录仪是否为企业版
     *
     * @return boolean
     */
    public boolean isCarDeviceTypeEnterprise() {
        return (CarInfo.CAR_DEVICE_TYPE_ENTERPRISE.equals(carDeviceType)
                || CarInfo.CAR_DEVICE_TYPE_365.equals(carDeviceType));
    }

    /**
     * Static form of the check for callers that hold only the type code; null returns false.
     */
    public static boolean isCarDeviceTypeEnterprise(String carDeviceType) {
        return (CarInfo.CAR_DEVICE_TYPE_ENTERPRISE.equals(carDeviceType)
                || CarInfo.CAR_DEVICE_TYPE_365.equals(carDeviceType));
    }

    /**
     * The nickname wins over the plate number; if both are empty, the resource string is returned,
     * which needs AppHelper to hold a context.
     */
    public String getDisplayName() {
        String displayName;
        /**
         * 优先显示车辆名称（即车辆的昵称）
         */
        if (MyTextUtils.isNotEmpty(nickname)) {
            displayName = nickname;
        } else {
            displayName = plateNum;
        }

        // Covers the case where the nickname was empty and plateNum is empty as well.
        if (!MyTextUtils.isNotEmpty(displayName)) {
            displayName = AppHelper.getInstance().getContext()
                    .getResources().getString(R.string.user_car_no_display_name_string);
        }

        return displayName;
    }

    /**
     * 显示为“昵称(车牌号)”，缺少其一时只显示另一项
     */
    public String getDisplayNameWithBracket() {
        // For example, nickname "Home" with plate "A123" gives "Home(A123)", while plate "A123"
        // alone gives "A123".
        String result = "";
        if (TextUtils.isEmpty(nickname) && TextUtils.isEmpty(plateNum)) {
            result = AppHelper.getInstance().getContext().getResources()
                    .getString(R.string.user_car_no_display_name_string);
        } else if (!TextUtils.isEmpty(nickname) && TextUtils.isEmpty(plateNum)) {
            result = nickname;
        } else if (TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(plateNum)) {
            result = plateNum;
        } else {
            result = nickname + "(" + plateNum + ")";
        }

        return result;
    }

    /**
     * Orders the newest register time first: "200" against "100" returns -1, so "200" sorts ahead.
     * If either value can't be parsed by Long.valueOf, such as an empty string, the pair compares
     * as equal.
     */
    public static final class CarRegisterTimeComparator implements Comparator<CarInfo> {
        @Override
        public int compare(CarInfo ci1, CarInfo ci2) {
            int result = 0;

            try {
                Long t1 = Long.valueOf(ci1.registerTime);
                Long t2 = Long.valueOf(ci2.registerTime);
                if (t1 > t2) {
                    result = -1;
                } else if (t1 < t2) {
                    result = 1;
                }
            } catch (Exception e) {
            }

            return result;
        }
    }

    /**
     * Orders the oldest addtime first, the opposite direction to CarRegisterTimeComparator; for
     * example, 100 against 200 returns -1.
     */
    public static final class CarAddTimeComparator implements Comparator<CarInfo> {
        @Override
        public int compare(CarInfo ci1, CarInfo ci2) {
            int result = 0;

            try {
                Long t1 = ci1.addtime;
                Long t2 = ci2.addtime;
                if (t1 < t2) {
                    result = -1;
                } else if (t1 > t2) {
                    result = 1;
                }
            } catch (Exception e) {
            }

            return result;
        }
    }

    /**
     * Splits cars into two segments in the order the key array gives, bound devices (true) first
     * and then unbound ones (false), using isCarDeviceBound as each car's key.
     */
    public static final class CarBandSegmentor implements ListSortUtils.Segmentor<CarInfo, Boolean> {
        @Override
        public Boolean[] getSegmentKeyValues() {
            return new Boolean[]{true, false};
        }

        @Override
        public Boolean getSegmentKeyValue(CarInfo element) {
            return element.isCarDeviceBound();
        }
    }
}
