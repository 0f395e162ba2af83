/*
 * Turns a start and an end point into a flat list of CalendarDay objects, one per date, and can
 * regroup such a list into years, months or seven-slot weeks. Each getCalendarDays overload
 * converts its inputs (a formatted string, year/month/day numbers or a Date) into two Calendars
 * and passes them to the Calendar-based version. That version walks the dates one day at a time
 * and flags the entry that matches the current date. The grouping methods read only CalendarDay
 * getters, so they accept any list the walk produces, and getYearCalendar builds each year's
 * months through getMonthCalendar. The class keeps no state and all its methods are static.
 */
package cn.obnotra.iov.app.report.widget;

import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.CalendarMonth;
import cn.obnotra.iov.app.report.bean.CalendarWeek;
import cn.obnotra.iov.app.report.bean.CalendarYear;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;

/**
 * 用于构建一年时间日历的工厂
 */
public final class CalendarDateFactory {

    /**
     * 非绝对范围时，从起始时间所在年的年初到往后一年的年末
     *
     * @param startTime
     * @param timeFormat   eg.yyyy-MM-dd
     * @param firstDayOfWeek   Calendar.SATURDAY  or Calendar.SUNDAY or Calendar.MONDAY
     * @param isAbsoluteRange  true为绝对范围
     * @return
     */
    public static ArrayList<CalendarDay> getCalendarDays(String startTime, String timeFormat,
                                                         int firstDayOfWeek, boolean isAbsoluteRange) {
        // Passing null as the end makes the String overload use the current moment as the end
        // date.
        return getCalendarDays(startTime, null, timeFormat, firstDayOfWeek, isAbsoluteRange);
    }

    /**
     * 从指定年份开始到今天
     *
     * @param year
     * @param firstDayOfWeek  Calendar.SATURDAY  or Calendar.SUNDAY or Calendar.MONDAY
     * @param isAbsoluteRange  true为绝对范围
     * @return
     */
    public static ArrayList<CalendarDay> getCalendarDays(int year, int firstDayOfWeek, boolean isAbsoluteRange) {
        // set(year, JANUARY, 1) keeps the hour, minute and second of the current moment. In
        // absolute mode the start therefore carries today's time of day. The end Calendar is
        // created afterwards, so its instant is not earlier and today's date is still reached by
        // the walk.
        Calendar startCaledar = Calendar.getInstance();
        startCaledar.set(year, Calendar.JANUARY, 1);
        return getCalendarDays(startCaledar, Calendar.getInstance(), firstDayOfWeek, isAbsoluteRange);
    }

    /**
     * 从指定日期开始到今天
     * @param year
     * @param month
     * @param firstDayOfWeek  Calendar.SATURDAY  or Calendar.SUNDAY or Calendar.MONDAY
     * @param isAbsoluteRange  true为绝对范围
     * @return
     */
    public static ArrayList<CalendarDay> getCalendarDays(int year, int month, int day, int firstDayOfWeek, boolean isAbsoluteRange) {
        Calendar startCaledar = Calendar.getInstance();
        // month goes straight into Calendar.set, so it is zero-based here (0 = January), unlike
        // the one-based month the walk computes for each day.
        startCaledar.set(year, month, day);
        return getCalendarDays(startCaledar, Calendar.getInstance(),
                firstDayOfWeek, isAbsoluteRange);
    }

    /**
     *
     * @param startTime
     * @param endTime
     * @param timeFormat   eg.yyyy-MM-dd
     * @param firstDayOfWeek  Calendar.SATURDAY  or Calendar.SUNDAY or Calendar.MONDAY
     * @param isAbsoluteRange  true为绝对范围
     * @return
     */
    public static ArrayList<CalendarDay> getCalendarDays(String startTime, String endTime,
                                                         String timeFormat, int firstDayOfWeek, boolean isAbsoluteRange) {
        Date startDate;
        Date endDate;

        try {
            // A null start or end string is replaced by the current moment rather than parsed.
            if (startTime != null) {
                startDate = CalendarUtils.switchTimeStr(startTime, timeFormat);
            } else {
                startDate = new Date();
            }
            if (endTime != null) {
                endDate = CalendarUtils.switchTimeStr(endTime, timeFormat);
            } else {
                endDate = new Date();
            }
        } catch (ParseException e) {
            // If either string fails to parse, both ends fall back to now. The range then
            // collapses to today in absolute mode, or to the current year plus the next one in
            // non-absolute mode.
            e.printStackTrace();
            startDate = new Date();
            endDate = new Date();
        }

        return getCalendarDays(startDate, endDate, firstDayOfWeek, isAbsoluteRange);
    }

    /**
     * 获取Date型的日历列表
     * @param startDate
     * @param endDate
     * @param firstDayOfWeek
     * @param isAbsoluteRange
     * @return
     */
    public static ArrayList<CalendarDay> getCalendarDays(Date startDate, Date endDate,
                                                         int firstDayOfWeek, boolean isAbsoluteRange) {
        // Each Date gets its own fresh Calendar in the default time zone and locale, so the
        // Calendar overload can mutate them freely.
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(startDate);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endDate);

        return getCalendarDays(startCalendar, endCalendar, firstDayOfWeek, isAbsoluteRange);
    }

    /**
     * 获取Calendar型的日历列表
     * @param startCalendar
     * @param endCalendar
     * @param firstDayOfWeek
     * @param isAbsoluteRange
     * @return
     */
    public static ArrayList<CalendarDay> getCalendarDays(Calendar startCalendar, Calendar endCalendar,
                                                         int firstDayOfWeek, boolean isAbsoluteRange) {
        //用于生成每一天的ArrayList
        ArrayList<CalendarDay> calendarDays = new ArrayList<>();
        //用于标识哪天是今天
        Calendar todayCalendar = Calendar.getInstance();
        //今天
        int toyear = todayCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to match the one-based month computed for
        // each day in the loop.
        int tomonth = todayCalendar.get(Calendar.MONTH) + 1;
        int today = todayCalendar.get(Calendar.DATE);

        //设置星期
        startCalendar.setFirstDayOfWeek(firstDayOfWeek);
        //起始年
        int startYear = startCalendar.get(Calendar.YEAR);

        // Both Calendars belong to the caller and are mutated: they keep the new first day of
        // week, and startCalendar is advanced one day for each generated entry.
        endCalendar.setFirstDayOfWeek(firstDayOfWeek);
        int endYear = endCalendar.get(Calendar.YEAR);
        // Non-absolute mode widens the range to whole years. The start moves to January 1 at
        // 00:00:00 of its year, and the end moves to January 1 of endYear + 2 and then one day
        // back. Example: a start of 2023-05-10 and an end of 2023-08-01 give 2023-01-01 to
        // 2024-12-31, which is 731 days including the 2024 leap day.
        if (!isAbsoluteRange) {
            startCalendar.set(startYear, 0, 1, 0, 0, 0);
            endCalendar.set((endYear + 2), 0, 1, 0, 0, 0);
            endCalendar.add(Calendar.DATE, -1);
        }

        // Dates are compared as instants. In absolute mode the end date is included only if the
        // start's time of day is not later than the end's: with a start at 10:00 and an end at
        // 09:00, the walk stops the day before the end date. A start after the end yields an empty
        // list.
        while (startCalendar.before(endCalendar) ||
                startCalendar.equals(endCalendar)) {

            int year = startCalendar.get(Calendar.YEAR);
            int month = startCalendar.get(Calendar.MONTH) + 1;
            int day = startCalendar.get(Calendar.DATE);

            // The today flag needs year, month and day to all match the clock read at the top of
            // the method, so at most one entry is flagged.
            CalendarDay calendarDay = new CalendarDay(startCalendar,((year == toyear && month == tomonth && day == today) ));

            calendarDays.add(calendarDay);

            // add(DATE, 1) rolls over month and year ends, so month boundaries need no special
            // handling.
            startCalendar.add(Calendar.DATE, 1);
        }

        return calendarDays;
    }

    /**
     * 构建基于一年的对象
     *
     * @param calendarDays
     * @param firstDayOfWeek
     * @param isHaveNull 一个月第一天之前的日期是否为null
     * @return
     */
    public static ArrayList<CalendarYear> getYearCalendar(ArrayList<CalendarDay> calendarDays,
                                                          int firstDayOfWeek,
                                                          boolean isHaveNull) {
        // A null list yields null rather than an empty list, and null entries inside the list are
        // skipped.
        if (calendarDays == null) {
            return null;
        }

        // The map groups days by year, while the keys list keeps the years in the order they first
        // appear, because HashMap iteration order is not defined. For a list produced by the walk,
        // that order is ascending.
        HashMap<Integer, ArrayList<CalendarDay>> yearMap = new HashMap<>();
        ArrayList<Integer> keys = new ArrayList<>();

        for (CalendarDay calendarDay : calendarDays) {
            if (calendarDay == null) {
                continue;
            }

            int year = calendarDay.getYear();

            ArrayList<CalendarDay> yearArray = yearMap.get(year);
            if (yearArray == null) {
                yearArray = new ArrayList<>();
                yearMap.put(year, yearArray);

                keys.add(year);
            }

            yearArray.add(calendarDay);
        }

        int keyLen = keys.size();

        ArrayList<CalendarYear> calendarYears = new ArrayList<>(keyLen);
        int key;
        for (int i = 0; i < keyLen; i++) {
            key = keys.get(i);

            // Each year's days are split into months by getMonthCalendar, using the same week
            // start and padding choice. ready() is called only after the month list is filled.
            CalendarYear calendarYear = new CalendarYear(key);
            calendarYear.mMonthArray.addAll(
                getMonthCalendar(yearMap.get(key),
                        firstDayOfWeek, isHaveNull));
            calendarYear.ready();

            calendarYears.add(calendarYear);
        }

        return calendarYears;
    }

    /**
     * 构建基于月的对象
     * @param calendarDays
     * @param firstDayOfWeek
     * @return
     * @throws ConcurrentModificationException
     */
    public static ArrayList<CalendarMonth> getMonthCalendar(ArrayList<CalendarDay> calendarDays,
                                                            int firstDayOfWeek,
                                                            boolean isHaveNull) throws ConcurrentModificationException {
        // Null input returns null, the same as getYearCalendar.
        if (calendarDays == null) {
            return null;
        }

        HashMap<String, ArrayList<CalendarDay>> montMap = new HashMap<>();
        ArrayList<String> keys = new ArrayList<>();

        try {
            for (CalendarDay calendarDay : calendarDays) {
                if (calendarDay == null) {
                    continue;
                }

                // The key joins year and month, e.g. 2024-3, so the same month in different years
                // stays separate.
                String key = calendarDay.getYear() + "-" + calendarDay.getMonth();
                ArrayList<CalendarDay> monthArray = montMap.get(key);
                if (monthArray == null) {
                    monthArray = new ArrayList<>();
                    montMap.put(key, monthArray);

                    keys.add(key);
                }

                monthArray.add(calendarDay);
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }

        int keyLen = keys.size();
        ArrayList<CalendarMonth> calendarMonths = new ArrayList<>(keyLen);
        ArrayList<CalendarDay> calendarMonthArray;
        CalendarDay calendarDay;
        for (int i = 0; i < keyLen; i++) {
            calendarMonthArray = montMap.get(keys.get(i));

            // The first day in each group is taken as the month's start, which relies on the input
            // being in ascending date order. In absolute mode a month can begin mid-month, and the
            // padding is then computed from that day's weekday, not from the 1st.
            calendarDay = calendarMonthArray.get(0);
            CalendarMonth calendarMonth = new CalendarMonth(calendarDay.getYear(),
                    calendarDay.getMonth());
            calendarMonth.mFirstDayWeek = firstDayOfWeek;

            //从这个月第一天要跳过的天数
            int lastMonthDays = CalendarUtils.getDaySpacingStartForWeek(
                    calendarDay.getDayOfWeek(),
                    firstDayOfWeek);
            // The padding count is stored even when isHaveNull is false, so consumers can offset
            // the grid without null entries in mDays.
            calendarMonth.mBeforeNullDays = lastMonthDays;
            if (isHaveNull) {
                //第一天之前全部补以空日
                for (int j = 0; j < lastMonthDays; j++) {
                    calendarMonth.mDays.add(null);
                }
            }
            // mDays ends up as the optional leading nulls followed by the month's days in input
            // order.
            calendarMonth.mDays.addAll(calendarMonthArray);

            calendarMonth.ready();

            calendarMonths.add(calendarMonth);
        }

        return calendarMonths;
    }

    /**
     * 获取以周为单位的日历
     * @param calendarDays
     * @param firstDayOfWeek
     * @return
     */
    public static ArrayList<CalendarWeek> getWeekCalendar(ArrayList<CalendarDay> calendarDays,
                                                          int firstDayOfWeek) {
        // Null or empty input yields an empty list here, unlike the other grouping methods. The
        // first and last entries must be non-null, since their weekdays are read.
        if (calendarDays == null || calendarDays.size() == 0) {
            return new ArrayList<>();
        }

        int len = calendarDays.size();

        int lastMonthDays = CalendarUtils.getDaySpacingStartForWeek(
                calendarDays.get(0).getDayOfWeek(),
                firstDayOfWeek);
        int nextMonthDays = CalendarUtils.getDaySpacingEndForWeek(
                calendarDays.get(len - 1).getDayOfWeek(),
                firstDayOfWeek);
        // Nulls are padded before the first day and after the last so the list fills whole weeks.
        // The loop reads seven entries per step, so it depends on totalLen being a multiple of
        // seven; otherwise get(i + 6) runs past the end.
        int totalLen = len + lastMonthDays + nextMonthDays;
        ArrayList<CalendarDay> newCalendarDays = new ArrayList<>(totalLen);

        int i;
        for (i = 0; i < lastMonthDays; i++) {
            newCalendarDays.add(null);
        }
        newCalendarDays.addAll(calendarDays);
        for (i = 0; i < nextMonthDays; i++) {
            newCalendarDays.add(null);
        }

        ArrayList<CalendarWeek> calendarWeeks = new ArrayList<>(totalLen / 7);
        for (i = 0; i < totalLen; i += 7) {
            // The first constructor argument is the week's starting offset in the padded list (0,
            // 7, 14, ...), not a week number. Example: 10 days with 2 leading and 2 trailing nulls
            // give 14 slots and two weeks, built at offsets 0 and 7.
            CalendarWeek calendarWeek = new CalendarWeek(i, firstDayOfWeek);

            calendarWeek.mDays.add(newCalendarDays.get(i));
            calendarWeek.mDays.add(newCalendarDays.get(i + 1));
            calendarWeek.mDays.add(newCalendarDays.get(i + 2));
            calendarWeek.mDays.add(newCalendarDays.get(i + 3));
            calendarWeek.mDays.add(newCalendarDays.get(i + 4));
            calendarWeek.mDays.add(newCalendarDays.get(i + 5));
            calendarWeek.mDays.add(newCalendarDays.get(i + 6));

            calendarWeeks.add(calendarWeek);
        }

        return calendarWeeks;
    }
}
