/*
 * Simple holder with one public string field, data, and no behaviour.
 */
package cn.obnotra.iov.app.report;

public class DayReportNotifyExtraData {

    public String data;
}
