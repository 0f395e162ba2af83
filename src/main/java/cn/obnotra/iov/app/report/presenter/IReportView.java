/*
 * Callbacks a report screen implements so the presenter can set the date, show or hide loading and
 * warnings, and refresh calendar days.
 */
package cn.obnotra.iov.app.report.presenter;

import cn.obnotra.iov.app.report.bean.CalendarDay;

import java.util.ArrayList;

public interface IReportView {

    void initDate(int year, int month, int day);

    void showLoading(String message);

    void disLoading();

    void showInitWarnDialog();

    void showLoadingWarnDialog();

    void updateCalendarData(ArrayList<CalendarDay> dayList);

    void refreshFragment();

}
