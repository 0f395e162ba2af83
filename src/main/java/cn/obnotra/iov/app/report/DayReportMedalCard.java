/*
 * Data card holding a list of medals, each identified only by an int type, shown under the MEDAL
 * view type.
 */
package cn.obnotra.iov.app.report;

import java.util.List;

public class DayReportMedalCard implements DayReportCard {

    public List<Medal> medal;

    @Override
    public int getViewType() {
        return DayReportAdapter.DAY_REPORT_VIEW_TYPE_MEDAL;
    }

    public static class Medal {
        public int type;
    }
}
