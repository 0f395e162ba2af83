/*
 * Binds the history-track card of the day report. It shows a label (today, or a month and day)
 * followed by the trip count, and a card click opens the track list for the car at a stored time.
 * bindData computes that time and the click listener reads it later, so the value used is the one
 * from the latest bind that had data.
 */
package cn.obnotra.iov.app.report;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.report.bean.CalendarTime;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

public class VHForDayReportTrack extends RecyclerView.ViewHolder {
    /**
     * Seconds value handed to the track list on click; a null card leaves it as the previous bind
     * set it.
     */
    private long time;
    private String mCarId;
    private Context mContext;

    public VHForDayReportTrack(View itemView, Context context, String carId) {
        super(itemView);
        mContext = context;
        mCarId = carId;

    }

    public void bindData(DayReportTrackCard data, final CalendarTime calendarTime) {
        TextView history_track_tv = (TextView) itemView.findViewById(R.id.history_track_tv);
        if (data != null){
            // Text and time are set only when both the trip count and the time are nonzero.
            // Otherwise the text is cleared and time is reset to 0.
            if (data.tracenum != 0 && data.time != 0) {
                // The day's seconds are turned into milliseconds in long arithmetic before
                // TimeUtils is asked how many days away that is.
                long longData = calendarTime.tDaySeconds * 1000;
                int num = TimeUtils.getBeforeOrAfterDays(longData);
                String show_data;
                // Zero days away shows 今天; any other day shows month and day, e.g. tMonth 3 and
                // tDay 8 give 3月8日.
                if (num == 0){
                    show_data = "今天";
                }else {
                    show_data = (calendarTime.tMonth) + "月"+calendarTime.tDay+"日";
                }
                String data_track = show_data + PeldenoApplication.getInstance().getString(R.string.history_track, data.tracenum);
                history_track_tv.setText(data_track);
                // Adds 86400 seconds, one day, to the card's time before it is passed to the track
                // list.
                time = data.time + 86400;
            } else {
                history_track_tv.setText("");
                time = 0;
            }
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DayReportNotifySkip.startTrackList(mContext, mCarId, time);
                PeldenoStatsCommonAgent.onEvent(mContext, "1250001003");
            }
        });
    }

}
