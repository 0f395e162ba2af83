/*
 * Holds one week row of seven day slots, where null marks an empty slot, and counts the empty
 * slots at either end.
 */
package cn.obnotra.iov.app.report.bean;

import java.util.ArrayList;

/**
 * 周数据封装
 */
public class CalendarWeek {

    public int mWeek;
    //该周第一天是星期几
    public int mFirstDayWeek;

    public ArrayList<CalendarDay> mDays = new ArrayList<>(7);

    public CalendarWeek(int week, int firstDayWeek) {
        this.mWeek = week;
        this.mFirstDayWeek = firstDayWeek;
    }

    public int getBeforeNullDays() {
        // Requires mDays to hold seven entries; e.g. [null, null, day, ...] gives 2, and a week
        // that is all null gives 7.
        for (int i = 0; i < 7; i++) {
            if (mDays.get(i) != null) {
                return i;
            }
        }
        return 7;
    }

    public int getAfterNullDays() {
        for (int i = 6; i >= 0; i--) {
            if (mDays.get(i) != null) {
                return 6 - i;
            }
        }
        return 7;
    }
}
