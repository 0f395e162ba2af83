/*
 * Plain data card of one day's driving figures in public fields, shown through the driving-info
 * view type.
 */
package cn.obnotra.iov.app.report;

public class DayReportDrivingInfoCard implements DayReportCard {

    public double mile;

    public double speed;

    public double fuel;

    public double hfuel;

    public double price;

    public long time;

    public long duration;

    @Override
    public int getViewType() {
        return DayReportAdapter.DAY_REPORT_VIEW_TYPE_DRIVING_INFO;
    }
}
