/*
 * Data card for one notification entry, with public fields set elsewhere, rendered under the
 * NOTIFY view type.
 */
package cn.obnotra.iov.app.report;

public class DayReportNotifyCard implements DayReportCard {

    public long time;

    public int type;

    public String data;

    public String info;

    public String url;

    @Override
    public int getViewType() {
        return DayReportAdapter.DAY_REPORT_VIEW_TYPE_NOTIFY;
    }
}
