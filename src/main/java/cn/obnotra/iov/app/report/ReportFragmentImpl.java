/*
 * Wires the report's day, month and year fragments into one ViewPager and acts as the shared
 * listener for all three. setCalendarData splits one flat list of days into year, month and week
 * structures and hands each fragment its share. Clicks coming up from the month and year views are
 * turned into navigation through switchFragmentView, which picks a page and forwards the date to
 * the fragment on it. The detail callbacks instead compute a start time in seconds and open a web
 * report page.
 */
package cn.obnotra.iov.app.report;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v4.view.ViewPager;

import cn.obnotra.iov.app.home.MainPagerAdapter;
import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.CalendarMonth;
import cn.obnotra.iov.app.report.bean.CalendarWeek;
import cn.obnotra.iov.app.report.bean.CalendarYear;
import cn.obnotra.iov.app.report.widget.CalendarDateFactory;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;

import java.util.ArrayList;
import java.util.Calendar;

public class ReportFragmentImpl implements ReportDayFragment.OnDayChangedListener,
        ReportMonthFragment.OnMonthChangeistener, ReportYearFragment.OnYearClickListener {
    /**
     * Weeks, months and years are all built with this first day of week.
     */
    public static final int FIRST_DAY_OF_WEEK = 1;
    private String mCarId;
    private Context mContext;
    private ViewPager mViewPager;
    private FragmentManager mManager;
    private ReportDayFragment mReportDayFragment;
    private ReportMonthFragment mReportMonthFragment;
    private ReportYearFragment mReportYearFragment;
    /**
     * These constants are one more than the fragment's pager position: DAY_VIEW is page 0,
     * MONTH_VIEW page 1 and YEAR_VIEW page 2. YEAR_BANNER_VIEW is only passed as a type to the web
     * view.
     */
    public static final int DAY_VIEW = 1;
    public static final int MONTH_VIEW = 2;
    public static final int YEAR_VIEW = 3;
    public static final int YEAR_BANNER_VIEW = 6;

    public ReportFragmentImpl(Context context, String carId, long registerTime, ViewPager viewPager, FragmentManager manager) {
        this.mContext = context;
        this.mCarId = carId;
        this.mViewPager = viewPager;
        this.mManager = manager;

        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        mReportDayFragment = ReportDayFragment.newInstance(context, this);
        mReportMonthFragment = ReportMonthFragment.newInstance(this);
        mReportYearFragment = ReportYearFragment.newInstance(registerTime, this);
        // The order of these adds fixes the pager positions that switchFragmentView relies on.
        fragmentArrayList.add(mReportDayFragment);
        fragmentArrayList.add(mReportMonthFragment);
        fragmentArrayList.add(mReportYearFragment);
        ReportAdapter adapter = new ReportAdapter(manager);
        adapter.setList(fragmentArrayList);
        mViewPager.setAdapter(adapter);
    }

    public void setCalendarData(ArrayList<CalendarDay> days) {
        // The year list is built with false and the month list with true as the last factory flag;
        // the day fragment receives both the flat days and the precomputed weeks.
        ArrayList<CalendarYear> mYearList = CalendarDateFactory.getYearCalendar(days, FIRST_DAY_OF_WEEK, false);
        ArrayList<CalendarMonth> mMonthList = CalendarDateFactory.getMonthCalendar(days, FIRST_DAY_OF_WEEK, true);
        ArrayList<CalendarWeek> mWeekList = CalendarDateFactory.getWeekCalendar(days, FIRST_DAY_OF_WEEK);
        mReportDayFragment.setCalendarData(days, mWeekList);
        mReportMonthFragment.setCalendarData(mMonthList);
        mReportYearFragment.setCalendarData(mYearList);

    }

    public void refreshFragment() {

    }

    public void switchFragmentView(boolean isSwitch, int goalView, int year, int month, int day) {
        // Any value outside 1 to 3 falls back to the day view; for example, YEAR_BANNER_VIEW (6)
        // would show page 0.
        if (goalView < DAY_VIEW || goalView > YEAR_VIEW) {
            goalView = DAY_VIEW;
        }
        if (isSwitch) {
            // Jumps without animation; when isSwitch is false only the date is forwarded and the
            // visible page stays put.
            mViewPager.setCurrentItem(goalView - 1, false);
        }
        switch (goalView) {
            case DAY_VIEW:
                mReportDayFragment.setYearMonthDay(year, month, day);
                break;
            case MONTH_VIEW:
                mReportMonthFragment.setYearMonthDay(year, month, day);
                break;
            case YEAR_VIEW:
                mReportYearFragment.setYearMonthDay(year, month, day);
                break;
            default:
        }
    }

    public long getCurrentTime() {
        // Zero when the day view has no selected day.
        return mReportDayFragment.getCurrentDayTime();
    }

    //=====================================================================================
    //  接口回调
    //=====================================================================================

    @Override
    public void onSelectDay(int year, int month, int day) {

    }

    @Override
    public void shareDay(int year, int month, int day) {
    }

    @Override
    public void reLoadingDay(int year, int month, int day) {
    }

    @Override
    public void onMonthClick(int year, int month, int day) {
        // A click in the month view switches to the day view and selects that day.
        switchFragmentView(true, DAY_VIEW, year, month, day);
    }

    @Override
    public void onMonthClick(int year, int month, int day, float y) {
        switchFragmentView(true, DAY_VIEW, year, month, day);
    }

    @Override
    public void onMonthScrollChange(int year, int month) {

    }

    @Override
    public void onOpenMonthDetail(int year, int month) {
        PeldenoStatsCommonAgent.onEvent(mContext, "1250010001");
        PeldenoStatsCommonAgent.onEvent(mContext, "1211", String.valueOf(2));
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so month 3 becomes index 2. The time-of-day fields keep
        // the current clock time from getInstance, so beginTime is the first of the month at that
        // time, in seconds.
        calendar.set(year, month - 1, 1);
        long beginTime = calendar.getTime().getTime() / 1000;
        if (!MyTextUtils.isBlank(mCarId) && beginTime == 0) {
        }
        String url = WebViewUrl.getCarReportMonth(mCarId, beginTime);
        ActivityNav.car().startDriveReportWebView(mContext, url, AppHelper.getInstance()
                .getUserId(), mCarId, beginTime, MONTH_VIEW, null);
    }

    @Override
    public void onYearClick(int year, int month) {
        // A year click carries no day, so the first of the month is used.
        switchFragmentView(true, MONTH_VIEW, year, month, 1);
    }

    @Override
    public void onYearBannerClick(int year, String message) {
        // 显示对应年份的驾驶报告专题
        Calendar calendar = Calendar.getInstance();
        // Uses the same start-of-year seconds as onOpenYearDetail, and passes message where the
        // other detail calls pass a built URL.
        calendar.set(year, 0, 1);
        long beginTime = calendar.getTime().getTime() / 1000;
        ActivityNav.car().startDriveReportWebView(mContext, message,
                AppHelper.getInstance().getUserId(), mCarId, beginTime, YEAR_BANNER_VIEW, null);
    }

    @Override
    public void onYearViewClick(int year, int month, float width, float height, float startX, float startY,
            float screenWidth, float screenHeight) {
        // The size and position arguments are ignored; only year and month are used.
        switchFragmentView(true, MONTH_VIEW, year, month, 1);
    }

    @Override
    public void onOpenYearDetail(int year) {
        PeldenoStatsCommonAgent.onEvent(mContext, "1250012001");
        PeldenoStatsCommonAgent.onEvent(mContext, "1211", String.valueOf(3));
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, 0, 1);
        long beginTime = calendar.getTime().getTime() / 1000;
        String url = WebViewUrl.getCarReportYear(mCarId, beginTime);
        ActivityNav.car().startDriveReportWebView(mContext, url, AppHelper.getInstance()
                .getUserId(), mCarId, beginTime, YEAR_VIEW, null);
    }

    private class ReportAdapter extends MainPagerAdapter {
        /**
         * Titles are indexed by page position, so positions beyond 2 have no title; the adapter
         * holds the pages in day, month, year order.
         */
        private String[] mTabTitles = {"日", "月", "年"};

        public ReportAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitles[position];
        }
    }


}
