/*
 * Data holder for the total mileage card. tmile is the mileage, and the warning fields stay at
 * their defaults, 0 and null, when there is no warning.
 */
package cn.obnotra.iov.app.report;

/**
 * Total mileage card, rendered by VHForDayReportTotalMile. type, info and url come from a
 * total-mileage warning (type 45) when there is one.
 */
public class DayReportTotalMilesCard implements DayReportCard {

    public double tmile;

    public int type;

    public String info;

    public String url;

    @Override
    public int getViewType() {
        return DayReportAdapter.DAY_REPORT_VIEW_TYPE_TOTAL_MILE;
    }
}
