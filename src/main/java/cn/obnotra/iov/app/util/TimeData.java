/*
 * Holds an immutable hour and minute pair, built by TimeUtils.getTime from a duration in seconds.
 */
package cn.obnotra.iov.app.util;

/**
 * 时长拆分后的小时和分钟
 */
public class TimeData {
    private final int hour;
    private final int minute;

    public TimeData(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }
}
