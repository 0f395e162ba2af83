/*
 * Each public method wraps its work in a Callable and passes it to run, which executes it on the
 * RxJava io scheduler and delivers the result on the Android main thread. Server data goes through
 * transformDataToView or writeReportBeanToDB, and both group entries by their exact time value
 * into one object per day. Stored rows come back through readCalendarFromDB. groupCalendarData
 * attaches day beans to the days built by createCalendarService.
 */
package cn.obnotra.iov.app.report.presenter;

import android.content.ContentValues;
import android.content.Context;

import cn.obnotra.iov.app.data.content.ReportDataInfo;
import cn.obnotra.iov.app.data.database.DbHelperReportInfo;
import cn.obnotra.iov.app.report.bean.Banner;
import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.Event;
import cn.obnotra.iov.app.report.bean.ReportDataBean;
import cn.obnotra.iov.app.report.bean.ReportDayBean;
import cn.obnotra.iov.app.report.bean.ReportTipData;
import cn.obnotra.iov.app.report.widget.CalendarDateFactory;
import cn.obnotra.iov.app.report.widget.CalendarUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.task.CarNewReportTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Report data work off the main thread: building the calendar, storing the server report and tips
 * per day in report_data, reading them back as day beans, and merging day beans into the calendar.
 * Every result is delivered to its Action1 on the main thread. Day times are in seconds.
 */
public final class ReportService {

    private ReportService() {
    }

    /**
     * Read on every call rather than cached, so each piece of work uses the user id that is
     * current when it runs.
     */
    private static String getUserId() {
        return AppHelper.getInstance().getUserId();
    }

    private static Context getContext() {
        return AppHelper.getInstance().getContext();
    }

    /**
     * Errors only print a stack trace and the callback is not called, so a caller waiting for a
     * result gets nothing when the work throws.
     */
    private static <T> void run(Callable<T> work, Action1<T> callback) {
        Observable.fromCallable(work)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /** The days of the given year up to today, weeks starting on firstDayOfWeek. */
    public static void createCalendarService(final int year, final int firstDayOfWeek,
                                             Action1<ArrayList<CalendarDay>> callback) {
        run(new Callable<ArrayList<CalendarDay>>() {
            @Override
            public ArrayList<CalendarDay> call() {
                return CalendarDateFactory.getCalendarDays(year, firstDayOfWeek, false);
            }
        }, callback);
    }

    /** Day key (see CalendarUtils.getSpecialTime) of a time in seconds. */
    private static int dayKey(long seconds) {
        // Uses the device's default time zone, so the key follows the local date of the timestamp.
        // Calendar.MONTH is zero-based, hence the +1; for example, a time on the fifteenth of
        // March yields year, 3 and 15.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        return CalendarUtils.getSpecialTime(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Returns the row for this exact time, creating it with car, owner and time on first use. The
     * key is the raw seconds value, so two entries on the same date but with different times
     * become separate rows.
     */
    private static ReportDataInfo infoOf(HashMap<Long, ReportDataInfo> map, String carId, long day) {
        ReportDataInfo info = map.get(day);
        if (info == null) {
            info = new ReportDataInfo();
            info.dayTime = day;
            info.carId = carId;
            info.ownerId = getUserId();
            map.put(day, info);
        }
        return info;
    }

    /**
     * Stores the report (days, events, day and month medals) and the tips (plans and banners) as
     * report_data rows, one per day, writing only the columns present. New tips first clear the
     * stored plans and banners, and their warnings are kept in the preferences. Either argument
     * may be null. The callback gets whether the write succeeded.
     */
    public static void writeReportBeanToDB(final String carId, final ReportDataBean dataBean,
                                           final ReportTipData tipData, Action1<Boolean> callback) {
        run(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // LinkedHashMap keeps the rows in the order their time first appears: days, then
                // events, medals, plans and banners.
                HashMap<Long, ReportDataInfo> map = new LinkedHashMap<>();
                if (dataBean != null) {
                    if (dataBean.days != null) {
                        for (ReportDataBean.DayData day : dataBean.days) {
                            // If two entries of one kind share a time, the later entry's JSON
                            // replaces the earlier one in that row.
                            ReportDataInfo info = infoOf(map, carId, day.time);
                            info.dayDatas = MyJsonUtils.beanToJson(day);
                            // The is-flags mark which columns this row carries; the database
                            // helper receives one ContentValues per row.
                            info.isDay = true;
                        }
                    }
                    if (dataBean.event != null) {
                        for (ReportDataBean.EventList events : dataBean.event) {
                            ReportDataInfo info = infoOf(map, carId, events.time);
                            // Only the event list is stored, not the wrapper with its time,
                            // because that time is already the row's day.
                            info.events = MyJsonUtils.beanToJson(events.lst);
                            info.isEvent = true;
                        }
                    }
                    if (dataBean.daymedals != null) {
                        for (ReportDataBean.CommonMedal medal : dataBean.daymedals) {
                            ReportDataInfo info = infoOf(map, carId, medal.time);
                            // Unlike in transformDataToView, the whole medal object is stored
                            // here, time included.
                            info.medals = MyJsonUtils.beanToJson(medal);
                            info.isDayMedal = true;
                        }
                    }
                    if (dataBean.monmedals != null) {
                        for (ReportDataBean.CommonMedal medal : dataBean.monmedals) {
                            ReportDataInfo info = infoOf(map, carId, medal.time);
                            info.monthMedals = MyJsonUtils.beanToJson(medal);
                            info.isMonth = true;
                        }
                    }
                }
                if (tipData != null) {
                    // The warnings are saved before any row is written, so they stay saved even if
                    // the database write fails.
                    SharedPreferencesUtils.savePeldenoRePortWarn(getContext(), tipData, carId);
                    if (tipData.plan != null) {
                        for (ReportTipData.PlanList plan : tipData.plan) {
                            ReportDataInfo info = infoOf(map, carId, plan.time);
                            info.planData = MyJsonUtils.beanToJson(plan.lst);
                            info.isEventPlan = true;
                        }
                    }
                    if (tipData.banners != null) {
                        for (Banner banner : tipData.banners) {
                            // Banners are filed under their start time.
                            ReportDataInfo info = infoOf(map, carId, banner.start);
                            info.bannerData = MyJsonUtils.beanToJson(banner);
                            info.isBannerData = true;
                        }
                    }
                }
                List<ContentValues> values = new ArrayList<>();
                for (ReportDataInfo info : map.values()) {
                    values.add(info.toCustomContentValues());
                }
                // The check tipData != null is what selects clearing the stored plans and banners;
                // when only dataBean is given, they are kept as stored.
                return DbHelperReportInfo.saveReportData(getUserId(), carId, tipData != null, values);
            }
        }, callback);
    }

    /** The same data as writeReportBeanToDB stores, as one day bean per day. */
    public static void transformDataToView(final String carId, final ReportDataBean dataBean,
                                           final ReportTipData tipData, Action1<List<ReportDayBean>> callback) {
        run(new Callable<List<ReportDayBean>>() {
            @Override
            public List<ReportDayBean> call() {
                // Same grouping as writeReportBeanToDB, by exact time value, with the same order
                // and the same rule that the later duplicate wins.
                HashMap<Long, ReportDayBean> map = new LinkedHashMap<>();
                if (dataBean != null) {
                    if (dataBean.days != null) {
                        for (ReportDataBean.DayData day : dataBean.days) {
                            beanOf(map, day.time).setDayData(day);
                        }
                    }
                    if (dataBean.event != null) {
                        for (ReportDataBean.EventList events : dataBean.event) {
                            beanOf(map, events.time).setEvent(events.lst);
                        }
                    }
                    if (dataBean.daymedals != null) {
                        for (ReportDataBean.CommonMedal medal : dataBean.daymedals) {
                            // Only the medal field is passed, not the wrapper object.
                            beanOf(map, medal.time).setDayMedal(medal.medal);
                        }
                    }
                    if (dataBean.monmedals != null) {
                        for (ReportDataBean.CommonMedal medal : dataBean.monmedals) {
                            beanOf(map, medal.time).setMonthMedal(medal.medal);
                        }
                    }
                }
                if (tipData != null) {
                    if (tipData.plan != null) {
                        for (ReportTipData.PlanList plan : tipData.plan) {
                            beanOf(map, plan.time).setEventPlans(plan.lst);
                        }
                    }
                    if (tipData.banners != null) {
                        for (Banner banner : tipData.banners) {
                            beanOf(map, banner.start).setBanner(banner);
                        }
                    }
                }
                // The beans are copied into a new list in insertion order; the list is empty when
                // both arguments are null.
                return new ArrayList<>(map.values());
            }
        }, callback);
    }

    /**
     * Creates the bean for a time on first use, so every kind of entry with that time ends up on
     * one bean.
     */
    private static ReportDayBean beanOf(HashMap<Long, ReportDayBean> map, long day) {
        ReportDayBean bean = map.get(day);
        if (bean == null) {
            bean = new ReportDayBean();
            bean.setDay(day);
            map.put(day, bean);
        }
        return bean;
    }

    /**
     * Merges each day bean into the calendar day of the same date; beans of days outside the
     * calendar are dropped. The callback gets the same calendar list.
     */
    public static void groupCalendarData(final List<ReportDayBean> dayBeans, final ArrayList<CalendarDay> calendarDays,
                                         Action1<List<CalendarDay>> callback) {
        run(new Callable<List<CalendarDay>>() {
            @Override
            public List<CalendarDay> call() {
                // A null calendar gives a new empty list. Otherwise, the caller's list and its day
                // objects are changed in place on the io thread before the callback runs.
                ArrayList<CalendarDay> result = calendarDays == null ? new ArrayList<CalendarDay>() : calendarDays;
                // With no beans, the calendar is returned unchanged without building the lookup.
                if (dayBeans == null || dayBeans.isEmpty()) {
                    return result;
                }
                HashMap<Integer, CalendarDay> byKey = new HashMap<>();
                for (CalendarDay day : result) {
                    if (day != null) {
                        // A later day with the same key replaces an earlier one in the lookup, so
                        // only the later day receives a bean.
                        byKey.put(day.getKey(), day);
                    }
                }
                Context context = getContext();
                for (ReportDayBean bean : dayBeans) {
                    // Example: dayKey converts a bean whose day falls on the fifteenth of March to
                    // that date's key, and the bean is merged only if the calendar has that date.
                    // Later beans for the same date are applied after earlier ones.
                    CalendarDay day = byKey.get(dayKey(bean.day));
                    if (day != null) {
                        // The context is fetched once before the loop and passed to every merge.
                        day.setReportDayBean(bean, context);
                    }
                }
                return result;
            }
        }, callback);
    }

    /** Every stored day of the car, newest first. */
    public static void readCalendarFromDB(final String carId, Action1<List<ReportDayBean>> callback) {
        run(new Callable<List<ReportDayBean>>() {
            @Override
            public List<ReportDayBean> call() {
                List<ReportDayBean> list = new ArrayList<>();
                // Row order is whatever getReportData returns, and each row becomes one bean.
                for (ReportDataInfo info : DbHelperReportInfo.getReportData(getUserId(), carId)) {
                    ReportDayBean bean = new ReportDayBean();
                    bean.setDayInfo(info);
                    list.add(bean);
                }
                return list;
            }
        }, callback);
    }

    /**
     * Total mileage per day of the last 30 stored days, oldest first, to send with the next report
     * request. A day without mileage counts as 0.
     */
    public static void obtainRptDataList(final String carId, Action1<List<CarNewReportTask.RptData>> callback) {
        run(new Callable<List<CarNewReportTask.RptData>>() {
            @Override
            public List<CarNewReportTask.RptData> call() {
                List<CarNewReportTask.RptData> list = new ArrayList<>();
                // The current time is passed in seconds to match the stored day times.
                List<ReportDataBean.DayData> days = DbHelperReportInfo.getRptDataList(getUserId(), carId,
                        System.currentTimeMillis() / 1000);
                if (days != null) {
                    for (ReportDataBean.DayData day : days) {
                        CarNewReportTask.RptData data = new CarNewReportTask.RptData();
                        data.t = day.time;
                        // Example: a day whose tmile is null is sent as m = 0; any other day sends
                        // its mileage unchanged.
                        data.m = day.tmile == null ? 0 : day.tmile;
                        list.add(data);
                    }
                }
                return list;
            }
        }, callback);
    }

    /**
     * Stored day medals of the car for the current user, as DbHelperReportInfo returns them.
     */
    public static void getDayMedalsFromDB(final String carId, Action1<List<ReportDataBean.CommonMedal>> callback) {
        run(new Callable<List<ReportDataBean.CommonMedal>>() {
            @Override
            public List<ReportDataBean.CommonMedal> call() {
                return DbHelperReportInfo.getCarDayMedals(getUserId(), carId);
            }
        }, callback);
    }

    /**
     * Same as getDayMedalsFromDB, for month medals.
     */
    public static void getMonthMedalsFromDB(final String carId, Action1<List<ReportDataBean.CommonMedal>> callback) {
        run(new Callable<List<ReportDataBean.CommonMedal>>() {
            @Override
            public List<ReportDataBean.CommonMedal> call() {
                return DbHelperReportInfo.getCarMonthMedals(getUserId(), carId);
            }
        }, callback);
    }

    /**
     * Stored events of the car for the current user.
     */
    public static void getEventSFromDB(final String carId, Action1<List<Event>> callback) {
        run(new Callable<List<Event>>() {
            @Override
            public List<Event> call() {
                return DbHelperReportInfo.getCarEvents(getUserId(), carId);
            }
        }, callback);
    }
}
