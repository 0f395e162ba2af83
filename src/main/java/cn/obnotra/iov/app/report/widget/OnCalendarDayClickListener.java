package cn.obnotra.iov.app.report.widget;

import cn.obnotra.iov.app.report.bean.CalendarDay;

/**
 * These are day-selection callbacks, and each return value is the day's resulting selected state.
 */
public interface OnCalendarDayClickListener {

    /**
     * 日期选择回调
     *
     * @param calendarDay
     * @return true：选中状态 false：未选中状态
     */
    boolean onSelected(CalendarDay calendarDay);

    /**
     * 按年月日回调
     * @param oldyear
     * @param oldmonth
     * @param oldday
     * @return true：选中状态 false：未选中状态
     */
    boolean onSelected(int oldyear, int oldmonth, int oldday);
}
