/*
 * Checks TimeUtils formatters against moments built from the real clock, so the results follow the
 * run's own date and default time zone. at() gives a wall-clock time some days back, and past()
 * gives March 5 at noon in a given year. Several calls pass the same moment in seconds instead of
 * milliseconds to show that either unit is accepted.
 */
package cn.obnotra.iov.app.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** The times and durations the lists, chat, tracks, navigation and music screens show. */
@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    /**
     * A negative daysAgo moves into the future, as the -1 case for getBeforeOrAfterDays uses.
     */
    private static long at(int daysAgo, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Only the fields set here are fixed; milliseconds keep the current clock's value, which no
     * assertion looks at.
     */
    private static long past(int year) {
        Calendar c = Calendar.getInstance();
        c.set(year, Calendar.MARCH, 5, 12, 0, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void relativeTimesAcceptSecondsOrMillis() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", TimeUtils.getDisplayTime(now - 30 * 1000));
        assertEquals("5分钟前", TimeUtils.getDisplayTime(now - 5 * 60 * 1000 - 500));
        // The same moment divided down to seconds still reads 5分钟前.
        assertEquals("5分钟前", TimeUtils.getDisplayTime((now - 5 * 60 * 1000 - 500) / 1000));
        assertEquals("昨天", TimeUtils.getDisplayTime(at(1, 12, 0)));
        assertEquals("2020-03-05", TimeUtils.getDisplayTime(past(2020)));
        assertEquals("3天前", TimeUtils.getCarlooperDisplayTime((now - 3 * 24 * 3600 * 1000L - 1000) / 1000));
    }

    @Test
    public void listAndChatTimesGoByTheCalendarDay() {
        // Zero means no time and shows as an empty string.
        assertEquals("", TimeUtils.getHomeDisplayTime(0));
        // Today shows only hours and minutes, even one minute past midnight.
        assertEquals("00:01", TimeUtils.getHomeDisplayTime(at(0, 0, 1)));
        assertEquals("昨天", TimeUtils.getHomeDisplayTime(at(1, 23, 59) / 1000));
        assertEquals("2020-03-05", TimeUtils.getHomeDisplayTime(past(2020)));
        assertEquals("昨天 08:05", TimeUtils.getChatDisplayTime(at(1, 8, 5)));
        assertEquals("2021-03-05 12:00", TimeUtils.getChatDisplayTime(past(2021)));
        SimpleDateFormat day = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        // Midnight today counts as today; other days use the passed format.
        assertEquals("今天", TimeUtils.getTrackListDisplayTime(at(0, 0, 0) / 1000, day));
        assertEquals("03月05日", TimeUtils.getTrackListDisplayTime(past(2020) / 1000, day));
        // Counts calendar days between now and the moment: 2 for two days back at 23:00, -1 for
        // tomorrow's midnight.
        assertEquals(2, TimeUtils.getBeforeOrAfterDays(at(2, 23, 0)));
        assertEquals(-1, TimeUtils.getBeforeOrAfterDays(at(-1, 0, 0)));
    }

    @Test
    public void durations() {
        // 20 seconds still shows as 1 minute, and route plan times drop the 59 leftover seconds.
        assertEquals("1分钟", TimeUtils.getNaviDisplayTime(20));
        assertEquals("1小时1分钟", TimeUtils.getNaviDisplayTime(3660));
        assertEquals("2小时", TimeUtils.getRoutePlanTime(7200 + 59));
        assertEquals("01:02:05", TimeUtils.secToTime(3725));
        // Negative seconds clamp to zero.
        assertEquals("00:00:00", TimeUtils.secToTime(-3));
        assertEquals(205, TimeUtils.getMusicTime("03:25"));
        // Music times accept mm:ss or h:mm:ss; other text gives 0.
        assertEquals(3725, TimeUtils.getMusicTime("1:02:05"));
        assertEquals(0, TimeUtils.getMusicTime("3分"));
        assertEquals("03:25", TimeUtils.getMusicPlayTime(205));
        // A date that does not match the pattern gives 0.
        assertEquals(0, TimeUtils.stringToTime("2020/3/5", "yyyy-MM-dd"));
    }
}
