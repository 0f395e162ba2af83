/*
 * Binds the total-mileage card of the day report. It shows the formatted total distance and an
 * optional tip row that opens a link, and a click on the whole card opens the page for editing the
 * total mileage. The host builds the holder with a context and a car id and then calls bindData on
 * each bind. The context must be a BaseActivity, because the card click casts it to read the page
 * info.
 */
package cn.obnotra.iov.app.report;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.report.bean.CalendarTime;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

public class VHForDayReportTotalMile extends RecyclerView.ViewHolder {

    /**
     * Formatted total that survives between binds, so a null card shows whatever the previous bind
     * stored here.
     */
    String miles;
    private Context mContext;
    String mCarId;

    public VHForDayReportTotalMile(View itemView, Context context, String carId) {
        super(itemView);
        mContext = context;
        mCarId = carId;
    }

    public void bindData(final DayReportTotalMilesCard data, CalendarTime calendarTime) {
        if (data != null) {
            miles = DataUtil.dayReportDataFormat(data.tmile);
        }
        TextView total_miles = (TextView) itemView.findViewById(R.id.total_distance_tv);// 总里程
        TextView tv_total_miles_tip = (TextView) itemView.findViewById(R.id.total_tip_tv);// 累计里程提示
        View lin_tip = itemView.findViewById(R.id.lin_below);
        // The formatted mileage is passed as the format argument of the accumulated-distance
        // resource string.
        String total_miles_str = PeldenoApplication.getInstance().getString(R.string.accumulated_distance, miles);
        total_miles.setText(total_miles_str);
        // The tip row is shown only when the card has both a non-blank message and a non-blank
        // link; otherwise it is set to gone.
        if (data != null && MyTextUtils.isNotBlank(data.info) && MyTextUtils.isNotBlank(data.url)) {
            ViewUtils.visible(lin_tip);
            tv_total_miles_tip.setText(data.info);
        } else {
            ViewUtils.gone(lin_tip);
        }
        lin_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyTextUtils.isNotBlank(data.url)) {
                    PeldenoDataUtils.openUrl(mContext, data.url, "jump_mode_normal");
                }
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the activity's page info along with the car id given at construction,
                // then logs the statistics event.
                DayReportNotifySkip.startModifyTotalMiles(mContext, mCarId, ((BaseActivity) mContext).getPageInfo());
                PeldenoStatsCommonAgent.onEvent(mContext, "1250001001");
            }
        });
    }

}
