/*
 * Groups the days of one month. Once ready is called it holds the sums of their money, mileage and
 * oil, together with a hint flag, banner and month medals taken from those days. Callers fill
 * mDays first and then call ready; CalendarYear then reads getIsHaveData, getBanner and
 * getTotalMoney.
 */
package cn.obnotra.iov.app.report.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 月数据封装
 */
public class CalendarMonth {

    public int mYear;
    public int mMonth;
    /**
     * Initial capacity 42 covers six rows of seven days.
     */
    public ArrayList<CalendarDay> mDays = new ArrayList<>(42);
    //该月第一天是星期几
    public int mFirstDayWeek;
    //该月第一天前面有几个空
    public int mBeforeNullDays;
    private double mTotalMoney = 0;
    private double mTotalMile = 0;
    private double mTotalOil = 0;
    public List<Medal> mMedals;

    private Banner mBanner;
    private boolean mIsHint;

    public CalendarMonth(int year, int month) {
        this.mYear = year;
        this.mMonth = month;

    }

    /**
     * 读出月数据后调用，计算总数据和奖章
     */
    public void ready() {
        // Totals are added onto the current values and never reset, so a second call counts every
        // day twice.
        countTotalDataAndMedal();
    }

    public double getTotalMoney() {
        return mTotalMoney;
    }

    public double getTotalMile() {
        return mTotalMile;
    }

    public double getTotalOil() {
        return mTotalOil;
    }

    private void countTotalDataAndMedal() {

        for (CalendarDay day : mDays) {
            if (day == null) {
                continue;
            }
            if (day != null) {
                //判断月集合中是否有上报过数据
                if (day.isHint()) {
                    mIsHint = true; // 要显示上报数据的图标
                }

                // When several days carry a banner or month medals, the last such day in list
                // order wins.
                if (day.getBanner() != null) {
                    mBanner = day.getBanner();
                }

                if (day.getMonthMedals() != null) {
                    mMedals = day.getMonthMedals();
                }

                mTotalMoney += day.getMoney();
                mTotalMile += day.getMile();
                mTotalOil += day.getOil();
            }
        }
    }


    public boolean getIsHaveData() {
        return mIsHint;
    }

    public Banner getBanner() {
        return mBanner;
    }

    public boolean isSameMonth(int year, int month) {
        return mYear == year && mMonth == month;
    }
}
