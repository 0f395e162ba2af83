/*
 * One tip item; ReportDayBean.setWarns parses a JSON list of these into warns.
 */
package cn.obnotra.iov.app.report.bean;

public class Warn {

    public String data;
    public String info1;
    public String url;
    public int type;
}
