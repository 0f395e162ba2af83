/*
 * Holds a time, a url and a car id for a monthly report.
 */
package cn.obnotra.iov.app.webview.data;

public class CarReportMonthDetailData {
    public long time;
    public String url;
    public String cid;
}
