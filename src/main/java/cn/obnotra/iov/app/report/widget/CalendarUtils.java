/*
 * Helpers for the report calendars: a sortable integer key for a date, the blank cells before and
 * after a day within a week that can start on any day, and parsing a date string with a
 * caller-given pattern.
 */
package cn.obnotra.iov.app.report.widget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Day-of-week and date helpers for the report calendar. Days of week use Calendar.DAY_OF_WEEK
 * values (Sunday 1 to Saturday 7).
 */
public final class CalendarUtils {
    /**
     * Divisor and wrap width for the day-of-week arithmetic below.
     */
    private static final int DAYS_OF_WEEK = 7;

    private CalendarUtils() {
    }

    /**
     * Key of a day for quick lookup: 2016, 3, 12 gives 20160312 (month 1-based).
     */
    public static int getSpecialTime(int year, int month, int day) {
        // Month and day each stay below 100, so the three fields never overlap and the keys sort
        // in date order.
        return year * 10000 + month * 100 + day;
    }

    /**
     * How many days of the week lie before dayOfWeek when weeks start on firstDayOfWeek, i.e. the
     * empty cells before it. Weeks starting on Sunday (1): a Wednesday (4) gives 3.
     */
    public static int getDaySpacingStartForWeek(int dayOfWeek, int firstDayOfWeek) {
        // Adding 7 before the modulo keeps the result at 0 to 6 when dayOfWeek comes before
        // firstDayOfWeek. For weeks starting on Monday (2), a Sunday (1) gives (1 - 2 + 7) % 7 =
        // 6.
        return (dayOfWeek - firstDayOfWeek + DAYS_OF_WEEK) % DAYS_OF_WEEK;
    }

    /**
     * How many days of the week lie after dayOfWeek when weeks start on firstDayOfWeek, i.e. the
     * empty cells after it. Weeks starting on Sunday (1): a Wednesday (4) gives 3.
     */
    public static int getDaySpacingEndForWeek(int dayOfWeek, int firstDayOfWeek) {
        // The cells before and after a day, plus the day itself, always add up to 7. For weeks
        // starting on Monday (2), a Sunday gives 7 - 1 - 6 = 0.
        return DAYS_OF_WEEK - 1 - getDaySpacingStartForWeek(dayOfWeek, firstDayOfWeek);
    }

    /** Parses time with the given pattern. */
    public static Date switchTimeStr(String time, String format) throws ParseException {
        // A new formatter is built on every call, so no formatter is shared between callers.
        // Unparsable text throws ParseException.
        return new SimpleDateFormat(format, Locale.getDefault()).parse(time);
    }
}
