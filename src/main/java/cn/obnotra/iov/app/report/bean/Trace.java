/*
 * Holds the trace count that ReportDayBean.setDayData copies into traceNumber.
 */
package cn.obnotra.iov.app.report.bean;

public class Trace {
    public int tracenum;
}
