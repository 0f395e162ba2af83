/*
 * Plain data holder whose getViewType tells DayReportAdapter which row layout to use; both fields
 * are public so they can be filled directly.
 */
package cn.obnotra.iov.app.report;

/**
 * Track card of a day, rendered by VHForDayReportTrack: how many tracks the day has. time is the
 * day's time in seconds.
 */
public class DayReportTrackCard implements DayReportCard {

    public int tracenum;

    public long time;

    @Override
    public int getViewType() {
        return DayReportAdapter.DAY_REPORT_VIEW_TYPE_TRACK;
    }
}
