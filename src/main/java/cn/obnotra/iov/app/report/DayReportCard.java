/*
 * Common interface through which each day-report card tells the adapter which view type renders
 * it.
 */
package cn.obnotra.iov.app.report;

public interface DayReportCard {

    int getViewType();
}
