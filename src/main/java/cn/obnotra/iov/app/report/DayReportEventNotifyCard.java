/*
 * Data card reporting the EVENT_PLAN view type, so the adapter draws it with the event-plan layout
 * and VHForDayReportEventNotify.
 */
package cn.obnotra.iov.app.report;

public class DayReportEventNotifyCard implements DayReportCard {

    public long time;

    public int type;

    public String data;

    public String url;

    public String info1;

    public String info2;

    @Override
    public int getViewType() {
        return DayReportAdapter.DAY_REPORT_VIEW_TYPE_EVENT_PLAN;
    }
}
