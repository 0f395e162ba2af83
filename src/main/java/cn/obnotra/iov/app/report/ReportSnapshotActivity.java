/*
 * Shows a snapshot of a car's driving report: yesterday's figures in a day chart, and last month's
 * cost, mileage, fuel and cost per distance as text. The reports, group type and car id arrive in
 * the launching Intent; onCreate reads them, copies yesterday's values into a ReportDayBean and
 * then fills the views. The car report entry is shown for one group type only and opens the car
 * information screen for yesterday's date.
 */
package cn.obnotra.iov.app.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.report.bean.ReportDayBean;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import java.text.DecimalFormat;
import java.util.Date;

public class ReportSnapshotActivity extends BaseActivity {


    @InjectView(R.id.content_scrool_view)    ScrollView mScrollView;
    @InjectView(R.id.month_money_tv)   TextView mMonthCost;
    @InjectView(R.id.month_total_mileage_tv)    TextView mMonthTotalMileage;
    @InjectView(R.id.month_fuel_tv)    TextView mMonthFuel;
    @InjectView(R.id.month_per_mile_cast_tv)   TextView mPerMileCost;
    @InjectView(R.id.last_month_report_date)  TextView mMonthDate;
    @InjectView(R.id.yesterday_report_date)  TextView mDayReport;
    @InjectView(R.id.report_day_view)  DayViewSnapShot mDayView;
    @InjectView(R.id.car_report)  RelativeLayout mCarReport;

    /**
     * Replaced by what the Intent holds in getIntentData; yesterday's report may then be null and
     * is checked before use.
     */
    MessageBody.ReceivedCntDriveReport.YesterdayReport mYesterdayReport = new MessageBody.ReceivedCntDriveReport.YesterdayReport();
    MessageBody.ReceivedCntDriveReport.LastmonthReport mLastmonthReport = new MessageBody.ReceivedCntDriveReport.LastmonthReport();
    ReportDayBean mBean = new ReportDayBean();

    String carId;
    String mGroupType;

    /**
     * One decimal for cost, mileage and fuel, two for cost per distance; the 0 keeps a leading
     * digit, so 0.456 shows as 0.5 and 0.46.
     */
    private DecimalFormat mDecimalFormat1 = new DecimalFormat("#0.0");
    private DecimalFormat mDecimalFormat2 = new DecimalFormat("#0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before header binding and injection, which look views up in it;
        // intent data must be read before init and updateView, which use it.
        setContentView(R.layout.activity_report_snapshot);

        bindHeaderView();
        ButterKnife.inject(this);

        setHeaderTitle(getString(R.string.car_report));
        setPageInfoStatic();
        setLeftTitle();
        getIntentData();
        init();
        updateView();
    }

    private void getIntentData(){
        Intent intent = getIntent();
        mYesterdayReport = IntentExtra.getReportDay(intent);
        mLastmonthReport = IntentExtra.getReportMonth(intent);
        mGroupType = IntentExtra.getGroupType(intent);
        carId = IntentExtra.getCarId(intent);
    }

    /**
     * Copies yesterday's figures into the bean the day chart draws; with no report the bean keeps
     * its defaults.
     */
    void  init(){
        if (mYesterdayReport != null) {
            mBean.duration = mYesterdayReport.duration;
            mBean.fuel = mYesterdayReport.fuel;
            mBean.mile = mYesterdayReport.mile;
            mBean.hfuel = mYesterdayReport.hfuel;
            mBean.price = mYesterdayReport.price;
            mBean.kmph = mYesterdayReport.kmph;
        }

    }

    private void updateView(){
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE){
                }
                return false;
            }
        });

        mDayView.setReport(mBean);

        // Null when there is no report; used both for the full-date label and as the end of the
        // month range.
        String yesterdayDay = mYesterdayReport != null ? mYesterdayReport.day : null;
        mDayReport.setText(formatDate(yesterdayDay, true));

        String price = mDecimalFormat1.format(mLastmonthReport.price);
        mMonthCost.setText(price + getString(R.string.yuan));


        String mileage = mDecimalFormat1.format(mLastmonthReport.mile);
        mMonthTotalMileage.setText(mileage);


        String fuel = mDecimalFormat1.format(mLastmonthReport.fuel);
        mMonthFuel.setText(fuel);

        String priceKm = mDecimalFormat2.format(mLastmonthReport.pricekm);
        mPerMileCost.setText(priceKm);

        // Range label from last month's report day to yesterday, both without the year, joined by
        // the Chinese word for to.
        mMonthDate.setText(formatDate(mLastmonthReport.day, false)+"到"+formatDate(yesterdayDay, false)  );

        // Only group type "2" shows the car report entry; any other value, null included, hides
        // it.
        if ("2".equals(mGroupType)) {
            ViewUtils.visible(mCarReport);
        }else {
            ViewUtils.gone(mCarReport);
        }

    }

    /**
     * Returns null for a null date; otherwise turns it into milliseconds and formats it with or
     * without the year.
     */
    private String formatDate(String date,boolean isShowYear){
        String newString = null;
        if (date != null) {

            if (isShowYear) {
                newString = TimeUtils.getYYYYMMDDCN(getReportTime(date));
            }else {
                newString = TimeUtils.getMDCN(getReportTime(date));
            }

        }
        return newString;
    }


    /**
     * Runs on clicks of the car report entry; does nothing without yesterday's report, else opens
     * the car information screen for this car and yesterday's date, passing 1 and the page info
     * along.
     */
    @OnClick(R.id.car_report)
    void startReportActivity(){

        if (mYesterdayReport != null) {
            ActivityNav.car().startCarInform(mActivity,carId,getReportTime(mYesterdayReport.day), 1,mPageInfo);
        }

    }

    /**
     * Parses a yyyy-MM-dd string into epoch milliseconds; null or empty input gives 0.
     */
    private long getReportTime(String timeStr){
        long time=0;
        if(!TextUtils.isEmpty(timeStr)){
            Date date = TimeUtils.StringToDate(timeStr, "yyyy-MM-dd");
            time = date.getTime();
        }
        return time;
    }
}
