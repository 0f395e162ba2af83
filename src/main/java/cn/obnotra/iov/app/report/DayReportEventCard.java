/*
 * Data card for a single day-report event with public fields set elsewhere, shown under the EVENT
 * view type.
 */
package cn.obnotra.iov.app.report;

public class DayReportEventCard implements DayReportCard {

    public long time;

    public int type;

    public String info;

    public String mile;

    public String remark;

    public String opt;

    @Override
    public int getViewType() {
        return DayReportAdapter.DAY_REPORT_VIEW_TYPE_EVENT;
    }
}
