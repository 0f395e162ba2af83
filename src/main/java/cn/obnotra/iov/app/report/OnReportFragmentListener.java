package cn.obnotra.iov.app.report;

import cn.obnotra.iov.app.report.bean.CalendarDay;

import java.util.ArrayList;

/**
 * 报告页面的回调接口
 */
public interface OnReportFragmentListener {

    /**
     * 更新日历
     */
    void updateCalendar();

    /**
     * 设置日历数据
     */
    void setCalendarData(ArrayList<CalendarDay> day, int type);

    /**
     * 设置当前显示的年月日
     */
    void setYearMonthDay(int year, int month, int day);
}
