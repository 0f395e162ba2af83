/*
 * Shows a car driving report as pages in a ViewPager and lets the user either quote it or share
 * it. onCreate reads the mode, car id, URL, user id and share parameters from the launching Intent
 * and sets the header buttons for that mode. It then fills ReportWebAdapter with one URL, or with
 * one URL per month or per year. Page changes keep mQuoteTimestamp in step with timeList, and
 * quote hands that value to getQuote, while share calls getReportShare. Both requests go through
 * CarWebService.getCarReportShare behind a BlockDialog, and a successful quote returns its result
 * to the caller and finishes.
 */
package cn.obnotra.iov.app.report;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.share.data.SendDriveReportMsg;
import cn.obnotra.iov.app.share.listener.DriveReportShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarReportShareTask;
import cn.obnotra.iov.app.webapi.task.QuoteCarReportTask;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.Calendar;

public class DriveReportWebViewActivity extends BaseActivity {
    @InjectView(R.id.header_right_icon)
    ImageButton mHeaderRightBtn;
    @InjectView(R.id.view_pager)
    ViewPager mViewPager;
    @InjectView(R.id.cover_layout)
    RelativeLayout mCoverLayout;
    @InjectView(R.id.viewPager_layout)
    RelativeLayout mPagerLayout;
    private ReportWebAdapter mAdapter;
    private String mCid;
    private String mUserId;
    private String loadUrl;
    /**
     * These hold the start time and report type passed to getReportShare when sharing. mShareType
     * also picks the statistics event in share and is reported when the timed event ends in
     * onPause.
     */
    private long mShareTime;
    private int mShareType;

    private int action;//进入Activity的类型,行车报告、分享、引用
    private int quoteViewType;

    /**
     * Start of the page in view in quote mode, in seconds, taken from timeList; it stays 0 until
     * onPageSelected first runs.
     */
    private long mQuoteTimestamp;
    private ArrayList<Long> timeList = new ArrayList<Long>();//存储每页对应的起始时间戳

    String title, content, picUrl, mSMScontent;
    long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_web_activity);
        bindHeaderView();
        ButterKnife.inject(this);
        setLeftTitle(); //设置左边返回键
        Intent intent = getIntent(); //获取传递过来的参数
        action = IntentExtra.getCarReportType(intent);
        quoteViewType = IntentExtra.getViewStatus(intent);
        mCid = IntentExtra.getCarId(intent);
        loadUrl = IntentExtra.getWebViewUrl(intent);
        mUserId = IntentExtra.getUserId(intent);
        mShareTime = IntentExtra.getShareTime(intent);
        mShareType = IntentExtra.getDriveReportType(intent);
        // Mode 1 shows the quote text button and shows the tip overlay only once, because the
        // preference is cleared right after switchOperationTips reads it as true. Mode 2 shows the
        // share icon only when the Intent's user id equals getUserId_2(). Mode 3 hides both header
        // buttons.
        if (action == 1) {
            hiddenRightIcon();
            setRightTitle(getString(R.string.quote));
            if (SharedPreferencesUtils.getQuoteReportOperationTips(mActivity)) {
                switchOperationTips();
                SharedPreferencesUtils.saveQuoteReportOperationTips(mActivity, false);
            }
        } else if (action == 2) {
            hiddenRightTitle();
            setRightIcon(R.drawable.head_share_btn);
            if (mUserId != null && mUserId.equals(getUserId_2())) {
                ViewUtils.visible(mHeaderRightBtn);
            } else {
                ViewUtils.gone(mHeaderRightBtn);
            }
        } else if (action == 3) {
            hiddenRightTitle();
            hiddenRightIcon();
        }
        // Positions map straight into timeList because getQuoteMonthList and getQuoteYearList
        // append one timestamp for each URL, in the same order.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mQuoteTimestamp = timeList.get(position);
            }
        });

        // Calendar.MONTH is zero-based, with January as 0, and the page index below relies on
        // that.
        Calendar mCalendar = Calendar.getInstance();
        int month = mCalendar.get(Calendar.MONTH);

        mAdapter = new ReportWebAdapter(getFragmentManager(), this);
        // In quote mode, quoteViewType 2 builds monthly pages and any other value builds yearly
        // pages; the other modes show the single URL from the Intent.
        if (action == 1) {
            if (quoteViewType == 2) {
                mAdapter.setList(getQuoteMonthList());
            } else {
                mAdapter.setList(getQuoteYearList());
            }
        } else {
            mAdapter.setList(getReportTimeList());
        }
        mViewPager.setAdapter(mAdapter);
        // The month list ends with the twelve months of the current year, so count - 12 + month
        // lands on the current month: with three years of pages the count is 36, and in April
        // (month 3) the index is 27. The other branch passes the count itself, one past the last
        // page, which ViewPager clamps to the last page.
        if (quoteViewType == 2) {
            mViewPager.setCurrentItem(mAdapter.getCount() - 12 + month, false);
        } else {
            mViewPager.setCurrentItem(mAdapter.getCount(), false);
        }
    }

    private ArrayList<String> getReportTimeList() {
        ArrayList<String> urlList = new ArrayList<>();
        urlList.add(loadUrl);
        return urlList;
    }

    private ArrayList<String> getQuoteMonthList() {
        ArrayList<String> urlList = new ArrayList<>();
        Calendar mCalendar = Calendar.getInstance();

        int year = mCalendar.get(Calendar.YEAR);
        String url;
        // Pages run from January of the first year through December of the current year. set
        // changes only the year, month and day, so the time of day from getInstance is kept, and
        // dividing by 1000 gives seconds.
        for (int i = 2013; i <= year; i++) {
            for (int j = 0; j < 12; j++) {
                mCalendar.set(i, j, 1);
                url = WebViewUrl.getCarReportMonth(mCid, mCalendar.getTimeInMillis() / 1000);
                urlList.add(url);
                timeList.add(mCalendar.getTimeInMillis() / 1000);
            }
        }
        return urlList;
    }

    private ArrayList<String> getQuoteYearList() {
        ArrayList<String> urlList = new ArrayList<>();
        Calendar mCalendar = Calendar.getInstance();
        String url;
        int year = mCalendar.get(Calendar.YEAR);
        // There is one page per year, keyed by its first of January; as in the month list,
        // timeList gets the same seconds value that goes into the URL.
        for (int i = 2013; i <= year; i++) {
            mCalendar.set(i, 0, 1);
            url = WebViewUrl.getCarReportYear(mCid, mCalendar.getTimeInMillis() / 1000);
            urlList.add(url);
            timeList.add(mCalendar.getTimeInMillis() / 1000);
        }
        return urlList;
    }

    public void setReportTitle(String title) {
        setHeaderTitle(title);
    }

    /**
     * Shows the cover overlay while the quote tip preference is still true, and hides it
     * otherwise.
     */
    private void switchOperationTips() {
        if (SharedPreferencesUtils.getQuoteReportOperationTips(mActivity)) {
            ViewUtils.visible(mCoverLayout);
        } else {
            ViewUtils.gone(mCoverLayout);
        }
    }

    @OnClick(R.id.header_right_title)
    void quote() {
        // The bitmap is saved as the temporary quote image before the request starts, because
        // getQuote's success path puts that file path into the result.
        Bitmap bitmap = ViewUtils.getBitmapFromView(mPagerLayout, mPagerLayout.getWidth(), mPagerLayout.getWidth());
        ImageUtils.saveQuoteImageTempFilePath(mActivity, bitmap);
        // Monthly pages send request type 2 and yearly pages send type 3, each with the start time
        // of the page in view.
        if (quoteViewType == 2) {
            getQuote(mQuoteTimestamp, 2);
        } else {
            getQuote(mQuoteTimestamp, 3);
        }
    }

    /**
     * On success the result Intent carries a CommentQuoteData under the key data, holding the
     * server URL and the saved image path, and returns it to the caller with RESULT_OK. A null
     * result leaves the screen open with a toast, and the dialog is dismissed on every outcome.
     */
    private void getQuote(long timestamp, int requestType) {
        final BlockDialog blockDialog = new BlockDialog(mActivity);
        QuoteCarReportTask.Data data = new QuoteCarReportTask.Data();
        data.cid = mCid;
        data.type = requestType + "";
        data.start = timestamp;
        blockDialog.show();
        CarWebService.getInstance().getCarReportShare(true, mCid, timestamp, requestType, new MyAppServerTaskCallback<CarReportShareTask.QueryParams, CarReportShareTask.BodyJO, CarReportShareTask.ResJO>() {
            @Override
            public void onSuccess(CarReportShareTask.QueryParams queryParams, CarReportShareTask.BodyJO bodyJO, CarReportShareTask.ResJO resJO) {
                blockDialog.dismiss();
                if (resJO.result != null) {
                    CommentQuoteData quoteData = new CommentQuoteData();
                    quoteData.des = "";
                    quoteData.data.url = resJO.result.url;
                    quoteData.data.type = "report";
                    quoteData.img = ImageUtils.getQuoteImageTempFilePath(mActivity);
                    Intent intent = new Intent();
                    intent.putExtra("data", quoteData);
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    mActivity.finish();
                } else {
                    ToastUtils.show(mActivity, "当前无数据，不能引用");
                }
            }

            @Override
            public void onFailure(CarReportShareTask.QueryParams queryParams, CarReportShareTask.BodyJO bodyJO, CarReportShareTask.ResJO resJO) {
                ToastUtils.showFailure(mActivity, resJO);
                blockDialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showError(mActivity);
                blockDialog.dismiss();
            }

            // Answers false once isDestroyedCompat reports the activity destroyed.
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    @OnClick(R.id.header_right_icon)
    void share() {
        getReportShare(mShareTime, mShareType);
        if (mShareType == 2) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1250010002");
        } else if (mShareType == 3) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1250012002");
        }
    }

    @OnClick(R.id.cover_layout)
    void dismissTip() {
        ViewUtils.gone(mCoverLayout);
    }

    /**
     * On success every share field comes from resJO.result and is wrapped with the pager layout in
     * a SendDriveReportMsg, which DriveReportShareListener handles once the user picks a platform
     * in the dialog. The dialog is cancelled on every outcome.
     */
    public void getReportShare(long startTime, int type) {
        final BlockDialog blockDialog = new BlockDialog(mActivity);
        blockDialog.show();
        CarWebService.getInstance().getCarReportShare(true, mCid, startTime, type, new MyAppServerTaskCallback<CarReportShareTask.QueryParams, CarReportShareTask.BodyJO, CarReportShareTask.ResJO>() {
            @Override
            public void onSuccess(CarReportShareTask.QueryParams queryParams, CarReportShareTask.BodyJO bodyJO, CarReportShareTask.ResJO resJO) {
                blockDialog.cancel();
                if (resJO != null && resJO.result != null) {
                    String targetUrl = resJO.result.url;
                    String pictureUrl = resJO.result.pic;
                    String title = resJO.result.title;
                    String content = resJO.result.content;
                    String smscontent = resJO.result.smscontent;
                    String shareId = resJO.result.id;

                    SendDriveReportMsg mMessage = new SendDriveReportMsg(type, mCid, targetUrl, smscontent, title, pictureUrl, content, startTime, shareId, mPagerLayout);
                    DriveReportShareListener listener = new DriveReportShareListener(mActivity, mMessage);
                    ShareUtils.showSharePlatformDialog(mActivity, 200, listener, getString(R.string.car_report_share_title), null);
                } else {
                    ToastUtils.show(mActivity, "当前没有数据,分享不成功");
                }
            }

            @Override
            public void onFailure(CarReportShareTask.QueryParams queryParams, CarReportShareTask.BodyJO bodyJO, CarReportShareTask.ResJO resJO) {
                ToastUtils.showFailure(mActivity, resJO);
                blockDialog.cancel();
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showError(mActivity);
                blockDialog.cancel();
            }

            // Like the quote request, this answers false once the activity is destroyed.
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timed event started here is ended in onPause, so each time the screen is visible it
        // is measured once.
        PeldenoStatsCommonAgent.onStartTimeEvent("121101");
    }

    @Override
    public void onPause() {
        super.onPause();
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, false, "121101", new String[]{String.valueOf(mShareType)});
    }
}
