/*
 * Row holder that finds the DayView with id driving_data and, on each bind, passes the card and
 * its day to that view's setReport, with the third argument true.
 */
package cn.obnotra.iov.app.report;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.obnotra.iov.app.report.bean.CalendarTime;
import cn.mitenix.peldeno3.R;

public class VHForDayReportDrivingInfo  extends RecyclerView.ViewHolder {
    DayView mDayView;
    public VHForDayReportDrivingInfo(View itemView, Context activity) {
        super(itemView);
        mDayView = (DayView) itemView.findViewById(R.id.driving_data);
    }
    public void bindData(DayReportDrivingInfoCard bean, CalendarTime calendarTime){
        mDayView.setReport(bean,calendarTime,true);
    }
}
