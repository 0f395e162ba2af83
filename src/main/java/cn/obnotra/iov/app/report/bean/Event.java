/*
 * One event in a day's report, grouped by time in ReportDataBean.EventList.
 */
package cn.obnotra.iov.app.report.bean;

public class Event{

    public String eventid;
    public int type;
    public long time;

    public String info;
    public double mile;//  里程信息
    public String remark;
    public String opt;
}
