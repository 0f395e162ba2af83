/*
 * Carries one ReportTipData set at construction, exposed only through its getter.
 */
package cn.obnotra.iov.app.report.bean;

public class ReportTipEvent {

    private ReportTipData mTipData;

    public ReportTipEvent(ReportTipData mTipData) {
        this.mTipData = mTipData;
    }

    public ReportTipData getTipData() {
        return mTipData;
    }
}
