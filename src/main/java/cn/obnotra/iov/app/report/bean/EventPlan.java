/*
 * One plan entry; ReportDayBean parses JSON lists of these into eventPlans.
 */
package cn.obnotra.iov.app.report.bean;

public class EventPlan{
    public long time;
    public int type;
    public String url;
    public String info1;
    public String info2;
    public String data;
}
