/*
 * Static validators for user-entered form fields, each returning true when the value passes and
 * false when it fails. On failure a validator shows a toast built from its own string resource
 * before returning, so the caller only has to stop on false. A caller that chains several checks
 * with && shows one message, for the first failing field, because Java skips the later checks.
 * Most checks test the value with MyTextUtils.isEmpty, while checkInsuranceCompany tests a length
 * limit instead. The two NoTip variants run the same test as their toast-showing twins without any
 * Context.
 */
package cn.obnotra.iov.app.sys;

import android.content.Context;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.mitenix.peldeno3.R;

public class DataVerify {

    /**
     * The pattern for every isEmpty check below: ret stays true unless MyTextUtils.isEmpty reports
     * the value empty, and only that branch touches the context to show a toast.
     */
    public static boolean checkUserNickName(Context context, String userNickName) {
        boolean ret = true;
        if (MyTextUtils.isEmpty(userNickName)) {
            ret = false;
            ToastUtils.show(context, context.getString(R.string.mycar_nickname));
        }
        return ret;
    }

    /**
     * Fails with the mycar_kartors prompt under the same emptiness rule as the nickname check.
     */
    public static boolean checkPeldenoNumber(Context context, String peldenoNumber) {
        boolean ret = true;
        if (MyTextUtils.isEmpty(peldenoNumber)) {
            ret = false;
            ToastUtils.show(context, context.getString(R.string.mycar_kartors));
        }
        return ret;
    }


    /**
     * The toast is the only feedback here, so a caller that ignores the return value still shows
     * the prompt but carries on with the empty contact.
     */
    public static boolean checkSearchContact(Context context, String contact) {
        boolean ret = true;
        if (MyTextUtils.isEmpty(contact)) {
            ret = false;
            ToastUtils.show(context, context.getString(R.string.mycar_contacts));
        }
        return ret;
    }

    public static boolean checkAddFriend(Context context, String friend) {
        boolean ret = true;
        if (MyTextUtils.isEmpty(friend)) {
            ret = false;
            ToastUtils.show(context, context.getString(R.string.mycar_friend_name));
        }
        return ret;
    }

    /**
     * A failing value gets the record-message prompt, so the caller needs no message of its own
     * for this field.
     */
    public static boolean checkVerificationNotification(Context context,
            String verificationNotification) {
        boolean ret = true;
        if (MyTextUtils.isEmpty(verificationNotification)) {
            ret = false;
            ToastUtils.show(context, context.getString(R.string.mycar_info_record_message));
        }
        return ret;
    }

    public static boolean checkVIN(Context context, String VIN) {
        boolean ret = true;
        if (MyTextUtils.isEmpty(VIN)) {
            ret = false;
            // Unlike its neighbours, this goes through getResources().getString, which in Android
            // resolves the same string resource as context.getString.
            ToastUtils.show(context, context.getResources().getString(R.string.mycar_info_vin_hint));
        }
        return ret;
    }

    public static boolean checkCarNickName(Context context, String carNickName) {
        boolean ret = true;
        if (MyTextUtils.isEmpty(carNickName)) {
            ret = false;
            ToastUtils.show(context, context.getString(R.string.mycar_carNickname));
        }
        return ret;
    }

    /**
     * Only emptiness is tested, so a non-numeric mileage string still passes and must be parsed by
     * the caller.
     */
    public static boolean checkRunTotalMileage(Context context, String totalMileage) {
        boolean ret = true;
        if (MyTextUtils.isEmpty(totalMileage)) {
            ret = false;
            ToastUtils.show(context, context.getString(R.string.mycar_total_run));
        }
        return ret;
    }

    public static boolean checkEngineNumber(Context context, String engineNumber) {
        boolean ret = true;
        if (MyTextUtils.isEmpty(engineNumber)) {
            ret = false;
            ToastUtils.show(context, context.getString(R.string.mycar_engineNum));
        }
        return ret;
    }

    /**
     * The parameter name differs from the method name, but the test is the same emptiness check
     * that shows the file-number prompt.
     */
    public static boolean checkVehicleLicenseFileNo(Context context, String filesNumber) {
        boolean ret = true;
        if (MyTextUtils.isEmpty(filesNumber)) {
            ret = false;
            ToastUtils.show(context, context.getString(R.string.mycar_Vehicle_license_file_no));
        }
        return ret;
    }

    public static boolean checkFacilitator(Context context, String Facilitator) {
        boolean ret = true;
        if (MyTextUtils.isEmpty(Facilitator)) {
            ret = false;
            ToastUtils.show(context, context.getString(R.string.mycar_service_provider));
        }
        return ret;
    }

    public static boolean checkMaintainMileage(Context context, String maintainMileage) {
        boolean ret = true;
        if (MyTextUtils.isEmpty(maintainMileage)) {
            ret = false;
            ToastUtils.show(context, context.getString(R.string.mycar_maintainMileage));
        }
        return ret;
    }

    /**
     * Kept apart from checkMaintainMileage because each shows its own resource,
     * mycar_upkeepMileage here.
     */
    public static boolean checkMaintenanceContentMileage(Context context,
            String maintenanceContentMileage) {
        boolean ret = true;
        if (MyTextUtils.isEmpty(maintenanceContentMileage)) {
            ret = false;
            ToastUtils.show(context, context.getString(R.string.mycar_upkeepMileage));
        }
        return ret;
    }

    public static boolean checkMaintenanceContent(Context context, String maintenanceContent) {
        boolean ret = true;
        if (MyTextUtils.isEmpty(maintenanceContent)) {
            ret = false;
            ToastUtils.show(context, context.getString(R.string.mycar_upkeepContent));
        }
        return ret;
    }

    /**
     * As with the mileage checks, any non-empty text passes, so a cost that is not a number is not
     * rejected here.
     */
    public static boolean checkMaintenanceCost(Context context, String maintenanceCost) {
        boolean ret = true;
        if (MyTextUtils.isEmpty(maintenanceCost)) {
            ret = false;
            ToastUtils.show(context, context.getString(R.string.mycar_servicing_expenditure));
        }
        return ret;
    }

    public static boolean checkMaintainContent(Context context, String maintainContent) {
        boolean ret = true;
        if (MyTextUtils.isEmpty(maintainContent)) {
            ret = false;
            ToastUtils.show(context, context.getString(R.string.mycar_maintainContent));
        }
        return ret;
    }

    public static boolean checkMaintainCost(Context context, String maintainCost) {
        boolean ret = true;
        if (MyTextUtils.isEmpty(maintainCost)) {
            ret = false;
            ToastUtils.show(context, context.getString(R.string.mycar_maintainMoney));
        }
        return ret;
    }

    /**
     * The new-group name fails only when empty, and the failure shows the mycar_circle prompt.
     */
    public static boolean checkNewGroup(Context context, String newGroup) {
        boolean ret = true;
        if (MyTextUtils.isEmpty(newGroup)) {
            ret = false;
            ToastUtils.show(context, context.getString(R.string.mycar_circle));
        }
        return ret;
    }

    public static boolean checkChat(Context context, String chat) {
        boolean ret = true;
        if (MyTextUtils.isEmpty(chat)) {
            ret = false;
            ToastUtils.show(context, context.getString(R.string.mycar_Chat));
        }
        return ret;
    }

    /**
     * This is the only check that does not call isEmpty, so only the length limit can fail it.
     */
    public static boolean checkInsuranceCompany(Context context, String insuranceCompany) {
        boolean ret = true;
        // The limit applies to whatever MyTextUtils.getByteLen returns: a value measured at 31
        // fails and shows the 30-byte prompt, while a value measured at exactly 30 passes.
        if (MyTextUtils.getByteLen(insuranceCompany) > 30) {
            ret = false;
            ToastUtils.show(context,
                    context.getString(R.string.mycar_contextNotMoreThan30byte));
        }
        return ret;
    }

    // Car Dev
    public static boolean checkCarDeviceCard(Context context, String carDeviceCard) {
        // The device-card and device-password checks each show a separate prompt, so a form can
        // tell the user which of the two is missing.
        boolean ret = true;
        if (MyTextUtils.isEmpty(carDeviceCard)) {
            ret = false;
            ToastUtils.show(context, context.getString(R.string.mycar_MachineCode_cardNum));
        }
        return ret;
    }

    public static boolean checkCarDevicePwd(Context context, String carDevicePwd) {
        boolean ret = true;
        if (MyTextUtils.isEmpty(carDevicePwd)) {
            ret = false;
            ToastUtils.show(context, context.getString(R.string.mycar_Machine_code));
        }
        return ret;
    }

    /**
     * Keep this test in step with checkPeldenoCardNoTip so that both accept and reject exactly the
     * same values.
     */
    public static boolean checkPeldenoCard(Context context, String peldenoCard) {
        boolean ret = true;
        if (MyTextUtils.isEmpty(peldenoCard)) {
            ret = false;
            ToastUtils.show(context, context.getString(R.string.car_device_id_empty_tip));
        }
        return ret;
    }

    /**
     * This is the same test as checkPeldenoCard but shows no toast, so it needs no Context. Use it
     * where failure must stay silent.
     */
    public static boolean checkPeldenoCardNoTip(String peldenoCard) {
        // Negating isEmpty keeps the same meaning as the toast version: true means the value is
        // usable.
        return !MyTextUtils.isEmpty(peldenoCard);
    }

    /**
     * Keep this test in step with checkPeldenoPwdNoTip so the silent and toast-showing paths
     * agree.
     */
    public static boolean checkPeldenoPwd(Context context, String peldenoPwd) {
        boolean ret = true;
        if (MyTextUtils.isEmpty(peldenoPwd)) {
            ret = false;
            ToastUtils.show(context, context.getString(R.string.car_device_sn_empty_tip));
        }
        return ret;
    }

    /**
     * This is the same test as checkPeldenoPwd but shows no toast and needs no Context.
     */
    public static boolean checkPeldenoPwdNoTip(String peldenoPwd) {
        // True only when isEmpty reports the value non-empty, mirroring the ret value of
        // checkPeldenoPwd.
        return !MyTextUtils.isEmpty(peldenoPwd);
    }
}
