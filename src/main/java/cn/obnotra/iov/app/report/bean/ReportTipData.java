/*
 * Groups plan lists by time with tips and banners; isRefreshDayData starts false.
 */
package cn.obnotra.iov.app.report.bean;

import java.util.List;

public class ReportTipData {
public List<PlanList> plan;
public List<Warn> tip;
public List<Banner> banners;

    public class PlanList {
        public long time;
        public List<EventPlan> lst;
    }

    public boolean isRefreshDayData=false;

}
