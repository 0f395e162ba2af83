/*
 * Medal with only a type; ReportDataBean.CommonMedal groups lists of these.
 */
package cn.obnotra.iov.app.report.bean;

public class Medal {//勋章

    public int type;
}
