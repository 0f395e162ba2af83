/*
 * Holds a time, a url and a car id for a yearly report.
 */
package cn.obnotra.iov.app.webview.data;

public class CarReportYearDetailData {
    public long time;
    public String url;
    public String cid;
}
