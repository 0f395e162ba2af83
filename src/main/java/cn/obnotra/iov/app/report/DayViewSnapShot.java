/*
 * Custom LinearLayout that renders a day report as a snapshot. The two-argument constructor
 * inflates the snapshot layout, sizes this layout to wrap its content, centers the child
 * horizontally at the top and injects the widget fields. setReport stores a ReportDayBean and,
 * once views exist, updateView fills the cost area and then the shared metrics. Each value is
 * formatted by DataUtil and written only when non-empty.
 */
package cn.obnotra.iov.app.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.report.bean.ReportDayBean;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.mitenix.peldeno3.R;

public class DayViewSnapShot extends LinearLayout {

    private Context mContext;
    private boolean isCreateView = false;
    private ReportDayBean mReport;
    private StateReport stateReport;


    private enum StateReport {
        medal, noMedal
    }

    @InjectView(R.id.report_value_time)
    TextView textTime;
    @InjectView(R.id.report_value_mile)
    TextView textMile;
    @InjectView(R.id.report_value_speed)
    TextView textSpeed;
    @InjectView(R.id.report_value_oil)
    TextView textOil;
    @InjectView(R.id.report_value_100)
    TextView text100;
    @InjectView(R.id.report_value_cost)
    TextView textPrice;

    @InjectView(R.id.report_value_cost_big)
    TextView textPriceBig;


    @InjectView(R.id.report_lin_cost_center)
    LinearLayout mLinearCostCenter;
    @InjectView(R.id.report_lin_cost)
    LinearLayout mLinearCost;

    @InjectView(R.id.report_comment)
    TextView mComment;


    public DayViewSnapShot(Context context) {
        super(context);
    }

    public DayViewSnapShot(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        View convertView = LayoutInflater.from(context).inflate(R.layout.fragment_day_view_snapshot, null);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        ButterKnife.inject(this, convertView);
        isCreateView = true;
        addView(convertView);

    }

    public void setReport(ReportDayBean report) {
        mReport = report;
        // isCreateView is set only by the two-argument constructor. A view built with the
        // single-argument constructor has no injected widgets, so a report is stored without being
        // drawn. A null report is likewise not drawn and leaves the old values shown.
        if (mReport != null && isCreateView) {
            updateView();
        }
    }

    private void updateView() {
        setNoMedalView();
        setCommonView();
    }

    /**
     * Hides the small cost row and shows the centered one. textPriceBig first gets the cost
     * formatted with false, and the next call replaces that with the true form only when that
     * string is non-empty.
     */
    private void setNoMedalView() {
        ViewUtils.invisible(mLinearCost);
        ViewUtils.visible(mLinearCostCenter);
        textPriceBig.setText(DataUtil.formatCost(mReport.price, false));
        getUpOrDown(textPriceBig, DataUtil.formatCost(mReport.price, true));
    }

    private void setCommonView() {
        getUpOrDown(textTime, DataUtil.formatDriveTime(mReport.duration, true));
        getUpOrDown(textOil, DataUtil.formatFuel(mReport.fuel, true));
        getUpOrDown(textMile, DataUtil.formatMile(mReport.mile, true));
        getUpOrDown(textSpeed, DataUtil.formatSpeed(mReport.kmph, true));
        getUpOrDown(text100, DataUtil.formatHundredFuel(mReport.hfuel, true));
    }

    /**
     * Writes value only when MyTextUtils reports it non-empty, so a blank formatting result keeps
     * the view's current text.
     */
    private void getUpOrDown(TextView textView, String value) {
        if (!MyTextUtils.isEmpty(value)) {
            textView.setText(value);
        }
    }

    private String formatTime(long duration) {
        int hour = (int) (duration / 3600);
        double min = duration % 3600 / 60.0;
        String strHour;
        if (hour == 0) {
            strHour = "";
        } else {
            strHour = hour + "h";
        }
        String strMin;
        if (min == 0) {
            strMin = "0min";
        } else {
            strMin = (int) min + "min";
        }
        return strHour + strMin;
    }
}
