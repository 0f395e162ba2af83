/*
 * Formats and compares times for display: raw server values pass through toMillis, which treats
 * small numbers as seconds, and day or month distances come from Calendar fields in the device
 * time zone. The relative display methods combine getBeforeOrAfterDays with getDate patterns,
 * while the duration helpers split seconds into hours, minutes and seconds. Formatters are created
 * on each call with a fixed locale, except the shared slashDateFormater.
 */
package cn.obnotra.iov.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Util Class for time formatting. Unless named otherwise, points in time are milliseconds.
 */
public final class TimeUtils {
    private static final String TAG = TimeUtils.class.getSimpleName();

    private static final long MINUTE_MS = 60 * 1000L;
    private static final long HOUR_MS = 60 * MINUTE_MS;
    private static final long DAY_MS = 24 * HOUR_MS;
    /**
     * Server times below this are seconds, not milliseconds (1e11 ms is in 1973).
     */
    private static final long SECONDS_LIMIT = 100000000000L;

    public static final SimpleDateFormat slashDateFormater = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);

    private static final String[] CN_NUMBERS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十",
            "十一", "十二"};

    private TimeUtils() {
    }

    private static long toMillis(long time) {
        // Example: 1600000000 is below the limit and becomes 1600000000000 ms, a millisecond value
        // passes unchanged, and 0 stays 0.
        return time < SECONDS_LIMIT ? time * 1000L : time;
    }

    public static String getDate(long timeMs, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMs));
    }

    /**
     * @return the parsed date, or null when the text does not match the pattern
     */
    public static Date StringToDate(String dateStr, String pattern) {
        if (dateStr == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(dateStr);
        } catch (ParseException e) {
            Log.w(TAG, "StringToDate failed:" + dateStr);
            return null;
        }
    }

    /**
     * @return seconds since 1970, 0 when the text does not match the pattern
     */
    public static long stringToTime(String dateStr, String pattern) {
        Date date = StringToDate(dateStr, pattern);
        // Returns whole seconds only, since the millisecond part is cut off; text that does not
        // parse gives 0.
        return date == null ? 0 : date.getTime() / 1000;
    }

    /**
     * Clears hour, minute, second and millisecond in the default time zone, so two times compare
     * by calendar day.
     */
    private static Calendar startOfDay(long timeMs) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMs);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Days from the given day to today: 0 today, 1 yesterday, -1 tomorrow.
     */
    public static int getBeforeOrAfterDays(long timeMs) {
        long today = startOfDay(System.currentTimeMillis()).getTimeInMillis();
        long day = startOfDay(timeMs).getTimeInMillis();
        // Both ends are midnights, so the gap is a whole number of days unless a 23- or 25-hour
        // day lies between them; rounding absorbs that, so a 47-hour gap still gives 2.
        return (int) Math.round((today - day) / (double) DAY_MS);
    }

    /**
     * Months from the given month to this month: 0 this month, 1 last month, -1 next month.
     */
    public static int getBeforeorAfterMonth(long timeMs) {
        Calendar now = Calendar.getInstance();
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(timeMs);
        // Calendar.MONTH is zero-based, but only differences are taken: month 2 of this year
        // against month 10 of last year gives 12 + 2 - 10 = 4.
        return (now.get(Calendar.YEAR) - date.get(Calendar.YEAR)) * 12
                + now.get(Calendar.MONTH) - date.get(Calendar.MONTH);
    }

    public static boolean isSameDay(long timeMs1, long timeMs2) {
        return startOfDay(timeMs1).getTimeInMillis() == startOfDay(timeMs2).getTimeInMillis();
    }

    /**
     * true when the two times are less than one minute apart
     */
    public static boolean isLessOneMinutes(long timeMs1, long timeMs2) {
        // Both sides go through toMillis, so a seconds value can be compared with a milliseconds
        // value; the bound is strict, so times exactly 60 s apart give false.
        return Math.abs(toMillis(timeMs2) - toMillis(timeMs1)) < MINUTE_MS;
    }

    /**
     * 刚刚 / N分钟前 / N小时前 / 昨天 / MM-dd / yyyy-MM-dd
     */
    public static String getDisplayTime(long time) {
        long timeMs = toMillis(time);
        long diff = System.currentTimeMillis() - timeMs;
        // A future time gives a negative diff and also lands in this branch.
        if (diff < MINUTE_MS) {
            return "刚刚";
        }
        if (diff < HOUR_MS) {
            return diff / MINUTE_MS + "分钟前";
        }
        // Past one hour the calendar day decides: today shows whole hours (90 minutes ago gives
        // 1), yesterday gets the fixed label, and any other day gets a date that includes the year
        // only when the year differs from now.
        int days = getBeforeOrAfterDays(timeMs);
        if (days == 0) {
            return diff / HOUR_MS + "小时前";
        }
        if (days == 1) {
            return "昨天";
        }
        return isSameYear(timeMs) ? getDate(timeMs, "MM-dd") : getDate(timeMs, "yyyy-MM-dd");
    }

    private static boolean isSameYear(long timeMs) {
        Calendar now = Calendar.getInstance();
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(timeMs);
        return now.get(Calendar.YEAR) == date.get(Calendar.YEAR);
    }

    /**
     * 首页列表时间：今天 HH:mm / 昨天 / MM-dd / yyyy-MM-dd
     */
    public static String getHomeDisplayTime(long time) {
        // Zero or negative times give an empty string instead of a date.
        if (time <= 0) {
            return "";
        }
        long timeMs = toMillis(time);
        int days = getBeforeOrAfterDays(timeMs);
        if (days == 0) {
            return getDate(timeMs, "HH:mm");
        }
        if (days == 1) {
            return "昨天";
        }
        return isSameYear(timeMs) ? getDate(timeMs, "MM-dd") : getDate(timeMs, "yyyy-MM-dd");
    }

    /**
     * 聊天消息时间：HH:mm / 昨天 HH:mm / MM-dd HH:mm / yyyy-MM-dd HH:mm
     */
    public static String getChatDisplayTime(long time) {
        long timeMs = toMillis(time);
        int days = getBeforeOrAfterDays(timeMs);
        if (days == 0) {
            return getDate(timeMs, "HH:mm");
        }
        if (days == 1) {
            return "昨天 " + getDate(timeMs, "HH:mm");
        }
        return isSameYear(timeMs) ? getDate(timeMs, "MM-dd HH:mm") : getDate(timeMs, "yyyy-MM-dd HH:mm");
    }

    /**
     * 车友最后登录：刚刚 / N分钟前 / N小时前 / N天前
     */
    public static String getCarlooperDisplayTime(long time) {
        // Counts elapsed time only, not calendar days, so 25 hours ago gives 1 day; a negative
        // diff gives the first label.
        long diff = System.currentTimeMillis() - toMillis(time);
        if (diff < MINUTE_MS) {
            return "刚刚";
        }
        if (diff < HOUR_MS) {
            return diff / MINUTE_MS + "分钟前";
        }
        if (diff < DAY_MS) {
            return diff / HOUR_MS + "小时前";
        }
        return diff / DAY_MS + "天前";
    }

    /**
     * 轨迹列表日期：今天 / 昨天 / 按formatter格式化
     *
     * @param timeSec 秒
     */
    public static String getTrackListDisplayTime(long timeSec, SimpleDateFormat formatter) {
        // Takes seconds directly, without toMillis; a day of -1 (tomorrow) falls through to the
        // formatter.
        long timeMs = timeSec * 1000L;
        int days = getBeforeOrAfterDays(timeMs);
        if (days == 0) {
            return "今天";
        }
        if (days == 1) {
            return "昨天";
        }
        return formatter.format(new Date(timeMs));
    }

    public static String getHM(long timeMs) {
        return getDate(timeMs, "HH:mm");
    }

    public static String getHHMM(long time) {
        return getDate(toMillis(time), "HH:mm");
    }

    public static String getYYYYMMDD(long time) {
        return getDate(toMillis(time), "yyyy-MM-dd");
    }

    public static String getYYYY(long timeMs) {
        return getDate(timeMs, "yyyy");
    }

    public static String getYYYYCN(long timeMs) {
        return getDate(timeMs, "yyyy年");
    }

    public static String getYYYYMMCN(long timeMs) {
        return getDate(timeMs, "yyyy年MM月");
    }

    public static String getYYYYMMDDCN(long timeMs) {
        return getDate(timeMs, "yyyy年MM月dd日");
    }

    public static String getYYYYMMDDCNHM(long timeMs) {
        return getDate(timeMs, "yyyy年MM月dd日 HH:mm");
    }

    public static String getMDCN(long timeMs) {
        return getDate(timeMs, "MM月dd日");
    }

    public static int getDateHH(long timeMs) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMs);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static int getDatemm(long timeMs) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMs);
        return calendar.get(Calendar.MINUTE);
    }

    /**
     * 违章时间：yyyy-MM-dd HH:mm
     */
    public static String getMyBreakRuletimer(long time) {
        return getDate(toMillis(time), "yyyy-MM-dd HH:mm");
    }

    /**
     * 月份的汉字：1 -> 一, 12 -> 十二
     */
    public static String getYearCharacters(int month) {
        // Values 0 to 12 index CN_NUMBERS; any other value comes back as decimal digits, so 13
        // gives "13".
        if (month >= 0 && month < CN_NUMBERS.length) {
            return CN_NUMBERS[month];
        }
        return String.valueOf(month);
    }

    /**
     * 时长（秒）拆分为小时和分钟
     */
    public static TimeData getTime(long seconds) {
        // Leftover seconds are dropped: 3725 s is 62 minutes, giving hour 1 and minute 2.
        long minutes = seconds / 60;
        return new TimeData((int) (minutes / 60), (int) (minutes % 60));
    }

    /**
     * 时长（秒）：N小时N分钟 / N分钟
     */
    private static String getDurationCN(long seconds) {
        long minutes = seconds / 60;
        long hours = minutes / 60;
        minutes = minutes % 60;
        // Example: 3725 s gives "1小时2分钟", 3600 s gives hours only, and under 60 s gives "0分钟".
        if (hours > 0) {
            return minutes > 0 ? hours + "小时" + minutes + "分钟" : hours + "小时";
        }
        return minutes + "分钟";
    }

    /**
     * 路线预计用时（秒）
     */
    public static String getNaviDisplayTime(long seconds) {
        // Clamping to at least 60 s keeps a very short route from showing zero minutes.
        return getDurationCN(Math.max(seconds, 60));
    }

    public static String getRoutePlanTime(long seconds) {
        return getDurationCN(Math.max(seconds, 60));
    }

    /**
     * 时长（秒）：HH:mm
     */
    public static String getDurationHHMM(int seconds) {
        int minutes = seconds / 60;
        // Seconds are dropped and hours are not wrapped, so 3725 gives "01:02" and 90000 gives
        // "25:00".
        return String.format(Locale.CHINA, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /**
     * 时长（秒）：HH:mm:ss
     */
    public static String secToTime(int seconds) {
        // Zero and negative durations show all zeros; otherwise 3725 gives "01:02:05", and hours
        // past 99 print wider than two digits.
        if (seconds <= 0) {
            return "00:00:00";
        }
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * 共享时长（秒）：N小时N分钟
     */
    public static String formatTimeToStr(int seconds) {
        return getDurationCN(seconds);
    }

    /**
     * 从现在起共享seconds秒后的停止时间：HH:mm，次日前加“明天”
     */
    public static String updateStopShareTime(int seconds) {
        // Multiplying by 1000L keeps int seconds from overflowing; any stop day other than today,
        // including two or more days ahead, gets the prefix.
        long stopMs = System.currentTimeMillis() + seconds * 1000L;
        String time = getDate(stopMs, "HH:mm");
        return getBeforeOrAfterDays(stopMs) == 0 ? time : "明天" + time;
    }

    /**
     * 音乐时长 "mm:ss" 或 "HH:mm:ss" 转为秒，无法解析时为0
     */
    public static long getMusicTime(String time) {
        if (MyTextUtils.isBlank(time)) {
            return 0;
        }
        long seconds = 0;
        try {
            // Each part shifts the running total by 60, so "03:25" gives 205 and "1:02:03" gives
            // 3723; any part that is not a number makes the whole result 0.
            for (String part : time.trim().split(":")) {
                seconds = seconds * 60 + Long.parseLong(part.trim());
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return seconds;
    }

    /**
     * 播放进度（秒）：mm:ss
     */
    public static String getMusicPlayTime(long seconds) {
        // Minutes are not wrapped into hours, so 3725 gives "62:05".
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
