package cn.obnotra.iov.app.report.bean;

/**
 * A plain holder filled by CalendarDay. tMonth is 1-based and tDaySeconds is Unix seconds.
 */
public class CalendarTime {
    /** 天 */
    public int tDay;
    /** 月 */
    public int tMonth;
    /** 年 */
    public int tYear;
    /** 天的秒数 */
    public long tDaySeconds;

}
