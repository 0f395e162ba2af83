/*
 * Turns trip values such as cost, fuel, mileage, speed, fuel per 100 km and drive seconds into
 * display numbers or text. Most methods build a DecimalFormat pattern of "#0" plus one "0" per
 * decimal place. formatData and formatData1 return a rounded double, and the unit methods append
 * that double to a unit string. formatData2 and formatDataStr return text and drop decimals for
 * zero, whole or large values. The day-report helpers round through formatData1, and doubleTrans
 * then removes a trailing ".0".
 */
package cn.obnotra.iov.app.util.data;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 数据的处理
 */
public class DataUtil {
    //费用保留位数
    public static final int COST_DIGIT = 1;
    //里程保留位数
    public static final int MILE_DIGIT = 1;
    //油耗保留位数
    public static final int FUEL_DIGIT = 1;
    //行驶时间保留位数
    public static final int DRIVE_TIME_DIGIT = 1;
    //平均车速保留位数
    public static final int AVERAGE_SPEED_DIGIT = 1;
    //百公里油耗保留位数
    public static final int FUEL_HUNDRED_KIL_DIGIT = 1;

    public static final int DECIMAL_DIGIT_1 = 1;
    public static final int DECIMAL_DIGIT_2 = 2;

    //费用的单位
    public static String UNIT_COST = "元";
    //油耗的单位
    public static String UNIT_FUEL = "L";
    //里程的单位
    public static String UNIT_MILE = "km";
    //行驶时间的单位:小时
    public static String UNIT_DRIVE_TIME_H = "h";
    //行驶时间单位：分钟
    public static String UNIT_DRIVE_TIME_M = "m";
    //平均车速的单位
    public static String UNIT_AVERAGE_SPEED = "km/h";
    //百公里油耗的单位
    public static String UNIT_FUEL_HUNDRED_KIL = "L/100km";

    /**
     * 数据格式化
     *
     * @param data  需要格式化的数据
     * @param digit 需要保留的小数点位数
     * @return 格式化后的数据
     */
    public static double formatData(double data, int digit) {
        // The pattern is "#0", plus a point and digit zeros when digit is above 0: digit 1 gives
        // "#0.0", digit 0 gives "#0".
        StringBuffer stringBuffer = new StringBuffer("#0");
        if (digit > 0) {
            stringBuffer.append(".");
        }
        for (int i = 0; i < digit; i++) {
            stringBuffer.append("0");
        }
        //0.1以下数据不显示为0，显示为0.1
        if (data > 0 && data < 0.1) {
            data = Math.max(data, 0.1);
        }
        // US symbols make the point the decimal separator so parseDouble can read the text back;
        // with digit 1, 12.34 gives 12.3 and 0.04 gives 0.1.
        DecimalFormat decimalFormat = new DecimalFormat(stringBuffer.toString(), new DecimalFormatSymbols(Locale.US));
        double temp = 0;
        try {
            // The text uses a point as decimal separator. If parsing fails, 0 is returned.
            temp = Double.parseDouble(decimalFormat.format(data));
        } catch (NumberFormatException numberFormatException) {
            // If the text does not parse, the result stays 0.
            numberFormatException.printStackTrace();
        }
        return temp;
    }

    /**
     * 数据格式化
     *
     * @param data  需要格式化的数据
     * @param digit 需要保留的小数点位数
     * @return 格式化后的数据
     */
    public static double formatData1(double data, int digit) {
        // Works like formatData but without the 0.1 minimum, so 0.04 with digit 1 gives 0.0.
        StringBuffer stringBuffer = new StringBuffer("#0");
        if (digit > 0) {
            stringBuffer.append(".");
        }
        for (int i = 0; i < digit; i++) {
            stringBuffer.append("0");
        }
        DecimalFormat decimalFormat = new DecimalFormat(stringBuffer.toString(), new DecimalFormatSymbols(Locale.US));
        double temp = 0;
        try {
            temp = Double.parseDouble(decimalFormat.format(data));
        } catch (NumberFormatException numberFormatException) {
            numberFormatException.printStackTrace();
        }
        return temp;
    }

    /**
     * @param data
     * @param digit      小数点位数
     * @param limitDigit 整数部分要限制的位数
     * @return
     */
    public static String formatData2(double data, int digit, int limitDigit) {
        StringBuffer stringBuffer = new StringBuffer("#0");
        if (digit > 0) {
            stringBuffer.append(".");
        }
        for (int i = 0; i < digit; i++) {
            stringBuffer.append("0");
        }
        //数据为0或者不小于10的limitDigit次方或者整数时，不会有小数点
        if (data == 0 || data >= Math.pow(10, limitDigit) || data == (int) data) {
            stringBuffer = new StringBuffer("#0");
        } else if (data > 0) {
            //0.1以下数据不显示为0，显示为0.1
            data = Math.max(data, 0.1);
        }
        return format(stringBuffer, data);
    }

    /**
     * @param data
     * @param digit 小数点位数
     *              return 处理后的String数据
     */
    public static String formatDataStr(double data, int digit, int limitDigit) {
        StringBuffer stringBuffer = new StringBuffer("#0");
        if (digit > 0) {
            stringBuffer.append(".");
        }
        for (int i = 0; i < digit; i++) {
            stringBuffer.append("0");
        }
        //数据为0或者不小于limitDigit或者整数时，不会有小数点
        if (data == 0 || data >= limitDigit || data == (int) data) {
            stringBuffer = new StringBuffer("#0");
        } else if (data > 0) {
            //0.1以下数据不显示为0，显示为0.1
            data = Math.max(data, 0.1);
        }
        return format(stringBuffer, data);
    }

    /**
     * 按固定的数据格式进行格式化
     *
     * @param stringBuffer
     * @param data
     * @return
     */
    private static String format(StringBuffer stringBuffer, double data) {
        // No symbols are passed, so the decimal separator follows the device's default locale,
        // unlike formatData, which uses US symbols.
        DecimalFormat decimalFormat = new DecimalFormat(stringBuffer.toString());

        return decimalFormat.format(data);
    }

    /**
     * 对费用的格式化
     *
     * @param data   需要格式化的费用的数值
     * @param isUnit 是否需要加费用的单位
     * @return 格式化后的费用的数值
     */
    public static String formatCost(double data, boolean isUnit) {
        String unit = isUnit ? UNIT_COST : "";

        // The double is joined through Double.toString, so 12.34 with the unit gives "12.3元", a
        // whole 5 gives "5.0元", and values of 10^7 or more come out in E notation.
        return formatData(data, COST_DIGIT) + unit;
    }

    /**
     * 对油耗的格式化
     *
     * @param data
     * @param isUnit
     * @return
     */
    public static String formatFuel(double data, boolean isUnit) {
        String unit = isUnit ? UNIT_FUEL : "";

        return formatData(data, FUEL_DIGIT) + unit;
    }

    /**
     * 对里程的格式化
     *
     * @param data
     * @param isUnit
     * @return
     */
    public static String formatMile(double data, boolean isUnit) {
        String unit = isUnit ? UNIT_MILE : "";

        return formatData(data, MILE_DIGIT) + unit;
    }

    /**
     * 对费用的格式化
     *
     * @param data   需要格式化的费用的数值
     * @param isUnit 是否需要加费用的单位
     * @return 格式化后的费用的数值
     */
    public static String formatMothCost(double data, boolean isUnit) {
        String unit = isUnit ? UNIT_COST : "";

        // Limit 3 means amounts from 1000 up lose their decimal.
        return formatData2(data, COST_DIGIT, 3) + unit;
    }

    /**
     * 对油耗的格式化
     *
     * @param data   需要格式化的油耗的数值
     * @param isUnit 是否需要加油耗的单位
     * @return 格式化后的油耗的数值
     */
    public static String formatMothFuel(double data, boolean isUnit) {
        String unit = isUnit ? UNIT_FUEL : "";

        return formatData2(data, FUEL_DIGIT, 3) + unit;
    }

    /**
     * 对里程的格式化
     *
     * @param data
     * @param isUnit
     * @return
     */
    public static String formatMothMile(double data, boolean isUnit) {
        String unit = isUnit ? UNIT_MILE : "";

        // Limit 4 means mileage from 10000 up loses its decimal: 12345.6 gives "12346km".
        return formatData2(data, MILE_DIGIT, 4) + unit;
    }

    /**
     * 对行驶时间的格式化
     *
     * @param second 需要格式化的秒数的值
     * @param isUnit 是否需要加单位
     * @return 格式化后的具体的时间
     */
    public static String formatDriveTime(long second, boolean isUnit) {
        //行驶时间为0的时候，直接显示为1分钟
        second = Math.max(second, 60);

        // For 3661 s this gives 1 h, 1 min and a 1 s remainder, so min rounds up to 2 and the text
        // is "1h2min"; 3599 s gives 59 min plus a remainder, which becomes 60 and carries over to
        // "1h".
        int hour = (int) (second / 3600);
        int min = (int) (second % 3600 / 60);
        int rest = (int) (second % 60);
        //有余数则分钟加一
        if (rest > 0) {
            ++min;
        }
        //分钟数正好为60时，加一个小时
        if (min == 60) {
            ++hour;
            min = 0;
        }

        return isUnit ? (hour > 0 ? hour + "h" : "") + (min > 0 ? min + "min" : "")
                : (hour > 0 ? hour + "h" : "") + (min > 0 ? min + "min" : "");
    }

    public static String formatTrackDriveTime(long second, boolean isUnit) {
        //行驶时间为0的时候，直接显示为1分钟
        second = Math.max(second, 60);

        // Same rounding as formatDriveTime, with Chinese unit words: 5400 s gives "1小时30分钟".
        int hour = (int) (second / 3600);
        int min = (int) (second % 3600 / 60);
        int rest = (int) (second % 60);
        //有余数则分钟加一
        if (rest > 0) {
            ++min;
        }
        //分钟数正好为60时，加一个小时
        if (min == 60) {
            ++hour;
            min = 0;
        }

        return isUnit ? (hour > 0 ? hour + "小时" : "") + (min > 0 ? min + "分钟" : "")
                : (hour > 0 ? hour + "小时" : "") + (min > 0 ? min + "分钟" : "");
    }


    /**
     * 对车速的格式化
     *
     * @param data   需要格式化的车速
     * @param isUnit 是否需要加单位
     * @return 格式化后的车速
     */
    public static String formatSpeed(double data, boolean isUnit) {
        String unit = isUnit ? UNIT_AVERAGE_SPEED : "";

        return formatData(data, AVERAGE_SPEED_DIGIT) + unit;
    }

    /**
     * 对百公里油耗的格式化
     *
     * @param data   需要格式化的百公里油耗
     * @param isUnit 是否需要加单位
     * @return 格式化后的百公里油耗
     */
    public static String formatHundredFuel(double data, boolean isUnit) {
        // The value is capped at 99 before rounding, so 120 gives "99.0" before the unit is added.
        data = Math.min(data, 99);
        String unit = isUnit ? UNIT_FUEL_HUNDRED_KIL : "";

        return formatData(data, FUEL_HUNDRED_KIL_DIGIT) + unit;
    }

    /**
     * 报告分享页里程格式化
     *
     * @param data 需要格式化的里程
     * @return 格式化后的里程
     */
    public static String dayReporFormattmile(double data) {
        // Above 100, the value is first rounded to a whole number: 123.46 gives "123", while 56.78
        // gives "56.8".
        data = data > 100 ? Math.round(data) : data;
        return dayReportDataFormat(data);
    }

    /**
     * 报告分享页百公里油耗格式化
     *
     * @param data 需要格式化的百公里油耗
     * @return 格式化后的百公里油耗
     */
    public static String dayReportFormatHundredFuel(double data) {
        data = Math.min(data, 99);
        return dayReportDataFormat(data);
    }

    /**
     * 报告分享页行驶时间格式化
     *
     * @param second 需要格式化的行驶时间
     * @return 格式化后的hour, min的内容
     */
    public static ArrayList<String> dayReportFormatDriveTime(double second) {
        //行驶时间为0的时候，直接显示为1分钟
        second = Math.max(second, 60);
        ArrayList<String> driveTime = new ArrayList<>();
        // Below 5400 s (1.5 h) the result is whole minutes rounded half up, so 150 s gives ["3",
        // "min"]; from 5400 s it is hours with one decimal, so 6000 s gives ["1.7", "h"] and 7200
        // s gives ["2", "h"].
        if (second < 3600 * 1.5) {
            long min = Math.round(second / 60);
            driveTime.add("" + min);
            driveTime.add("min");
        } else {
            double hour = second / 3600;
            driveTime.add(dayReportDataFormat(hour));
            driveTime.add("h");
        }
        return driveTime;
    }

    /**
     * 报告分享页参数格式化
     *
     * @param data 需要格式化的参数
     * @return 格式化后的数据
     */
    public static String dayReportDataFormat(double data) {
        return doubleTrans(formatData1(data, 1));
    }

    /**
     * 去掉小数点后的0
     *
     * @param num
     * @return
     */
    private static String doubleTrans(double num) {
        // Whole values print through long without ".0"; other values use Double.toString, which
        // switches to E notation from 10^7.
        if ((long) num == num) {
            return String.valueOf((long) num);
        } else {
            return String.valueOf(num);
        }
    }

    /**
     * 推送中参数格式化
     *
     * @param data 需要格式化的数据
     * @return 格式化后的数据
     */
    public static String format999ForPush(double data) {
        return formatDataStr(data, 1, 999);
    }

    public static String format99ForPush(double data) {
        return formatDataStr(data, 1, 99);
    }

    public static String formatIntegerForPush(double data) {
        // With digit 0 the pattern is "#0" in every branch, so 12.6 gives "13", and 0.04 gives "0"
        // even after the 0.1 minimum.
        return formatDataStr(data, 0, 999);
    }

}
