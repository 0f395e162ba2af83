/*
 * Models one calendar cell: its date with a 1-based month, a seconds timestamp, today and
 * selection flags, and that day's report data. setReportDayBean copies the money, mile and oil
 * values from the report and sets the hint, banner and month-medal state. It also picks a single
 * icon and asks ReportBitmapUtil for the bitmap and event name through a listener that writes back
 * into this object. CalendarMonth later reads isHint, getBanner, getMonthMedals and the per-day
 * totals to build its own sums.
 */
package cn.obnotra.iov.app.report.bean;

import android.content.Context;
import android.graphics.Bitmap;

import cn.obnotra.iov.app.report.ReportBitmapUtil;
import cn.obnotra.iov.app.report.widget.CalendarUtils;
import cn.obnotra.iov.app.sys.CarData;

import java.util.Calendar;
import java.util.List;

public class CalendarDay {
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mDayOfWeek;
    private boolean mSelected;
    /**
     * Bitmap, event name and color are filled by the ReportBitmapUtil listener, so they stay null
     * until it calls back.
     */
    private Bitmap mIconBit;
    private String mIconBitUrl;
    private String mFestivalName;
    private int mFestivalSign;
    private boolean mIsToday;
    private int mIconId;
    private double mMoney;
    private double mOil;
    private double mMile;
    private ReportDayBean mReportDayBean;
    private boolean mIsHint;
    /**
     * A single shared instance; getCalendarTime overwrites and returns it, so any caller holding
     * it sees later refreshes.
     */
    public CalendarTime mCalendarTime = new CalendarTime();
    /**
     * Seconds since the epoch for this day, taken from the Calendar the cell was built from.
     */
    private long mDaySeconds;

    private boolean mIsReLoading;

    private String mEventName;

    private String mEventNameColor;

    private Banner mBanner;
    private boolean mIsMonthMedal;

    public int getFestivalSign() {
        return mFestivalSign;
    }

    public void setFestivalSign(int festivalSign) {
        this.mFestivalSign = festivalSign;
    }

    public String getFestivalName() {
        return mFestivalName;
    }

    public void setFestivalName(String festivalName) {
        this.mFestivalName = festivalName;
    }

    public String getEventNameColor() {
        return mEventNameColor;
    }

    public String getEventName() {
        return mEventName;
    }

    public long getDaySeconds() {
        return mDaySeconds;
    }

    public void setDaySeconds(long daySeconds) {
        mDaySeconds = daySeconds;
    }

    public ReportDayBean getReportDayBean() {
        return mReportDayBean;
    }

    public double getMoney() {
        return mMoney;
    }

    public double getOil() {
        return mOil;
    }

    public double getMile() {
        return mMile;
    }

    public boolean isHint() {
        return mIsHint;
    }

    public Banner getBanner() {
        return mBanner;
    }

    public boolean isMonthMedal() {
        return mIsMonthMedal;
    }

    public String getIconBitUrl() {
        return mIconBitUrl;
    }

    public Bitmap getIconBit() {
        return mIconBit;
    }

    public void setIconBit(Bitmap bitmap) {
        this.mIconBit = bitmap;
    }

    /**
     * Drops the event plans and the name, color and bitmap they produced. The hint is cleared only
     * when no day data remains to justify it; mIconId is left unchanged and no other icon is
     * chosen here.
     */
    public void clearEventPlans() {
        if (mReportDayBean != null && mReportDayBean.getEventPlans() != null) {

            mReportDayBean.getEventPlans().clear();
            mEventName = "";
            mEventNameColor = "";
            mIconBit = null;

            if (mReportDayBean.getDayData() == null) {
                mIsHint = false;
            }
        }
    }

    /**
     * Does nothing when bean or context is null. The inner bean is created on the first call and
     * then filled through setData, so repeated calls reuse the same object.
     */
    public final void setReportDayBean(ReportDayBean bean, Context context) {
        if (bean == null || context == null) {
            return;
        }
        if (mReportDayBean == null) {
            mReportDayBean = new ReportDayBean();
        }
        mReportDayBean.setData(bean);
        //设置是否显示上报图标
        if (mReportDayBean.getDayData() != null) {
            if (isDataValid(mReportDayBean.getDayData().record)) {
                mIsHint = true;
            }
        }

        if (mReportDayBean.getBanner() != null) {
            mBanner = mReportDayBean.getBanner();
        }

        // Any non-null month medal list, even an empty one, marks the day as having month medals.
        if (mReportDayBean.getMonthMedals() != null) {
            mIsMonthMedal = true;
        }

        mMoney = mReportDayBean.price;
        mMile = mReportDayBean.mile;
        mOil = mReportDayBean.fuel;

        final List<Medal> medals = mReportDayBean.getDayMedals();//medal
        final List<EventPlan> eventPlans = mReportDayBean.getEventPlans();//规划
        final List<Event> events = mReportDayBean.getEvents();//事件

        // 按优先级展示图标：规划事件>行车事件>奖章 eventPlan > event > medal
        if (eventPlans != null && !eventPlans.isEmpty()) {
            // Only the first non-null plan is used, because the method returns right after
            // requesting its bitmap and skips events and medals. A list holding only nulls falls
            // through to events.
            for (EventPlan eventPlan : eventPlans) {
                if (eventPlan == null) {
                    continue;
                }
                mIconId = eventPlan.type;
                ReportBitmapUtil.getInstance(context).obtainEventPlanBitmap(mIconId, 1, new CarData.EventInfoListener() {
                    @Override
                    public void getEventInfo(String eventName, String eventColor) {
                        mEventName = eventName;
                        mEventNameColor = eventColor;
                    }

                    @Override
                    public void getModeBitmap(Bitmap bitmap) {
                        mIconBit = bitmap;
                    }
                });
                return;
            }
        }


        // Reached only when no plan was usable; again the first non-null event wins and the method
        // returns.
        if (events != null && !events.isEmpty()) {
            for (Event event : events) {
                if (event == null) {
                    continue;
                }
                mIconId = event.type;
                ReportBitmapUtil.getInstance(context).obtainEventBitmap(mIconId, 1, new CarData.EventInfoListener() {
                    @Override
                    public void getEventInfo(String eventName, String eventColor) {
                        mEventName = eventName;
                        mEventNameColor = eventColor;
                    }


                    @Override
                    public void getModeBitmap(Bitmap bitmap) {
                        mIconBit = bitmap;
                    }
                });
                return;
            }
        }


        if (medals != null && !medals.isEmpty()) {
            //排序
            if (medals.size() > 1) {
                // Sorting through CarData decides which medal comes first, and that first non-null
                // medal supplies the icon.
                CarData.getInstance(context).sortBeanMedals(medals);
            }
            for (Medal medal : medals) {
                if (medal == null) {
                    continue;
                }
                mIconId = medal.type;
                final ReportBitmapUtil mReportBitmapUtil = ReportBitmapUtil.getInstance(context);
                // This listener only delivers a bitmap, so event name and color keep whatever
                // values they held before.
                mReportBitmapUtil.obtainMedalBitmap(mIconId, new CarData.ModeBitMapListener() {
                    @Override
                    public void getModeBitmap(Bitmap bitmap) {
                        mIconBit = bitmap;
                    }
                });
                return;
            }
        }
    }

    public int getYear() {
        return mYear;
    }

    public CalendarDay setYear(int year) {
        this.mYear = year;
        return this;
    }

    public int getMonth() {
        return mMonth;
    }

    public CalendarDay setMonth(int month) {
        this.mMonth = month;
        return this;
    }

    public int getDay() {
        return mDay;
    }

    /**
     * 一定记得设置day
     *
     * @param day
     */
    public CalendarDay setDay(int day) {
        this.mDay = day;
        return this;
    }


    public int getDayOfWeek() {
        return mDayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.mDayOfWeek = dayOfWeek;
    }


    /**
     * Month is 1-based here. getTimeCalendar sets only the date on a fresh Calendar, so the
     * timestamp keeps the current time of day rather than midnight.
     */
    public CalendarDay(int year, int month, int day, int dayOfWeek) {
        this.mYear = year;
        this.mMonth = month;
        this.mDay = day;
        this.mDayOfWeek = dayOfWeek;
        checkIsToday();
        mDaySeconds = getTimeCalendar().getTimeInMillis() / 1000;
    }

    /**
     * Calendar months are 0-based, so MONTH 0 becomes 1; the timestamp is taken from the given
     * Calendar as is.
     */
    public CalendarDay(Calendar c) {
        this.mYear = c.get(Calendar.YEAR);
        this.mMonth = c.get(Calendar.MONTH) + 1;
        this.mDay = c.get(Calendar.DAY_OF_MONTH);
        this.mDayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        checkIsToday();
        mDaySeconds = c.getTimeInMillis() / 1000;
    }

    /**
     * Uses the caller's isToday flag instead of comparing with the current date.
     */
    public CalendarDay(Calendar c, boolean isToday) {
        this.mYear = c.get(Calendar.YEAR);
        this.mMonth = c.get(Calendar.MONTH) + 1;
        this.mDay = c.get(Calendar.DAY_OF_MONTH);
        this.mDayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        this.mIsToday = isToday;
        mDaySeconds = c.getTimeInMillis() / 1000;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        this.mSelected = selected;
    }

    /**
     * 用于给天一个tag
     *
     * @return
     */
    public String getTimeStr() {
        return mYear + "-" + (mMonth + 1) + "-" + mDay;
    }

    /**
     * 用于快速查找某一天
     *
     * @return
     */
    public int getKey() {
        return CalendarUtils.getSpecialTime(mYear, mMonth, mDay);
    }

    public int getIconId() {
        return mIconId;
    }


    public long getTimestamp() {
        return mDaySeconds;
    }

    public Calendar getTimeCalendar() {
        Calendar calendar = Calendar.getInstance();
        // Turns the 1-based month back into Calendar's 0-based field; hour, minute and second stay
        // those of the moment of the call.
        calendar.set(mYear, mMonth - 1, mDay);
        return calendar;
    }


    public boolean isReLoading() {
        return mIsReLoading;
    }

    public void setReLoading(boolean isReLoading) {
        this.mIsReLoading = isReLoading;
    }

    public boolean isToday() {
        return mIsToday;
    }


    /**
     * Expects a 1-based month, matching mMonth.
     */
    public boolean isSameDay(int year, int month, int day) {
        return mYear == year && mMonth == month && mDay == day;
    }

    /**
     * Compares year, 0-based month and day against the device's current date and stops at the
     * first mismatch.
     */
    private void checkIsToday() {
        final Calendar current = Calendar.getInstance();
        if (mYear != current.get(Calendar.YEAR)) {
            mIsToday = false;
            return;
        }
        if (mMonth - 1 != current.get(Calendar.MONTH)) {
            mIsToday = false;
            return;
        }
        if (mDay != current.get(Calendar.DAY_OF_MONTH)) {
            mIsToday = false;
            return;
        }
        mIsToday = true;
    }

    public CalendarTime getCalendarTime() {
        mCalendarTime.tDay = getDay();
        mCalendarTime.tMonth = getMonth();
        mCalendarTime.tYear = getYear();
        mCalendarTime.tDaySeconds = getTimestamp();
        return mCalendarTime;
    }

    /**
     * Null when no report bean has been set yet.
     */
    public List<Medal> getMonthMedals() {
        if (mReportDayBean != null) {
            return mReportDayBean.getMonthMedals();
        }
        return null;
    }

    private boolean isDataValid(Record record) {
        // A record counts when any of fule, mile or price is above zero; if all three are zero or
        // negative it does not.
        return record != null && (record.fule > 0 || record.mile > 0 || record.price > 0);
    }
}
