/*
 * Shows a vehicle report with day, month and year pages in a pager, driven by a ReportPresenter
 * through the IReportView callbacks. onCreate binds the views, then initData sets up the
 * presenter, picks the starting page from the intent or saved preferences and passes the event
 * time on. initView then builds ReportFragmentImpl and either a quote header or a share icon with
 * a tab strip. initDate fetches calendar data, and updateCalendarData and refreshFragment hand
 * results to ReportFragmentImpl; the first refresh opens the starting page, and tab changes load
 * each other page once. onDestroy saves the page, releases the presenter and clears the shared
 * bitmap cache.
 */
package cn.obnotra.iov.app.report;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.presenter.IReportView;
import cn.obnotra.iov.app.report.presenter.ReportPresenter;
import cn.obnotra.iov.app.report.widget.ViewPagerNoScroll;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.widget.SlidingTabLayout;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class ReportActivity extends BaseActivity
        implements IReportView, BlockDialog.OnBackPressedListener {

    /**
     * Action codes passed to the presenter; share() sends ACTION_QUOTE. The same values exist as
     * static constants in ReportConstant.
     */
    public final int ACTION_QUOTE = 1;
    public final int ACTION_REPORT = 2;
    public final int ACTION_NO_SHARE = 3;

    /**
     * Page codes; the tab listener sets currentView to tab position plus one, so positions 0, 1
     * and 2 give DAY_VIEW, MONTH_VIEW and YEAR_VIEW.
     */
    public final int DAY_VIEW = 1;
    public final int MONTH_VIEW = 2;
    public final int YEAR_VIEW = 3;
    public final int YEAR_CUSTOM_VIEW = 6;

    @InjectView(R.id.report_pager)
    ViewPagerNoScroll mReportPager;

    private ReportPresenter mPresenter;

    private ReportFragmentImpl mReportImpl;

    // 车辆
    private String mCarId;

    /**
     * Registration time from the presenter for the current user; it goes to ReportFragmentImpl and
     * to every calendar data request.
     */
    private long mRTime = 0;
    private ViewTipModule mViewTipModule;

    /***当前显示view**/
    private int currentView = DAY_VIEW;

    /**
     * Cleared by the first refreshFragment call, so the starting page is switched to only once.
     */
    private boolean isFistRefresh = true;

    /**
     * Mark which pages have been loaded, so switchFragmentView runs for each page only on its
     * first visit.
     */
    private boolean initDay, initMonth, initYear;
    /**
     * The date last delivered through initDate; every switchFragmentView call passes these three
     * values.
     */
    private int mCurrentYear;
    private int mCurrentMonth;
    private int mCurrentDay;

    /**
     * Request parameters taken from the presenter; when blank, obtainAllData is used, otherwise
     * obtainAddData with this value.
     */
    private String mRequestParam;
    private boolean isShowQuoteBtn;

    /**
     * 0保存最后一次状态
     */
    private int viewStatus = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The visible page is saved only while viewStatus is 0, so a later launch with no view
        // type in its intent reopens that page.
        if (viewStatus == 0) {
            SharedPreferencesUtils.saveReportViewStatus(mActivity, currentView);
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        // The bitmap cache is a process-wide singleton; clearing it recycles its bitmaps and drops
        // the instance, so the next getInstance starts empty.
        ReportBitmapUtil.getInstance(mActivity).clearMap();
        PeldenoStatsCommonAgent.onEvent(mActivity, "1250001010", String.valueOf(currentView));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_report);
        bindHeaderView();
        // Injection needs the layout set first, and initView needs mReportPager, so this call must
        // stay between setContentView and initView.
        ButterKnife.inject(this);
        initData();
        initView();
        setPushNotifyDialog(false);
    }

    private void initData() {
        setPageInfoTitle(getString(R.string.car_report));
        setPageInfoStatic();
        mPresenter = new ReportPresenter(mActivity, this);
        mPresenter.onCreate();
        mPresenter.onSave(getIntent().getExtras());
        long time = IntentExtra.getEventTime(getIntent());
        int viewType = IntentExtra.getViewStatus(getIntent());
        mBlockDialog = new BlockDialog(this);
        mBlockDialog.setOnBackPressedListener(this);
        // A view type of 0 in the intent means none was given, so the page last saved in
        // preferences is used instead.
        if (viewType == 0) {
            viewType = SharedPreferencesUtils.getReportViewStatus(mActivity);
        }
        currentView = viewType;
        // Read here, before initView, because initView passes mRTime to ReportFragmentImpl.
        mRTime = mPresenter.getRegisterTime(getUserId_2());
        mPresenter.initTime(time);
        isShowQuoteBtn = IntentExtra.getIsShowQuoteBtn(getIntent());
        // 看报告
        UserWebService.getInstance().sendPointsGrowUp(2, "");
    }

    private void initView() {
        setLeftTitle();
        setPageInfoStatic();
        mCarId = IntentExtra.getCarId(getIntent());
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild fragments already loaded.
        mReportPager.setOffscreenPageLimit(3);
        mReportImpl = new ReportFragmentImpl(mActivity, mCarId, mRTime, mReportPager, getFragmentManager());
        // Quote mode shows a title and a quote button with no tab strip, so the tab listener below
        // is never installed; otherwise a share icon and a tab strip are added.
        if (isShowQuoteBtn) {
            setHeaderTitle(getString(R.string.car_report));
            hiddenRightIcon();
            setRightTitle(getString(R.string.quote));
        } else {
            hiddenRightTitle();
            setRightIcon(R.drawable.head_share_btn);
        /*关于View的显示*/
            SlidingTabLayout slidingTabLayout = new SlidingTabLayout(mActivity);
            slidingTabLayout.setViewPager(mReportPager);
            slidingTabLayout.setOnPageChangedListener(new SlidingTabLayout.OnPageChangedListener() {
                @Override
                public void onPageChanged(int position) {
                    // For example, position 1 gives MONTH_VIEW; on its first visit initMonth is
                    // set and the page loads through switchFragmentView(false, ...).
                    currentView = position + 1;
                    if (currentView == DAY_VIEW && !initDay) {
                        initDay = true;
                        mReportImpl.switchFragmentView(false, DAY_VIEW, mCurrentYear, mCurrentMonth, mCurrentDay);
                    }
                    if (currentView == MONTH_VIEW && !initMonth) {
                        initMonth = true;
                        mReportImpl.switchFragmentView(false, MONTH_VIEW, mCurrentYear, mCurrentMonth, mCurrentDay);
                    }
                    if (currentView == YEAR_VIEW && !initYear) {
                        initYear = true;
                        mReportImpl.switchFragmentView(false, YEAR_VIEW, mCurrentYear, mCurrentMonth, mCurrentDay);
                    }
                    // The share icon is shown only on the day page; the other pages hide it.
                    if (currentView == DAY_VIEW) {
                        findViewById(R.id.header_right_icon).setVisibility(View.VISIBLE);
                    } else {
                        hiddenRightIcon();
                    }
                }
            });
            slidingTabLayout.setBackgroundResource(R.drawable.sliding_tab_normal_bg);
            mHeaderView.addHeaderLayoutView(slidingTabLayout);
        }
    }

    /*****
     * 获取数据
     *******/
    private void obtainCalendarData() {
        // Also the retry action of both warning dialogs, so a retry repeats whichever request the
        // current parameters select.
        if (MyTextUtils.isBlank(mRequestParam)) {
            mPresenter.obtainAllData(mRTime);
        } else {
            mPresenter.obtainAddData(mRTime, mRequestParam);
        }
    }


    @Override
    public void initDate(int year, int month, int day) {
        mCurrentYear = year;
        mCurrentMonth = month;
        mCurrentDay = day;
        // Read after the date is stored and before the fetch, which chooses its request from this
        // value.
        mRequestParam = mPresenter.getRequestParams();
        obtainCalendarData();
    }

    @Override
    public void updateCalendarData(ArrayList<CalendarDay> mCalendarDayList) {
        mReportImpl.setCalendarData(mCalendarDayList);
    }

    @Override
    public void refreshFragment() {
        mReportImpl.refreshFragment();
        // Only the first refresh switches pages, passing true, and marks the starting page as
        // loaded so the tab listener does not load it a second time.
        if (isFistRefresh) {
            isFistRefresh = false;
            if (currentView == DAY_VIEW) {
                initDay = true;
            }
            if (currentView == MONTH_VIEW) {
                initMonth = true;
            }
            if (currentView == YEAR_VIEW) {
                initYear = true;
            }
            mReportImpl.switchFragmentView(true, currentView, mCurrentYear, mCurrentMonth, mCurrentDay);
        }
    }

    @Override
    public void showLoading(String tip) {
        // Does nothing if the dialog has not yet been created in initData.
        if (mBlockDialog != null) {
            mBlockDialog.setText(tip);
            mBlockDialog.show();
        }
    }

    @Override
    public void disLoading() {
        if (mBlockDialog != null)
            mBlockDialog.dismiss();
    }

    @Override
    public void showInitWarnDialog() {
        // Initialisation failure offers no way to stay on a broken screen: the positive button and
        // the back key both finish the activity, while the negative button retries the calendar
        // fetch; the key listener returns true to consume back.
        DialogUtils.showAlertDialogChooseDisposeBackBtn(mActivity, "提示", "可能网络不稳定等原因导致初始化失败",
                        "返回", "重试", true, false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (DialogInterface.BUTTON_POSITIVE == which) {
                            finish();
                        } else if (DialogInterface.BUTTON_NEGATIVE == which) {
                            obtainCalendarData();
                        }
                    }
                },
                new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        boolean ret = false;
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            finish();
                            ret = true;
                        }
                        return ret;
                    }
                });
    }

    @Override
    public void showLoadingWarnDialog() {
        // The positive button only closes the dialog; the negative button retries the calendar
        // fetch.
        DialogUtils.showAlertDialogChoose(mActivity, "提示",
                "可能网络不稳定等原因导致加载失败，请重试", "取消", "重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (DialogInterface.BUTTON_POSITIVE == which) {
                        } else if (DialogInterface.BUTTON_NEGATIVE == which) {
                            obtainCalendarData();
                        }
                    }
                });
    }

    @OnClick(R.id.header_right_icon)
    void share() {
        // Nothing happens while ReportFragmentImpl's current time is 0; otherwise the presenter
        // builds the share from that time and the pager, and the event is logged.
        if (mReportImpl.getCurrentTime() != 0) {
            mPresenter.getReportShare(mReportImpl.getCurrentTime(), ACTION_QUOTE, mReportPager);
            PeldenoStatsCommonAgent.onEvent(mActivity, "1250001009");
        }
    }

    @OnClick(R.id.header_right_title)
    void quoteReport() {
        // Same guard as share(); the quote request also receives the pager.
        if (mReportImpl.getCurrentTime() != 0) {
            mPresenter.getReportQuote(mReportImpl.getCurrentTime(), mReportPager);
        }
    }

    @Override
    public void onDialogBackPressed() {
        // Back pressed on the loading dialog closes it and leaves the screen.
        if (mBlockDialog != null && mBlockDialog.isShowing()) {
            mBlockDialog.dismiss();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 2070 reloads the report data.
        if (requestCode == 2070 && resultCode == RESULT_OK) {
            mPresenter.refreshReportData();
        }
    }
}
