/*
 * Validates user input such as mobile numbers, plates, VINs, ID numbers and licence numbers
 * against fixed patterns; every check goes through checkBase, and checkPhoneNum also shows an
 * alert for the first rule that fails.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;

import java.util.regex.Pattern;

import cn.mitenix.peldeno3.R;

/**
 * Util Class for checking input against regular expressions
 */
public final class MyRegExUtils {

    /**
     * Eleven digits: a 1, then a digit from 3 to 9, then nine more digits.
     */
    private static final String REGEX_MOBILE = "1[3-9][0-9]{9}";
    /**
     * 车牌：省份简称 + 字母 + 5位字母数字（新能源6位），末位可为挂/学/警/港/澳
     */
    private static final String REGEX_CAR_PLATE = "[\u4e00-\u9fa5][A-Za-z][A-Za-z0-9]{4,5}[A-Za-z0-9\u6302\u5b66\u8b66\u6e2f\u6fb3]";
    /**
     * 车架号（VIN）：17位，不含I、O、Q
     */
    private static final String REGEX_CAR_FRAME_NO = "[A-HJ-NPR-Za-hj-npr-z0-9]{17}";
    private static final String REGEX_CHINESE = "[\u4e00-\u9fa5]+";
    private static final String REGEX_DEVICE_ID = "[0-9]{15}";
    private static final String REGEX_DEVICE_SN = "[A-Za-z0-9]{6,20}";
    /**
     * 身份证号：15位数字或17位数字加校验位
     */
    private static final String REGEX_ID_NUMBER = "[0-9]{15}|[0-9]{17}[0-9Xx]";
    /**
     * 驾驶证档案编号：12位数字
     */
    private static final String REGEX_DRIVER_LICENSE_NO = "[0-9]{12}";
    /**
     * Digits only, one to seven of them, so 9999999 is the largest mileage accepted and decimals
     * fail.
     */
    private static final String REGEX_MILEAGE = "[0-9]{1,7}";
    /**
     * 6-20位，字母开头，字母、数字、下划线
     */
    private static final String REGEX_PELDENO_NO = "[A-Za-z][A-Za-z0-9_]{5,19}";
    private static final String REGEX_LETTER = "[A-Za-z]";

    private MyRegExUtils() {
    }

    /**
     * 整串匹配regex
     */
    public static boolean checkBase(String str, String regex) {
        // Pattern.matches compiles the pattern on each call and must cover the whole string, so
        // the patterns need no anchors and the ID alternation applies to the full text; null fails
        // without throwing, and an empty string fails every pattern here because each needs at
        // least one character.
        return str != null && Pattern.matches(regex, str);
    }

    public static boolean checkMobile(String mobile) {
        return checkBase(mobile, REGEX_MOBILE);
    }

    /**
     * 手机号不正确时提示并返回false
     */
    public static boolean checkPhoneNum(String mobile, Context context) {
        // The empty check runs first so a missing number gets its own message rather than the
        // format message; in both cases an OK alert is shown and false is returned.
        if (MyTextUtils.isEmpty(mobile)) {
            DialogUtils.showOkAlertDialog(context, context.getString(R.string.ui_mobile_unable_empty));
            return false;
        }
        if (!checkMobile(mobile)) {
            DialogUtils.showOkAlertDialog(context, context.getString(R.string.ui_input_right_mobile));
            return false;
        }
        return true;
    }

    public static boolean checkCarPlate(String plate) {
        return checkBase(plate, REGEX_CAR_PLATE);
    }

    public static boolean checkCarFrameNo(String frameNo) {
        return checkBase(frameNo, REGEX_CAR_FRAME_NO);
    }

    public static boolean checkChinese(String str) {
        return checkBase(str, REGEX_CHINESE);
    }

    public static boolean checkDeviceId(String deviceId) {
        return checkBase(deviceId, REGEX_DEVICE_ID);
    }

    public static boolean checkDeviceSn(String deviceSn) {
        return checkBase(deviceSn, REGEX_DEVICE_SN);
    }

    public static boolean checkIDNumber(String idNumber) {
        return checkBase(idNumber, REGEX_ID_NUMBER);
    }

    public static boolean checkDriverLicenseNo(String licenseNo) {
        return checkBase(licenseNo, REGEX_DRIVER_LICENSE_NO);
    }

    public static boolean checkMileage(String mileage) {
        return checkBase(mileage, REGEX_MILEAGE);
    }

    public static boolean checkPeldenoNo(String peldenoNo) {
        return checkBase(peldenoNo, REGEX_PELDENO_NO);
    }

    /**
     * 索引字母：单个英文字母
     */
    public static boolean checkCharacterIndex(String str) {
        return checkBase(str, REGEX_LETTER);
    }

    /**
     * 去掉所有非数字字符，如 "+86 138-0000" -> "86138 0000"中的数字
     */
    public static String filterUnNumber(String str) {
        // Removes every character that is not an ASCII digit; null stays null, and "+86 138-0000"
        // gives "861380000".
        return str == null ? null : str.replaceAll("[^0-9]", "");
    }
}
