/*
 * Per-day record values that ReportDayBean.setDayData copies into its own fields.
 */
package cn.obnotra.iov.app.report.bean;

public class Record {

    public double fule;
    public double mile;
    public double speed;
    public double duation;
    public double hfule;
    public double price;

}
