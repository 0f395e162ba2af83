/*
 * Robolectric tests for the car's driving report: loading the day data and its paging mark, the
 * day, week and month views, swiping between days and the warning shown when the server fails.
 * setUp takes a logged-in LocalAppServer from ManChatActivityTest.loggedIn, and tearDown stops it.
 * Each test registers JSON replies for /report/day/get and /report/events/tip/get, then opens
 * ReportActivity through ActivityNavCar.startCarInform on a fresh host and waits with
 * MainLooper.await for the figures or a dialog to show. Tests whose stored days would clash use
 * their own car id.
 */
package cn.obnotra.iov.app.report;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;
import backend.LocalAppServer;
import cn.obnotra.iov.app.chat.ManChatActivityTest;
import cn.mitenix.peldeno3.R;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.obnotra.iov.app.car.ShownText;

import static cn.obnotra.iov.app.car.ShownText.shows;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = ManChatActivityTest.loggedIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Opens the car's report as ActivityNavCar.startCarInform does. */
    private ReportActivity openReport() {
        return openReport("c1");
    }

    private ReportActivity openReport(String carId) {
        // A new host for every call; the report is built from the intent startCarInform records,
        // so it carries the extras the navigator sets for carId.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavCar.getInstance().startCarInform(caller, carId, null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
    }

    /** The driving report loads the car's days and tips and keeps the server's paging mark for the next, incremental load. */
    @Test
    public void reportLoadsAndKeepsThePagingMark() throws Exception {
        // Unix seconds one day back: now in milliseconds divided by 1000, less 86400 seconds.
        long day = System.currentTimeMillis() / 1000 - 86400;
        // parms p2 is the paging mark the report must store for car c1.
        mServer.on("/report/day/get", "{\"error\":0,\"msg\":\"\",\"result\":{\"parms\":\"p2\",\"currentmile\":1200,\"welfare\":\"1\","
                + "\"days\":[{\"time\":" + day + ",\"record\":{\"mile\":12.5,\"fule\":1.1,\"duation\":1800}}]}}");
        mServer.on("/report/events/tip/get", "{\"error\":0,\"msg\":\"\",\"result\":{}}");
        openReport();
        // The mark is read back through SharedPreferencesUtils by car id.
        assertTrue(mServer.requests().toString(), MainLooper.await(
                () -> "p2".equals(SharedPreferencesUtils.getReportRequestParam(RuntimeEnvironment.getApplication(), "c1"))));
        // The day request must mention c1, and no alert dialog may have appeared.
        assertTrue(mServer.requests().stream().anyMatch(r -> r.contains("/report/day/get") && r.contains("c1")));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Answers the report with one drive today: 12.5 km, 1.1 l, 30 minutes, 9.5 yuan. */
    private void driveToday() {
        // time is now in Unix seconds, and duation 1800 seconds is the 30 minutes.
        mServer.on("/report/day/get", "{\"error\":0,\"msg\":\"\",\"result\":{\"parms\":\"p3\",\"currentmile\":1200,"
                + "\"days\":[{\"time\":" + System.currentTimeMillis() / 1000 + ",\"record\":{\"mile\":12.5,\"fule\":1.1,\"duation\":1800,\"price\":9.5}}]}}");
        mServer.on("/report/events/tip/get", "{\"error\":0,\"msg\":\"\",\"result\":{}}");
    }

    /** The day report opens on today and shows the day's figures under their labels. (Own car id: stored days outlive a test.) */
    @Test
    public void dayReportShowsTheDaysFigures() throws Exception {
        driveToday();
        // Stores the day view as the saved view status, so the report opens on it.
        SharedPreferencesUtils.saveReportViewStatus(RuntimeEnvironment.getApplication(), ReportConstant.DAY_VIEW);
        ReportActivity report = openReport("c5");
        View days = report.findViewById(R.id.day_detail_view_page);
        // 12.5 is the mileage, and 9.5 and 1.1 are the price and fuel of the same record.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> shows(days, "12.5")));
        assertTrue(shows(days, "里程（公里）"));
        assertTrue(shows(days, "9.5"));
        assertTrue(shows(days, "1.1"));
    }

    /** Swiping the day report to the day before tells the day listener that day. */
    @Test
    public void swipedDayIsReportedToTheListener() throws Exception {
        driveToday();
        SharedPreferencesUtils.saveReportViewStatus(RuntimeEnvironment.getApplication(), ReportConstant.DAY_VIEW);
        ReportActivity report = openReport("c8");
        ViewPager days = report.findViewById(R.id.day_detail_view_page);
        // More than one page is needed, so there is a day before today to swipe to.
        assertTrue(MainLooper.await(() -> days.getAdapter() != null && days.getAdapter().getCount() > 1 && shows(days, "12.5")));
        ReportDayFragment dayFragment = null;
        // Looks through the activity's framework fragments for the day fragment; the last match
        // found is used.
        for (android.app.Fragment fragment : report.getFragmentManager().getFragments()) {
            if (fragment instanceof ReportDayFragment) {
                dayFragment = (ReportDayFragment) fragment;
            }
        }
        List<String> selected = new ArrayList<>();
        dayFragment.setOnDayChangedListener(new ReportDayFragment.OnDayChangedListener() {
            @Override
            public void onSelectDay(int year, int month, int day) {
                selected.add(year + "-" + month + "-" + day);
            }

            @Override
            public void shareDay(int year, int month, int day) {
            }

            @Override
            public void reLoadingDay(int year, int month, int day) {
            }
        });
        // Moves one page back, to the day before the current one.
        days.setCurrentItem(days.getCurrentItem() - 1);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Calendar.MONTH counts from zero, so one is added: a month read as 2 is written 3, the
        // form the listener is expected to give.
        String expected = yesterday.get(Calendar.YEAR) + "-" + (yesterday.get(Calendar.MONTH) + 1) + "-" + yesterday.get(Calendar.DAY_OF_MONTH);
        assertTrue(selected.toString(), MainLooper.await(() -> selected.contains(expected)));
    }

    /** The month tab lists the month with its mileage, cost and fuel totals. */
    @Test
    public void monthReportShowsTheMonthsTotals() throws Exception {
        driveToday();
        // A user's finger keeps the window in touch mode, where the list can scroll to the month (its rows are not selectable).
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ReportActivity report = openReport("c6");
        // Here the report shows the week pager first, and the 9.5 price must appear there before
        // the month tab is tapped.
        assertTrue(MainLooper.await(() -> shows(report.findViewById(R.id.week_pager), "9.5")));
        // Taps the tab labelled 月, found anywhere in the window.
        assertTrue(ShownText.tap(report.getWindow().getDecorView(), "月"));
        View months = report.findViewById(R.id.month_list_view);
        // Month rows join label and figure in one text, as in 里程12.5.
        assertTrue(MainLooper.await(() -> shows(months, "里程12.5")));
        assertTrue(shows(months, "花费9.5"));
        assertTrue(shows(months, "油耗1.1"));
    }

    /** When the server fails, the screen offers to go back or retry instead of showing an empty report. */
    @Test
    public void serverFailureWarns() throws Exception {
        // Both routes fail with error 5001, so no report data arrives.
        mServer.on("/report/day/get", "{\"error\":5001,\"msg\":\"busy\"}");
        mServer.on("/report/events/tip/get", "{\"error\":5001,\"msg\":\"busy\"}");
        openReport();
        // The alert must carry the initialization-failure message.
        assertTrue(MainLooper.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertTrue(shows(ShadowAlertDialog.getLatestAlertDialog(), "可能网络不稳定等原因导致初始化失败"));
    }
}
