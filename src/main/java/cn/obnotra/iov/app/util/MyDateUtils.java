/*
 * Converts between timestamps, calendar fields and date strings for display and storage. Public
 * timestamp arguments are in seconds and are multiplied by 1000, except for timestampToDate and
 * getCurrentAgeByBirthday(long), which take milliseconds; parsing divides by 1000 the other way.
 * Each method builds its own formatter, and parse or format errors are printed and turned into an
 * empty string or 0 rather than thrown.
 */
package cn.obnotra.iov.app.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class MyDateUtils {

    /**
     * 86,400,000 ms; the year constant below is a flat 365 days, so leap days are not counted.
     */
    private final static long TIMESTAMP_ONE_DAY = 24L * 60 * 60 * 1000;
    private final static long TIMESTAMP_ONE_YEAR = 365L * TIMESTAMP_ONE_DAY;
    /**
     * Both patterns are currently identical; the car and user helpers differ only in which
     * constant they pass.
     */
    public static final String CAR_DATE_FORMAT_STRING = "yyyy-MM-dd";
    public static final String USER_DATE_FORMAT_STRING = "yyyy-MM-dd";

    public static String toActivityTime(long ptime_start,long ptime_end){

        String time="";
        // Inputs are in seconds, and the span chooses the format. Example: start 0 and end 3600
        // give a span of 3,600,000 ms, under one day, so the result is the start date, weekday and
        // time followed by the end time alone.
        long start	= ptime_start*1000;
        long end = ptime_end*1000;

        long normalTime=end-start;

        if(normalTime>=0&&normalTime<TIMESTAMP_ONE_DAY){  /*一天以内的时间段*/
            // The weekday text comes from the default locale; the replace changes output only
            // where that text contains 星期.
            time=timestampToDate(start,"MM-dd E HH:mm").replace("星期","周")+"-"+timestampToDate(end,"HH:mm");
        }else if(normalTime>=TIMESTAMP_ONE_DAY&&normalTime<TIMESTAMP_ONE_YEAR){/*显示月日的时间段*/
            // Example: a span of 90,000,000 ms (25 hours) shows both ends as month-day and time.
            time=timestampToDate(start,"MM-dd HH:mm")+" ~ "+timestampToDate(end,"MM-dd HH:mm");
        }else if(normalTime>=TIMESTAMP_ONE_YEAR){
            time=timestampToDate(start,"yyyy-MM-dd HH:mm")+" ~ "+timestampToDate(end,"yyyy-MM-dd HH:mm");
        }
        // An end before the start matches no branch, so the empty string is returned.
        return time;
    }

    public static String toActivityIssueTime(long ptime_start){

        long start=ptime_start*1000;
        // Measured against the current clock, so a start in the future gives a negative span and
        // an empty result. 今天 is used for anything under 24 hours ago, even when it fell on the
        // previous calendar day.
        long end = System.currentTimeMillis();
        String time="";
        long normalTime=end-start;
        if(normalTime>=0&&normalTime<TIMESTAMP_ONE_DAY){
            time="今天 "+timestampToDate(start,"HH:mm");
        }else if(normalTime>=TIMESTAMP_ONE_DAY&&normalTime<TIMESTAMP_ONE_YEAR){
            time=timestampToDate(start,"MM-dd HH:mm");
        }else if(normalTime>=TIMESTAMP_ONE_YEAR){
            time=timestampToDate(start,"yyyy-MM-dd HH:mm");
        }
        return time;

    }

    public static String userBirthdayFormat(int year, int month, int dayOfMonth) {
        // Month and day are padded to two digits and used as given, with no 0-based adjustment.
        // Example: month 3 and day 7 become "-03-07" after the year, while 11 and 25 stay
        // "-11-25".
        StringBuffer sb = new StringBuffer();
        String separator = "-";

        sb.append(year);
        sb.append(separator);

        if (month < 10) {
            sb.append(0);
            sb.append(month);
        } else {
            sb.append(month);
        }
        sb.append(separator);

        if (dayOfMonth < 10) {
            sb.append(0);
            sb.append(dayOfMonth);
        } else {
            sb.append(dayOfMonth);
        }

        return sb.toString();
    }

    public static int getCurrentAgeByBirthday(String brithday) {
        int age = 0;
        // Parses with the default locale; an unparsable string gives an age of 0.
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
        try {
            long birthTime = formatDate.parse(brithday).getTime();
            age = getCurrentAgeByBirthday(birthTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return age;
    }

    public static int getCurrentAgeByBirthday(long birthTime) {
        Calendar bir = new GregorianCalendar();// 由给定的日期称来新对象
        bir.setTime(new Date(birthTime));
        Calendar now = Calendar.getInstance();
        // Compares calendar fields, not elapsed milliseconds. Example: born on day 20 of month 5,
        // today day 10 of month 5, with a year difference of 24. The day is -10, so the month
        // becomes -1 and the year drops to 23 because the birthday has not yet come this year.
        int day = now.get(Calendar.DAY_OF_MONTH) - bir.get(Calendar.DAY_OF_MONTH);
        int month = now.get(Calendar.MONTH) - bir.get(Calendar.MONTH);
        int year = now.get(Calendar.YEAR) - bir.get(Calendar.YEAR);

        if(day < 0){
            month--;
            now.add(Calendar.MONTH, -1);//日的话向上一个月借,
            day += now.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        if(month < 0){
            int m = (month + 12) % 12;
            //如果月数为负数取做对12的模数+12
            year--;
            month = m;
        }
        // A birth date later than today gives a negative year, which is clamped to 0; day and
        // month are corrected, but only the year is returned.
        if(year < 0){
            year = 0;
        }
        return year;
    }

    /**
     * 车龄格式化
     * @param year
     * @param month
     * @param dayOfMonth
     * @return
     */
    public static String carDateFormat(int year, int month, int dayOfMonth) {
        // Same zero padding as userBirthdayFormat.
        StringBuffer sb = new StringBuffer();
        String separator = "-";
        sb.append(year);
        sb.append(separator);
        if (month < 10) {
            sb.append(0);
            sb.append(month);
        }else{
            sb.append(month);
        }
        sb.append(separator);
        if (dayOfMonth < 10) {
            sb.append(0);
            sb.append(dayOfMonth);
        }else{
            sb.append(dayOfMonth);
        }

        return sb.toString();
    }

    public static Integer getUserTime(String time) {
        // null, empty and the literal text "null" all map to 0 without parsing.
        if(time==null || "".equals(time) || "null".equals(time)) {
            return 0;
        }
        return getTime(time, USER_DATE_FORMAT_STRING);
    }

    public static Integer getCarTime(String time) {
        // Same guard as getUserTime.
        if (time == null || "".equals(time) || "null".equals(time)) {
            return 0;
        }
        return getTime(time, CAR_DATE_FORMAT_STRING);
    }

    @SuppressLint("SimpleDateFormat")
    public static Integer getTime(String time, String formatString) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatString);
        Date d;
        int miao=0;
        try {
            d = sdf.parse(time);
            long temp = d.getTime();
            // Whole seconds since the epoch, truncated and narrowed to int; a parse failure leaves
            // 0.
            miao = (int) (temp / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return miao;
    }

    public static String getUserDateFormatString(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat(USER_DATE_FORMAT_STRING);
        Date date;
        String dateStr = "";
        try {
            // Parsing and then formatting again brings the string to the pattern, so a
            // single-digit month or day comes back zero-padded; on failure the result is "".
            date = sdf.parse(dateString);
            dateStr=sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateStr;
    }
    public static String getCarDateFormatString(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat(CAR_DATE_FORMAT_STRING);
        Date date;
        String dateStr = "";
        try {
            // Same normalization, using the car pattern.
            date = sdf.parse(dateString);
            dateStr=sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    public static String timestampToUserDateString(Long time) {
        // Unboxes the Long and converts seconds to milliseconds.
        return timestampToDate((long) time * 1000, USER_DATE_FORMAT_STRING);
    }

    public static String timestampToCarDateString(long time){
        return MyDateUtils.timestampToDate(time*1000, CAR_DATE_FORMAT_STRING);
    }

    public static String timestampToDate(long time, String formatString) {
        // Takes milliseconds, unlike the second-based wrappers above; the default locale decides
        // month and weekday text.
        SimpleDateFormat sdf = new SimpleDateFormat(formatString, Locale.getDefault());
        Date date = new Date(time);
        String dateStr = "";
        try {
            dateStr = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    @SuppressWarnings("unused")
    private static int convertTime2Day(long time){
        return (int) (time / 1000 / 60 / 60 / 24);
    }

    public static String getCurrentDateFormatString() {
        // Today's date in the user pattern.
        SimpleDateFormat sdf = new SimpleDateFormat(MyDateUtils.USER_DATE_FORMAT_STRING);
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String dateStr = "";
        try {
            dateStr = sdf.format(curDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }

}
