/*
 * Formats distances given in metres as short labels. Navigation and route-plan distances share one
 * Chinese-unit format, and activity distance uses m/km and caps at 100 km. Negative values below
 * 1000 are shown as 0.
 */
package cn.obnotra.iov.app.util;

import java.util.Locale;

/**
 * Util Class for showing distances given in metres
 */
public final class DistanceUtils {

    private DistanceUtils() {
    }

    /**
     * 不足1公里以米显示，否则以公里显示（一位小数）
     */
    private static String format(double meters) {
        if (meters < 1000) {
            // Truncates instead of rounding: 999.7 becomes "999米", and anything negative becomes
            // "0米". Values of 1000 and above show one decimal, so 1250 becomes "1.3公里".
            return (int) Math.max(meters, 0) + "米";
        }
        return String.format(Locale.CHINA, "%.1f公里", meters / 1000);
    }

    public static String getNaviDistance(double meters) {
        return format(meters);
    }

    public static String getRoutePlanDistance(double meters) {
        return format(meters);
    }

    /**
     * 活动距离：超过100公里只显示“>100km”
     */
    public static String getActivityDistance(double meters) {
        // Exactly 100000 is not over the cap and gives "100.0km", while 100001 gives ">100km".
        if (meters > 100 * 1000) {
            return ">100km";
        }
        if (meters < 1000) {
            return (int) Math.max(meters, 0) + "m";
        }
        return String.format(Locale.CHINA, "%.1fkm", meters / 1000);
    }
}
