/*
 * Checks that CalendarYear does not show a banner whose time window has ended. A logged-in stub
 * server is started before the test and stopped after it. The banner's window starts two days and
 * ends one day before now, so now lies past its end.
 */
package cn.obnotra.iov.app.report.bean;

import backend.LocalAppServer;
import cn.obnotra.iov.app.navi.NaviTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

/** The year report's banner is shown only within its time window. */
@RunWith(RobolectricTestRunner.class)
public class CalendarYearTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = NaviTests.login();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void bannerPastItsEndIsNotShown() {
        long now = System.currentTimeMillis() / 1000;
        Banner banner = new Banner();
        banner.picuri = "http://127.0.0.1/banner.png";
        banner.uri = "http://127.0.0.1/year";
        // Start is 2 × 86400 seconds and end is 86400 seconds before now, so the window closed a
        // full day ago.
        banner.start = now - 2 * 86400;
        banner.end = now - 86400;
        banner.year = now;
        CalendarYear year = new CalendarYear(2026);
        year.setBanner(banner);
        assertFalse(year.isShowBanner());
    }
}
