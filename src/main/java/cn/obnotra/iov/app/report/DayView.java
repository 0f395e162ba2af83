/*
 * Custom RelativeLayout that shows one day's driving report. The two-argument constructor inflates
 * the day layout, has Butter Knife fill the annotated widget fields from it, and adds it as a
 * child. setReport then switches between two panels. The empty panel holds the day number and a
 * no-data message and is shown when there is no report or its time is zero. The data panel has its
 * mileage, speed, fuel, per-hundred fuel, cost and drive-time fields filled through DataUtil
 * formatters, with setValue and getDriveTime writing the results into the text views.
 */
package cn.obnotra.iov.app.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.report.bean.CalendarTime;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class DayView extends RelativeLayout {
    @InjectView(R.id.report_value_time)
    TextView textTime;
    @InjectView(R.id.report_value_mile)
    TextView textMile;
    @InjectView(R.id.report_value_speed)
    TextView textSpeed;
    @InjectView(R.id.report_value_oil)
    TextView textOil;
    @InjectView(R.id.report_value_100)
    TextView textOil100;
    @InjectView(R.id.report_value_cost)
    TextView textPrice;

    @InjectView(R.id.day_view_top_date)
    LinearLayout topDateLayout;
    @InjectView(R.id.top_date)
    TextView topDateText;
    @InjectView(R.id.top_week)
    TextView topWeek;

    @InjectView(R.id.day_view_driving_data)
    LinearLayout drivingDataLayout;

    @InjectView(R.id.day_view_no_driving_data)
    RelativeLayout emptyDrivingDataLayout;
    @InjectView(R.id.no_driving_data_date)
    TextView emptyDrivingDataDateDay;
    @InjectView(R.id.no_driving_data_description)
    TextView emptyDrivingDataDescription;
    @InjectView(R.id.drive_time_unit)
    TextView textTimeUnit;

    private boolean isCreateView = false;
    private Context mContext;
    private DayReportDrivingInfoCard mReport;

    public DayView(Context context) {
        super(context);
    }

    public DayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflated without a parent, so the root's own layout attributes are not applied; addView
        // below attaches it with this layout's default parameters.
        View convertView = LayoutInflater.from(context).inflate(R.layout.fragment_day_view, null);
        ButterKnife.inject(this, convertView);
        isCreateView = true;
        addView(convertView);
    }

    public void setReport(DayReportDrivingInfoCard bean, CalendarTime calendarTime, boolean isDetail) {
        String dateStrMonth = null;
        String dateStrDay = null;
        mReport = bean;
        // Month and day become plain strings: for example, tMonth 3 and tDay 5 give "3" and "5",
        // used for the empty panel's day label and the "3月5日" description.
        if (calendarTime != null) {
            dateStrMonth = calendarTime.tMonth + "";
            dateStrDay = calendarTime.tDay + "";
        }
        // A zero time counts the same as a missing report, so a bean with time 0 shows the empty
        // panel even if its other values are set.
        if (mReport == null || mReport.time == 0) {
            // Today is shown as "今天", any other day as month/day
            String dateDesc = TimeUtils.getBeforeOrAfterDays(calendarTime.tDaySeconds * 1000l) == 0 ? "今天"
                    : dateStrMonth + "月" + dateStrDay + "日";

            drivingDataLayout.setVisibility(GONE);
            emptyDrivingDataLayout.setVisibility(VISIBLE);
            emptyDrivingDataDateDay.setText(dateStrDay);
            emptyDrivingDataDescription.setText(
                    PeldenoApplication.getInstance().getString(R.string.no_driving_data, dateDesc));
        } else {
            drivingDataLayout.setVisibility(VISIBLE);
            emptyDrivingDataLayout.setVisibility(GONE);
            // Each formatted value passes through setValue, which ignores null, so a formatter
            // returning null leaves that view's previous text in place.
            setValue(textMile, DataUtil.dayReporFormattmile(mReport.mile));
            setValue(textSpeed, DataUtil.dayReporFormattmile(mReport.speed));
            setValue(textOil, DataUtil.dayReportDataFormat(mReport.fuel));
            setValue(textOil100, DataUtil.dayReportFormatHundredFuel(mReport.hfuel));
            setValue(textPrice, DataUtil.dayReportDataFormat(mReport.price));
            getDriveTime(mReport.duration);
        }
    }

    /**
     * Splits the duration into a number and a unit via DataUtil, writing element 0 to textTime and
     * element 1 to textTimeUnit, so the returned list needs at least two entries.
     */
    private void getDriveTime(long data) {
        ArrayList<String> timeList = DataUtil.dayReportFormatDriveTime(data);
        textTime.setText(timeList.get(0));
        textTimeUnit.setText(timeList.get(1));
    }

    private void setValue(TextView view, String value) {
        if (value != null) {
            view.setText(value);
        }
    }
}
