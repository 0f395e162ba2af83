/*
 * Provides one shared instance that reads and writes car report data. Report rows, events and
 * daily and monthly medals go through DbHelperReportInfo, keyed by user id and car id. Medal and
 * holiday configuration come from SharedPreferencesUtils. An older per-car JSON file cache under
 * the app cache directory is still read through getCarReportCacheFromFile and written by the
 * deprecated appendCarReportCache. Static clearCache wipes the database report cache and resets
 * each car's stored report preferences, and the save methods convert ReportDataInfo objects to
 * ContentValues under the user id taken from AppHelper.
 */
package cn.obnotra.iov.app.sys;

import android.content.ContentValues;
import android.content.Context;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.ReportDataInfo;
import cn.obnotra.iov.app.data.database.DbHelperReportInfo;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.Event;
import cn.obnotra.iov.app.report.bean.ReportDataBean;
import cn.obnotra.iov.app.report.bean.ReportDayBean;
import cn.obnotra.iov.app.report.bean.ReportTipData;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webapi.bean.ReportConfigData;
import cn.obnotra.iov.app.webapi.bean.ReportHolidayData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

public final class CarReportData {

    private static final String TAG = CarReportData.class.getSimpleName();

    private static final String CACHE_DATA_CHARSET_NAME = "UTF-8";

    public static final int START_TIME_YEAR = 2013;
    public static final int START_TIME_MONTH = 1;
    public static final int START_TIME_DAY = 1;
    public static final TimeZone START_TIME_TIMEZONE = TimeZone.getTimeZone("GMT");
    /**
     * Fallback query start, in seconds since the epoch, used by getUpdateQueryTime when a cache
     * has no day data; it is computed once in the static block below from a GMT calendar.
     */
    private static final long DEFAULT_START_TIME_SEC;

    static {
        Calendar startTimeCalendar = Calendar.getInstance(START_TIME_TIMEZONE);
        startTimeCalendar.set(START_TIME_YEAR, START_TIME_MONTH, START_TIME_DAY);
        // Date.getTime gives milliseconds, so dividing by 1000 stores whole seconds to match the
        // seconds-based query times used elsewhere.
        DEFAULT_START_TIME_SEC = startTimeCalendar.getTime().getTime() / 1000;
    }


    /**
     * JSON-serialized snapshot of one car's report days, written to and read from one file per
     * car; its day timestamps are in seconds, which is why they are multiplied by 1000 before time
     * calculations.
     */
    @Deprecated
    public static class CarReportCache implements Serializable {

        /**
         * Start and end of a report query, both in seconds since the epoch.
         */
        public static class QueryTime {
            public long startTime;
            public long endTime;
        }

        /**
         * Returns null when the cache is null or needUpdate is false. Otherwise the range runs
         * from one day after the last cached day to 24 hours before now. Example: a last day of
         * 1,000,000 seconds gives startTime 1,086,400, and an empty cache starts at
         * DEFAULT_START_TIME_SEC.
         */
        @Deprecated
        public static QueryTime getUpdateQueryTime(CarReportCache cache) {
            QueryTime result = null;

            if (cache != null && cache.needUpdate()) {
                ReportDayBean dayData = cache.getLastDayData();

                result = new QueryTime();

                if (dayData != null) {
                    long nextDayTime = dayData.day * 1000L + 86400000L;
                    // Wrapping the value in a Date and reading getTime returns the same
                    // milliseconds, so this is just the next day's time divided down to seconds.
                    result.startTime = new Date(nextDayTime).getTime() / 1000;
                } else {
                    result.startTime = DEFAULT_START_TIME_SEC;
                }

                // The end is exactly 86,400,000 ms before the current instant, not a calendar day
                // boundary.
                long currentDayTime = new Date().getTime() - 86400000L;
                result.endTime = currentDayTime / 1000;
            }

            return result;
        }

        /**
         * True when there are no cached days, or when TimeUtils.getBeforeOrAfterDays gives more
         * than 1 for the last cached day; the day field is in seconds, hence the scaling to
         * milliseconds.
         */
        public boolean needUpdate() {
            ReportDayBean lastDay = getLastDayData();

            if (lastDay == null) {
                return true;
            }

            int afterDays = TimeUtils.getBeforeOrAfterDays(lastDay.day * 1000L);

            return (afterDays > 1);
        }

        /**
         * Last element of data, or null when data is null or empty; needUpdate and
         * getUpdateQueryTime treat it as the most recent cached day.
         */
        private ReportDayBean getLastDayData() {
            ReportDayBean result = null;

            if (this.data != null && this.data.size() >= 1) {
                result = this.data.get(this.data.size() - 1);
            }

            return result;
        }

        /**
         * Query bounds in seconds; isDayDataUncertain scales queryEndTime to milliseconds before
         * comparing.
         */
        public long queryStartTime;
        public long queryEndTime;
        public ArrayList<ReportDayBean> data;
        public ArrayList<CalendarDay> calendarDays;

        /**
         * True only when the day offset of timestamp, which is already in milliseconds here, is
         * above 0 and below the offset of queryEndTime, both as computed by
         * TimeUtils.getBeforeOrAfterDays.
         */
        public boolean isDayDataUncertain(long timestamp) {
            int dataDays = TimeUtils.getBeforeOrAfterDays(timestamp);
            int endDays = TimeUtils.getBeforeOrAfterDays(queryEndTime * 1000L);

            return (dataDays < endDays && dataDays > 0);
        }

    }


    /**
     * Clears the user's report rows in the database first. Then, for each of the user's cars, it
     * resets the stored mile to 0.0, the welfare number and request parameter to empty, and the
     * warning to a fresh ReportTipData. It returns true whatever the helpers report.
     */
    public static boolean clearCache(Context ctx ,String userId){
        DbHelperReportInfo.clearReportCache(userId);

        List<CarInfo> carInfoList = CarData.getInstance(ctx).getMyCarList(userId);
        for (CarInfo car : carInfoList) {
            SharedPreferencesUtils.putReportCurrentMile(ctx, car.carId, 0.0);
            SharedPreferencesUtils.putReportWelfareNumber(ctx, car.carId, "");
            SharedPreferencesUtils.putReportRequestParam(ctx, car.carId, "");
            SharedPreferencesUtils.savePeldenoRePortWarn(ctx, new ReportTipData(), car.carId);
        }

        return true;
    }


    /**
     * Serializes the whole cache to JSON and writes it as UTF-8 to the car's cache file; any
     * exception is printed and the method returns false.
     */
    @Deprecated
    private static boolean saveCarReportCacheToDisc(Context context, String carId, CarReportCache cache) {

        boolean result = false;

        try {
            String cacheData;
            cacheData = MyJsonUtils.beanToJson(cache);
            String cacheFilePath = getCarReportCacheFilePath(context, carId);
            result = FileUtils.writeString(cacheFilePath, cacheData, CACHE_DATA_CHARSET_NAME);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reverse of saveCarReportCacheToDisc; it returns null if reading or parsing throws, and
     * getCarReportCacheFromFile turns that null into an empty cache.
     */
    private static CarReportCache getCarReportCacheFromDisc(Context context, String carId) {

        CarReportCache result = null;

        try {
            String cacheFilePath = getCarReportCacheFilePath(context, carId);
            String cacheData = FileUtils.readString(cacheFilePath, CACHE_DATA_CHARSET_NAME);
            result = MyJsonUtils.jsonToBean(cacheData, CarReportCache.class);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * If the cache directory cannot be resolved, the exception is printed and an empty string is
     * returned in place of the directory.
     */
    @Deprecated
    private static String getCarReportCacheDirPath(Context context) {

        String carReportCacheDirPath = "";

        try {
            // carReportCacheDir: ${context.cacheDir}/carreport/
            String cacheDirPath = context.getCacheDir().getAbsolutePath();
            carReportCacheDirPath = FileUtils.joinPath(cacheDirPath, "carreport");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return carReportCacheDirPath;
    }

    @Deprecated
    private static String getCarReportCacheFilename(String carId) {

        return carId + ".json";
    }

    /**
     * Joins the directory with carId plus .json, so each car gets its own cache file.
     */
    @Deprecated
    private static String getCarReportCacheFilePath(Context context, String carId) {

        return FileUtils.joinPath(getCarReportCacheDirPath(context), getCarReportCacheFilename(carId));
    }

    /**
     * Created lazily by getInstance; access is synchronized, so one instance exists per process.
     */
    private static volatile CarReportData sInstance = null;
    private final Context mContext;

    private CarReportData(Context context) {

        mContext = context;
    }

    /**
     * Stores the application context rather than the one passed in, so the singleton does not keep
     * an Activity alive; later calls ignore their argument.
     */
    public static synchronized CarReportData getInstance(Context context) {

        if (sInstance == null) {
            sInstance = new CarReportData(context.getApplicationContext());
        }

        return sInstance;
    }

    /**
     * Never returns null: a missing or unreadable file gives a new cache whose lists are null.
     */
    public CarReportCache getCarReportCacheFromFile(String carId) {
        CarReportCache cache = getCarReportCacheFromDisc(mContext, carId);
        if (cache == null) {
            cache = new CarReportCache();
        }

        return cache;
    }

    public List<ReportDataInfo> getCarReportCacheFromDB(String myUserId, String carId) {
        return DbHelperReportInfo.getReportData(myUserId, carId);
    }

    /**
     * Builds a new cache holding only the given days and overwrites the car's file with it, so
     * earlier file contents are replaced, not extended. queryStartTime is only checked to be
     * positive and is not stored. A null data list writes a cache with an empty calendarDays list.
     */
    @Deprecated
    public boolean appendCarReportCache(String carId, long queryStartTime, List<CalendarDay> data) {

        boolean sync = false;

        if (queryStartTime <= 0) {
            Log.w(TAG, "addCarReportCache: param invalid, return false");
        } else {
            CarReportCache cache = new CarReportCache();
            if (cache.calendarDays == null) {
                cache.calendarDays = new ArrayList<>();
            }
            if(data!=null) {
                cache.calendarDays.addAll(data);
            }
            sync = CarReportData.saveCarReportCacheToDisc(mContext, carId, cache);
        }

        return sync;
    }

    /**
     * 保存报告数据到数据库
     * @param carId
     * @param isClearEventPlan
     * @param reportDataInfos
     * @return
     */
    public boolean saveReportBeanToDB(final String carId,boolean isClearEventPlan, List<ReportDataInfo> reportDataInfos) {

        boolean sync = false;
        // A null list returns false without touching the database; null entries inside the list
        // are skipped.
        if (reportDataInfos == null) {
            return false;
        }
        ArrayList<ContentValues> contentValuesList = new ArrayList<>();
        for (ReportDataInfo info : reportDataInfos) {
            if (info != null) {
                contentValuesList.add(info.toCustomContentValues());
            }
        }

        // Rows are stored under the user id from AppHelper, and isClearEventPlan is passed
        // unchanged to DbHelperReportInfo.
        sync = DbHelperReportInfo.saveReportData(AppHelper.getInstance().getUserId(),carId,isClearEventPlan, contentValuesList);

        return sync;
    }

    /**
     * 保存报告紧急提醒新剖会数据
     * @param carId
     * @param reportDataInfos
     * @return
     */
    public boolean saveReportTipToDB(final String carId , final List<ReportDataInfo> reportDataInfos) {
        boolean sync = false;
        ArrayList<ContentValues> contentValueList = new ArrayList<>();
        for(ReportDataInfo info : reportDataInfos){
            if(info != null){
                // Converts each item with toTipContentValues rather than the toCustomContentValues
                // used by saveReportBeanToDB.
                contentValueList.add(info.toTipContentValues());
            }
        }
        // The clear flag is always true here, unlike saveReportBeanToDB, where the caller chooses
        // it.
        sync = DbHelperReportInfo.saveReportData(AppHelper.getInstance().getUserId(),carId,true,contentValueList);
        return sync;
    }

    public List<Event> getEventSFromDB(String myUserId, String carId) {
        return DbHelperReportInfo.getCarEvents(myUserId, carId);
    }

    public List<ReportDataBean.DayData> getRptDataFromDB(String myUserId, String carId, long timestamp) {
        return DbHelperReportInfo.getRptDataList(myUserId, carId,timestamp);
    }

    public List<ReportDataBean.CommonMedal> getDayMedalsFromDB(String myUserId, String carId) {
        return DbHelperReportInfo.getCarDayMedals(myUserId, carId);
    }

    /**
     * Reads the medal configuration from shared preferences and calls action1 once. It passes null
     * when nothing is stored or the data list is null, and otherwise the medals sorted by priority
     * from high to low. With no scheduler set, the RxJava chain runs and delivers on the calling
     * thread.
     */
    public void getConfigMedals(Action1<List<ReportConfigData.ReportMedal.Medal>> action1 ) {
        ReportConfigData.ReportMedal medalList = SharedPreferencesUtils.getPeldenoReportData(mContext, ReportConfigData.ReportMedal.class);
        if(medalList!=null && medalList instanceof ReportConfigData.ReportMedal){
            if(medalList.data == null){
                action1.call(null);
                return;
            }
            // 按优先级从高到低排序
            Observable.from(medalList.data).toSortedList(new Func2<ReportConfigData.ReportMedal.Medal, ReportConfigData.ReportMedal.Medal, Integer>() {
                @Override
                public Integer call(ReportConfigData.ReportMedal.Medal medal, ReportConfigData.ReportMedal.Medal medal2) {
                    int ret = 0;
                    // If either medal is null, the comparison returns 0, so null entries compare
                    // as equal to everything.
                    if (medal2 != null && medal != null){
                        // Returning 1 when the second medal has the higher priority puts that
                        // medal first; for priorities 2 and 5 the result order is 5, 2.
                        if (medal2.priority > medal.priority) {
                            ret = 1;
                        } else if (medal2.priority < medal.priority) {
                            ret = -1;
                        }
                    }

                    return ret;
                }
            }).subscribe(action1);
        }else {
            action1.call(null);
        }

    }

    public List<ReportDataBean.CommonMedal> getMonthMedalsFromDB(String myUserId, String carId) {
        return DbHelperReportInfo.getCarMonthMedals(myUserId, carId);
    }

    /**
     * Reads holiday data through AppHelper's context and returns null when nothing is stored or
     * its holiday part is missing.
     */
    public List<ReportHolidayData.ReportHoliday.Holiday> getHolidays() {
        ReportHolidayData reportHolidayData = SharedPreferencesUtils.getPeldenoReportHolidayData(AppHelper.getInstance().getContext());
        return (reportHolidayData != null && reportHolidayData.holiday != null ? reportHolidayData.holiday.data: null);
    }
}
