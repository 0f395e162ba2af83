/*
 * Drives the car report screen: it builds a year calendar, fetches report and tip data from the
 * server or reads cached day entries from a local store, merges them into the calendar and pushes
 * the results to an IReportView. Each asynchronous step ORs its own bit into requestCode and then
 * calls endRequest, which acts only when the bits form one of its listed combinations, so the full
 * load, the incremental load and the refreshes all finish in one place whatever order the replies
 * arrive in. Server results are written back to the store, and the request parameter they carry is
 * kept in shared preferences for later incremental requests. onCreate and onDestroy register and
 * unregister the presenter on the global event bus so that onEventMainThread receives tip updates.
 * It also builds share and quote data for a report.
 */
package cn.obnotra.iov.app.report.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.ReportDataBean;
import cn.obnotra.iov.app.report.bean.ReportDayBean;
import cn.obnotra.iov.app.report.bean.ReportTipData;
import cn.obnotra.iov.app.share.data.SendDriveReportMsg;
import cn.obnotra.iov.app.share.listener.DriveReportShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarNewReportTask;
import cn.obnotra.iov.app.webapi.task.CarNewReportTipTask;
import cn.obnotra.iov.app.webapi.task.CarReportShareTask;
import cn.obnotra.iov.app.webapi.task.QuoteCarReportTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

public class ReportPresenter extends BasePresenter {
    private final String TAG = getClass().getSimpleName();
    /**
     * 日历从周几开始
     */
    public static final int FIRST_DAY_OF_WEEK = 1;

    /**
     * Progress flags, one bit each: data 1, tip 2, calendar 4, DB 8, data failure 16, tip failure
     * 32. They are ORed into requestCode as each step completes, which makes DATA_ALL 7, DB_ALL 12
     * and ALL_ALL 15.
     */
    private final int REQUEST_DATA = 1;

    private final int REQUEST_TIP = 1 << 1;

    private final int REQUEST_DATA_FAILURE = 1 << 4;

    private final int REQUEST_TIP_FAILURE = 1 << 5;

    private final int REQUEST_CALENDAR = 1 << 2;

    private final int REQUEST_DB = 1 << 3;

    /**
     * 服务器数据请求
     */
    private final int DATA_ALL = REQUEST_DATA | REQUEST_TIP | REQUEST_CALENDAR;
    /**
     * DB数据请求
     */
    private final int DB_ALL = REQUEST_CALENDAR | REQUEST_DB;
    /**
     * 所有加载项
     */
    private final int ALL_ALL = REQUEST_DATA | REQUEST_TIP | REQUEST_CALENDAR | REQUEST_DB;

    /**
     * Last report result from the server, or null when the reply carried none; endRequest converts
     * it and writes it to the DB.
     */
    private ReportDataBean mReportDataBean;

    /**
     * Last tip result, set either by the tip request or by an event-bus update; null when the tip
     * reply carried none.
     */
    private ReportTipData mReportTipData;

    /**
     * Bit set of the steps finished in the current load. obtainAllData, obtainAddData,
     * refreshReportData and the refresh branch of onEventMainThread each reset it before starting
     * requests, and endRequest switches on its exact value.
     */
    private int requestCode = 0;

    /**
     * 初始化日历 年
     */
    private int mCurrentYear;
    /**
     * 初始化日历 月
     */
    private int mCurrentMonth;
    /**
     * 初始化日历 日
     */
    private int mCurrentDay;

    private int mYesterday;

    /**
     * Car whose report is shown and the key for every server request, DB access and preference
     * entry here; onSave assigns it from the bundle's "carId" entry.
     */
    private String mCarId;

    private IReportView mIReportView;

    /**
     * 【核心】日历数据
     */
    private ArrayList<CalendarDay> mCalendarDayList;

    /**
     * Day entries read from the local store by getReportDayFromDB; endRequest's DB_ALL branch uses
     * them to choose between a full request and an incremental one.
     */
    private List<ReportDayBean> mReportDayList;

    /**
     * Used for preferences, dialogs and toasts; acceptResp checks whether it is a BaseActivity,
     * and getReportQuote casts it to Activity.
     */
    private Context mContext;


    public ReportPresenter(Context context, IReportView iVew) {
        mContext = context;
        mIReportView = iVew;
    }

    @Override
    public void onCreate() {
        // Registration lets the event bus deliver ReportTipData to onEventMainThread; it is paired
        // with the unregister call in onDestroy.
        EventBusManager.global().register(this);
    }

    @Override
    public void onSave(@NonNull Bundle outState) {
        // Every request below sends mCarId, so this call needs to come before any load method
        // runs.
        mCarId = outState.getString("carId");
    }

    @Override
    public void onDestroy() {
        EventBusManager.global().unregister(this);
    }

    /**
     * Sets the calendar's initial date and passes it to the view; a defaultTime of zero or less
     * keeps the current time.
     */
    public void initTime(long defaultTime) {
        Calendar now = Calendar.getInstance();
        if (defaultTime > 0) {
            now.setTime(new Date(defaultTime));
        }
        mCurrentYear = now.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so the +1 gives 1 to 12; a time in March, for example,
        // yields 3.
        mCurrentMonth = now.get(Calendar.MONTH) + 1;
        mCurrentDay = now.get(Calendar.DATE);
        mIReportView.initDate(mCurrentYear, mCurrentMonth, mCurrentDay);
    }

    /**
     * Reads the cached user info for userId; a missing record or a register time of zero or less
     * returns the fixed constant instead of the scaled register time.
     */
    public long getRegisterTime(String userId) {
        UserInfo userInfo = getAppHelper().getUserInfoData().getMyInfo(userId);

        return userInfo != null && userInfo.getRegisterTime() > 0 ? userInfo.getRegisterTime() * 1000
                : 1356969600000L;
    }

    /**
     * Returns the parameter saved after the last successful DB write in endRequest, stored per
     * car; the refresh and incremental requests send it.
     */
    public String getRequestParams() {
        return SharedPreferencesUtils.getReportRequestParam(mContext, mCarId);
    }

    /**
     * Full load: the calendar build and both server requests run at once, and endRequest runs its
     * DATA_ALL branch once all three bits are set (4|1|2 = 7).
     */
    public void obtainAllData(long startTime) {
        requestCode = 0x00;
        mIReportView.showLoading("正在初始化，请稍等...");
        //全部加载流程,首先加载日历展示
        createCalendarDays(startTime);
        //加载用车报告数据
        requestReportData(null, null);
    }

    /**
     * Incremental load: the calendar build and the DB read reach DB_ALL (4|8 = 12), whose branch
     * then starts the server requests, so the load finishes at ALL_ALL (15).
     */
    public void obtainAddData(long startTime, String requestParams) {
        requestCode = 0x00;
        mIReportView.showLoading("加载中...");
        //初始化日历建
        createCalendarDays(startTime);
        //增量加载流程
        getReportDayFromDB();
    }

    public void refreshReportData() {
        requestCode = 0x00;
        // The calendar already exists, so its bit is set in advance; the data and tip replies then
        // bring the value to DATA_ALL (7) without rebuilding the calendar.
        requestCode |= REQUEST_CALENDAR;
        requestReportData(getRequestParams(), null);
    }

    /**
     * Builds the calendar for the year of startTime, with weeks starting at FIRST_DAY_OF_WEEK;
     * Integer.parseInt throws NumberFormatException if the year string is not numeric.
     */
    private void createCalendarDays(long startTime) {
        ReportService.createCalendarService(Integer.parseInt(TimeUtils.getYYYY(startTime)), FIRST_DAY_OF_WEEK,
                new Action1<ArrayList<CalendarDay>>() {
                    @Override
                    public void call(ArrayList<CalendarDay> calendarDays) {
                        // A null or empty result leaves the previous calendar list in place and
                        // the view untouched.
                        if (calendarDays != null && !calendarDays.isEmpty()) {

                            Log.i(TAG, "创建日历数据成功!");

                            mCalendarDayList = calendarDays;
                            mIReportView.updateCalendarData(mCalendarDayList);
                            //通知fragment刷新UI
                            mIReportView.refreshFragment();
                        } else {
                            Log.i(TAG, "创建日历数据失败！");

                        }
                        // The calendar bit is set on success and on failure alike, so a load can
                        // still reach endRequest's combinations without calendar data.
                        requestCode = requestCode | REQUEST_CALENDAR;
                        endRequest();
                    }
                });
    }

    /**
     * 根据请求参数获取用车报告数据和tip数据
     */
    public void requestReportData(String requestParam, final List<CarNewReportTask.RptData> rptDatas) {
        // The two requests run independently, and each sets its own success or failure bit, so
        // endRequest waits for both.
        requestReportDayData(requestParam, rptDatas);
        requestReportTipData();
    }

    /**
     * rptDatas comes from ReportService.obtainRptDataList in endRequest's DB_ALL branch; on a full
     * load it is null, and so is requestParam.
     */
    private void requestReportDayData(String requestParam, final List<CarNewReportTask.RptData> rptDatas) {
        CarWebService.getInstance().getCarReport(
                true,
                mCarId, requestParam, rptDatas,
                new MyAppServerTaskCallback<CarNewReportTask.QueryParams, CarNewReportTask.Body, CarNewReportTask.ResJO>() {
                    @Override
                    public void onSuccess(CarNewReportTask.QueryParams queryParams, CarNewReportTask.Body body, CarNewReportTask.ResJO resJO) {
                        Log.i(TAG, "请求用车报告成功！" + (resJO != null ? resJO.result : null));
                        // A reply without a result clears mReportDataBean, so an earlier load's
                        // data is not reused; current mileage and welfare count are cached per car
                        // only when a result exists.
                        if (resJO != null && resJO.result != null) {
                            mReportDataBean = resJO.result;

                            SharedPreferencesUtils.putReportCurrentMile(mContext, mCarId, mReportDataBean.currentmile);
                            SharedPreferencesUtils.putReportWelfareNumber(mContext, mCarId, mReportDataBean.welfare);
                        } else {
                            mReportDataBean = null;
                        }
                        // An empty reply still sets the success bit; endRequest's DATA_ALL branch
                        // then checks both beans for null.
                        requestCode = requestCode | REQUEST_DATA;
                        endRequest();
                    }

                    @Override
                    public void onFailure(CarNewReportTask.QueryParams queryParams, CarNewReportTask.Body body, CarNewReportTask.ResJO resJO) {
                        // Failure and error both set the failure bit instead of REQUEST_DATA,
                        // which steers endRequest to its warning cases.
                        requestCode = requestCode | REQUEST_DATA_FAILURE;
                        endRequest();
                    }

                    @Override
                    public void onError(Throwable err) {
                        requestCode = requestCode | REQUEST_DATA_FAILURE;
                        endRequest();
                    }

                    @Override
                    public boolean acceptResp() {
                        // Replies are delivered only while the hosting BaseActivity is not
                        // destroyed; any other context type always accepts them.
                        return mContext instanceof BaseActivity ? !((BaseActivity) mContext).isDestroyedCompat() : true;
                    }
                }
        );
    }


    /**
     * Works like the report request but for tip data, using REQUEST_TIP and REQUEST_TIP_FAILURE as
     * its bits.
     */
    private void requestReportTipData() {
        CarWebService.getInstance().getCarReportTipData(
                true,
                mCarId,
                new MyAppServerGetTaskCallback<CarNewReportTipTask.QueryParams, CarNewReportTipTask.ResJO>() {
                    @Override
                    public void onSuccess(CarNewReportTipTask.QueryParams queryParams, Void body, CarNewReportTipTask.ResJO resJO) {
                        if (resJO != null && resJO.result != null) {
                            mReportTipData = resJO.result;
                        } else {
                            mReportTipData = null;
                        }
                        requestCode = requestCode | REQUEST_TIP;
                        endRequest();
                    }

                    @Override
                    public void onFailure(CarNewReportTipTask.QueryParams queryParams, Void body, CarNewReportTipTask.ResJO resJO) {
                        requestCode = requestCode | REQUEST_TIP_FAILURE;
                        endRequest();
                    }

                    @Override
                    public void onError(Throwable err) {
                        requestCode = requestCode | REQUEST_TIP_FAILURE;
                        endRequest();
                    }

                    @Override
                    public boolean acceptResp() {
                        return mContext instanceof BaseActivity ? !((BaseActivity) mContext).isDestroyedCompat() : true;
                    }
                }
        );
    }


    /**
     * Called after every finished step, it acts only on exact bit combinations; in-between values
     * such as 5 (calendar plus data, tip still pending) match no case and return without effect.
     */
    private void endRequest() {
        switch (requestCode) {
            case DATA_ALL:
                // When both beans are null the full load shows the init warning; otherwise
                // DATA_ALL has no break and falls through into the ALL_ALL handling.
                if (mReportDataBean == null && mReportTipData == null) {
                    mIReportView.disLoading();
                    mIReportView.showInitWarnDialog();
                    return;
                }
            // Reached by a finished full or incremental load: it converts the server beans into
            // day entries for the calendar and writes the same beans to the DB.
            case ALL_ALL:
                mIReportView.disLoading();
                //获得日历数据
                transformBean(mCarId, mReportDataBean, mReportTipData);
                //Write Report To DB
                ReportService.writeReportBeanToDB(mCarId, mReportDataBean, mReportTipData, new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        Log.i("ReportPresenter", "转换并且存储服务器数据到DB" + (aBoolean ? "成功" : "失败"));

                        // The server's parms value becomes the next request parameter only when it
                        // is not blank and the DB write succeeded.
                        if (mReportDataBean != null && MyTextUtils.isNotBlank(mReportDataBean.parms)) {
                            if (aBoolean) {
                                SharedPreferencesUtils.putReportRequestParam(mContext, mCarId, mReportDataBean.parms);
                            }
                        }
                    }
                });
                break;
            // Incremental load after the DB read: if there are no cached days it falls back to a
            // full server request; otherwise it shows the cached days first, then requests with
            // the stored parameter and the cached records.
            case DB_ALL:
                if (mReportDayList == null || mReportDayList.isEmpty()) {
                    // Either path adds the data and tip bits to 12, giving 15, so it ends in
                    // ALL_ALL.
                    requestReportData(null, null);
                } else {
                    //分组日历数据
                    groupCalendarData(mReportDayList);
                    //获得总数据
                    ReportService.obtainRptDataList(mCarId, new Action1<List<CarNewReportTask.RptData>>() {
                        @Override
                        public void call(final List<CarNewReportTask.RptData> rptDatas) {
                            requestReportData(getRequestParams(), rptDatas);
                        }
                    });
                }
                break;
            // Full-load outcomes where something failed: tip fine but data failed (2|16|4 = 22),
            // data fine but tip failed (1|32|4 = 37), or both failed (52); each ends with the init
            // warning.
            case REQUEST_TIP | REQUEST_DATA_FAILURE | REQUEST_CALENDAR:
            case REQUEST_DATA | REQUEST_TIP_FAILURE | REQUEST_CALENDAR:
            case REQUEST_DATA_FAILURE | REQUEST_TIP_FAILURE | REQUEST_CALENDAR:
                mIReportView.disLoading();
                mIReportView.showInitWarnDialog();
                break;
            // The same outcomes on the incremental path carry the DB bit (30, 45, 60) and show the
            // loading warning instead.
            case REQUEST_TIP | REQUEST_DATA_FAILURE | REQUEST_CALENDAR | REQUEST_DB:
            case REQUEST_DATA | REQUEST_TIP_FAILURE | REQUEST_CALENDAR | REQUEST_DB:
            case REQUEST_DATA_FAILURE | REQUEST_TIP_FAILURE | REQUEST_CALENDAR | REQUEST_DB:
                mIReportView.disLoading();
                mIReportView.showLoadingWarnDialog();
                break;
        }
    }

    /**
     * 更新日历数据(每日用车数据总结)
     *
     * @param reportTipData
     */
    public void onEventMainThread(final ReportTipData reportTipData) {
        if (reportTipData != null && reportTipData.isRefreshDayData) {
            mReportTipData = reportTipData;
            //需要重新请求车况数据,并且更新日历数据然后再更新tip
            requestCode = 0x00;
            // Calendar plus tip gives 6, which matches no case, so endRequest does nothing yet.
            // The day-data reply below then adds REQUEST_DATA to reach DATA_ALL (7), or adds the
            // failure bit to reach 22 and the init warning.
            requestCode = REQUEST_CALENDAR | REQUEST_TIP;
            endRequest();
            requestReportDayData(getRequestParams(), null);
        } else if (reportTipData != null) {
            // Tip-only update: the new tip is converted and written with null for the report bean,
            // and no request bits are involved.
            mReportTipData = reportTipData;
            //更新日历tip
            transformBean(mCarId, null, mReportTipData);
            //Write Report To DB
            ReportService.writeReportBeanToDB(mCarId, null, mReportTipData, new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    Log.i("ReportPresenter", "转换并且存储服务器数据到DB" + (aBoolean ? "成功" : "失败"));
                }
            });
        }
    }

    /**
     * Converts the beans into day entries through ReportService, then merges them into the
     * calendar via groupCalendarData; the callers pass null for the report bean in the tip-only
     * case.
     */
    private void transformBean(String carId, ReportDataBean reportDataBean, ReportTipData reportTipData) {
        ReportService.transformDataToView(carId, reportDataBean, reportTipData, new Action1<List<ReportDayBean>>() {
            @Override
            public void call(List<ReportDayBean> reportDayBeen) {
                //分组日历数据
                groupCalendarData(reportDayBeen);
            }
        });
    }

    private void groupCalendarData(List<ReportDayBean> reportDayBeen) {
        // Merges the day entries into the current calendar list; the callback replaces
        // mCalendarDayList and tells the view to redraw.
        ReportService.groupCalendarData(reportDayBeen, mCalendarDayList, new Action1<List<CalendarDay>>() {
            @Override
            public void call(List<CalendarDay> calendarDays) {
                // The cast requires ReportService to deliver an ArrayList.
                mCalendarDayList = (ArrayList<CalendarDay>) calendarDays;
                mIReportView.updateCalendarData(mCalendarDayList);
                //通知fragment刷新UI
                mIReportView.refreshFragment();
            }
        });
    }

    /**
     * Loads the cached day entries for the car and sets REQUEST_DB, which together with the
     * calendar bit gives DB_ALL (12).
     */
    private void getReportDayFromDB() {
        ReportService.readCalendarFromDB(mCarId, new Action1<List<ReportDayBean>>() {
            @Override
            public void call(List<ReportDayBean> reportDays) {
                mReportDayList = reportDays;
                requestCode = requestCode | REQUEST_DB;
                endRequest();
            }
        });
    }

    /**
     * 获得用车报告分享数据
     *
     * @param cutView
     */
    public void getReportShare(final long startTime, final int type, final View cutView) {
        final BlockDialog blockDialog = new BlockDialog(mContext);
        blockDialog.show();
        CarWebService.getInstance().getCarReportShare(
                true,
                mCarId, startTime, type,
                new MyAppServerTaskCallback<CarReportShareTask.QueryParams, CarReportShareTask.BodyJO, CarReportShareTask.ResJO>() {
                    @Override
                    public void onSuccess(CarReportShareTask.QueryParams queryParams, CarReportShareTask.BodyJO body, CarReportShareTask.ResJO resJO) {
                        blockDialog.cancel();
                        String targetUrl;
                        String pictureUrl;
                        String title;
                        String text;
                        String smsText;
                        String shareTaskId;
                        // An empty result only shows a failure toast; the blocking dialog has
                        // already been cancelled above.
                        if (resJO != null && resJO.result != null) {
                            targetUrl = resJO.result.url;
                            pictureUrl = resJO.result.pic;
                            title = resJO.result.title;
                            text = resJO.result.content;
                            smsText = resJO.result.smscontent;
                            shareTaskId = resJO.result.id;
                        } else {
                            ToastUtils.showFailure(mContext, "当前没有数据,分享不成功");
                            return;
                        }
                        SendDriveReportMsg mMessage = new SendDriveReportMsg(type,
                                mCarId, targetUrl, smsText, title, pictureUrl, text, startTime, shareTaskId, cutView);
                        DriveReportShareListener driveReportShareListener = new DriveReportShareListener(mContext, mMessage);
                        ShareUtils.showSharePlatformDialog(mContext, 200,
                                driveReportShareListener,
                                mContext.getString(R.string.car_report_share_title), null);
                    }

                    @Override
                    public void onFailure(CarReportShareTask.QueryParams queryParams, CarReportShareTask.BodyJO body, CarReportShareTask.ResJO resJO) {
                        ToastUtils.showFailure(mContext, resJO);
                        blockDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable err) {
                        ToastUtils.showError(mContext);
                        blockDialog.dismiss();
                    }

                    @Override
                    public boolean acceptResp() {
                        return mContext instanceof BaseActivity ? !((BaseActivity) mContext).isDestroyedCompat() : true;
                    }
                }
        );
    }

    /**
     * 用车报告引用post
     *
     * @param cutView
     */
    public void getReportQuote(final long startTime, final View cutView) {
        QuoteCarReportTask.Data params = new QuoteCarReportTask.Data();
        params.cid = mCarId;
        params.type = "1";
        params.start = startTime;
        final BlockDialog blockDialog = new BlockDialog(mContext);
        blockDialog.show();
        CarWebService.getInstance().getCarReportShare(
                true,
                mCarId, startTime, 1,
                new MyAppServerTaskCallback<CarReportShareTask.QueryParams, CarReportShareTask.BodyJO, CarReportShareTask.ResJO>() {
                    @Override
                    public void onSuccess(CarReportShareTask.QueryParams queryParams, CarReportShareTask.BodyJO body, CarReportShareTask.ResJO resJO) {
                        blockDialog.dismiss();
                        if (resJO != null && resJO.result != null) {
                            // The snapshot is saved first so that the temp image path placed in
                            // the quote data below refers to a written file.
                            captureImg(cutView);
                            CommentQuoteData commentQuoteData = new CommentQuoteData();
                            commentQuoteData.des = "我的用车报告";
                            commentQuoteData.type = "view";
                            commentQuoteData.img = ImageUtils.getQuoteImageTempFilePath(mContext);

                            commentQuoteData.data.type = "report";
                            commentQuoteData.data.url = resJO.result.url;
                            Intent i = new Intent();
                            i.putExtra("data", commentQuoteData);
                            ((Activity) mContext).setResult(Activity.RESULT_OK, i);
                            ((Activity) mContext).finish();
                        } else {
                            ToastUtils.show(mContext, "当前没有数据,无法引用");
                            return;
                        }
                    }

                    @Override
                    public void onFailure(CarReportShareTask.QueryParams queryParams, CarReportShareTask.BodyJO body, CarReportShareTask.ResJO resJO) {
                        ToastUtils.showFailure(mContext, resJO);
                        blockDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable err) {
                        ToastUtils.showError(mContext);
                        blockDialog.dismiss();
                    }

                    @Override
                    public boolean acceptResp() {
                        return mContext instanceof BaseActivity ? !((BaseActivity) mContext).isDestroyedCompat() : true;
                    }
                }
        );
    }

    /**
     * 截取视图并保存为引用图片
     */
    private void captureImg(View mView) {
        // Renders the view into a bitmap and saves it to the quote temp file that getReportQuote
        // references through ImageUtils.getQuoteImageTempFilePath.
        Bitmap bmp = ViewUtils.getBitmapFromView(mView, mView.getWidth(), mView.getWidth());
        ImageUtils.saveQuoteImageTempFilePath(mContext, bmp);
    }
}
