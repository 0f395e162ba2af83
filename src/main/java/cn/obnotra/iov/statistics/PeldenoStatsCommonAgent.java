/*
 * Records statistics events. Each call looks up the current user id and passes it, the event id
 * and string values to PeldenoStatsManager, which appends one line to that user's log file. Timed
 * events take two calls: onStartTimeEvent stores start times in a static map keyed by event id,
 * and an onEndTimeEvent overload reads that entry, records it and removes it. A stored start is
 * used only by an end for the same id and the same user.
 */
package cn.obnotra.iov.statistics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.statistics.bean.BaseParams;
import cn.obnotra.iov.statistics.bean.StayTime;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 新的统计接口
 */
public final class PeldenoStatsCommonAgent {

    private static final String TAG = "PeldenoStats";

    /**
     * Pending starts by event id; a later start for the same id replaces the earlier one, and an
     * entry stays until a matching end records it or the timestamp overload clears it.
     */
    private static Map<String, SustainTime> mSustainStats = new HashMap<>();

    /**
     * pageEvent
     *
     * @param eventId          事件Id
     * @param pageStatsAdapter PageStatsInterface
     */
    public static void statsPage(Context context, String eventId, PageStatsInterface pageStatsAdapter) {
        // Nothing is recorded when the adapter declines, and a null adapter throws. When the
        // adapter gives no values, the fixed value below is sent as the only parameter.
        if (pageStatsAdapter.isStatsPage()) {
            String[] params = pageStatsAdapter.getStatsPageInfo();
            if (params != null && params.length > 0) {
                onEvent(context, eventId, params);
            } else {
                onEvent(context, eventId, "19980001");
            }
        }
    }

    public static void onH5PageEvnet(Context context, String eventid, WebViewController webViewController) {
        // A null controller records nothing; otherwise the current URL becomes the single
        // parameter and the overload below encodes it.
        if (webViewController != null) {
            String jointParam = webViewController.getCurrentUrl();
            onH5PageEvnet(context, eventid, jointParam);
        }
    }

    public static void onH5PageEvnet(Context context, String eventid, String... params) {
        if (params == null || params.length == 0) {
            return;
        }

        // Only the first value is Base64 encoded from its UTF-8 bytes with no line breaks, and the
        // result is written back into the same array, so a caller that passes an array sees it
        // changed; for example "ab" becomes "YWI=". A null or empty first value records nothing.
        String textOrigin = params[0];
        if (!StringUtils.isEmpty(textOrigin)) {
            String textEncodedAsBase64 = Base64.encodeToString(textOrigin.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
            params[0] = textEncodedAsBase64;
            onEvent(context, eventid, params);
        }
    }

    public static void onEvent(Context context, String id) {
        Log.i(TAG, "commonOnEvent id:" + id);

        String userId = getUserId();
        PeldenoStatsManager.getInstance(context)
                .saveNewCommonStatistics(userId, id);
    }

    /**
     * Records exactly as the varargs onEvent does; only the method name differs.
     */
    public static void onADEvent(Context context, String id, String... params){
        Log.i(TAG, "commonOnEvent id:" + id);

        String userId = getUserId();
        PeldenoStatsManager.getInstance(context)
                .saveNewCommonStatistics(userId, id, params);
    }

    public static void onEvent(Context context, String id, String... params) {
        Log.i(TAG, "commonOnEvent id:" + id);

        String userId = getUserId();
        PeldenoStatsManager.getInstance(context)
                .saveNewCommonStatistics(userId, id, params);
    }

    public static <Param extends BaseParams> void onEvent(final Context context, final String eventId, Param customParam) {
        Log.i(TAG, "commonOnEvent id:" + eventId);
        String userId = getUserId();
        // customParam must not be null; its createValues result becomes the parameter list.
        PeldenoStatsManager.getInstance(context).saveNewCommonStatistics(userId, eventId, customParam.createValues());
    }

    public static void onStartTimeEvent(String id) {
        SustainTime sustain = new SustainTime();
        sustain.userId = getUserId();
        // Both clocks are kept: wall-clock seconds for the reported start time, and
        // elapsed-realtime seconds for the duration, which a change to the wall clock cannot skew.
        sustain.startTimestamp = getCurrentTimestamp();
        sustain.startRealtime = getSysRealtime();

        mSustainStats.put(id, sustain);
    }

    public static void onEndTimeEvent(Context context, String id) {
        Log.i(TAG, "onEvent id:" + id);

        SustainTime sustain = mSustainStats.get(id);
        String userId = getUserId();
        // Nothing is recorded when there was no start, when the user has changed or logged out, or
        // when the start values are unset; any stored entry is left in place.
        if (sustain == null
                || userId == null
                || !userId.equals(sustain.userId)
                || sustain.startTimestamp <= 0
                || sustain.startRealtime <= 0) {
            return;
        }

        StayTime stay = new StayTime();
        stay.startTime = sustain.startTimestamp;
        stay.endTime = getCurrentTimestamp();
        // Example: a start at realtime 1000 s and an end at 1090 s give an interval of 90. Both
        // readings are truncated to whole seconds, so the interval can be off by one second.
        stay.intervalTime = getSysRealtime() - sustain.startRealtime;

        PeldenoStatsManager.getInstance(context)
                .saveNewCommonStatistics(userId, id, stay.createValues());

        // Removing the entry makes a second end call for the same id record nothing.
        mSustainStats.remove(id);
    }

    /**
     * 停止计时,时间统计数据加到参数后。
     *
     * @param context 可以是appContext或Activity的Context
     * @param id      事件ID
     * @param params  事件的其他参数，松散类型，用于业务侧需要扩展的参数
     */
    public static void onEndTimeEvent(Context context, String id, String... params) {
        // Delegates with true, so the timing values come after the caller's params.
        onEndTimeEvent(context, true, id, params);
    }

    /**
     * @param context            context 可以是appContext或Activity的Context
     * @param isTimeAddedToUpEnd true为加到参数后，false为加到参数前
     * @param id                 事件id
     * @param params             事件的其他参数，松散类型，用于业务侧需要扩展的参数
     */
    public static void onEndTimeEvent(Context context,
                                      boolean isTimeAddedToUpEnd,
                                      String id, String... params) {
        Log.i(TAG, "onEvent id:" + id);

        SustainTime sustain = mSustainStats.get(id);
        String userId = getUserId();
        if (sustain == null
                || userId == null
                || !userId.equals(sustain.userId)
                || sustain.startTimestamp <= 0
                || sustain.startRealtime <= 0) {
            return;
        }

        StayTime stay = new StayTime();
        stay.startTime = sustain.startTimestamp;
        stay.endTime = getCurrentTimestamp();
        stay.intervalTime = getSysRealtime() - sustain.startRealtime;

        String[] statArr = stay.createValues();
        // 注意：数组加法方向，即参数前后，影响其他参数在 UserEvent 字段中的位置

        PeldenoStatsManager.getInstance(context).saveNewCommonStatistics(
                userId, id, isTimeAddedToUpEnd
                        ? concatArray(params, statArr)
                        : concatArray(statArr, params));

        mSustainStats.remove(id);
    }

    /**
     * 直接用给定的开始和结束时间记录时长统计，不需要先调用onStartTimeEvent。
     *
     * @param startTimestamp 开始时间（秒）
     * @param endTimestamp   结束时间（秒）
     */
    public static void onEndTimeEvent(Context context, String id, long startTimestamp, long endTimestamp) {
        Log.i(TAG, "onEvent id:" + id);

        String userId = getUserId();
        // No stored start is needed; the only checks are that a user is present and that both
        // times are positive.
        if (userId == null
                || startTimestamp <= 0
                || endTimestamp <= 0) {
            return;
        }

        StayTime stay = new StayTime();
        stay.startTime = startTimestamp;
        stay.endTime = endTimestamp;
        // For example, start 100 and end 160 give an interval of 60 seconds.
        stay.intervalTime = endTimestamp - startTimestamp;

        PeldenoStatsManager.getInstance(context)
                .saveNewCommonStatistics(userId, id, stay.createValues());

        // Any pending start for this id is discarded, even though it was not used.
        mSustainStats.remove(id);
    }

    public static <Param extends BaseParams> void onEndTimeEvent(final Context context, String id,
                                                                 Param customParam) {
        Log.i(TAG, "onEvent id:" + id);

        SustainTime sustain = mSustainStats.get(id);
        String userId = getUserId();
        if (sustain == null
                || userId == null
                || !userId.equals(sustain.userId)
                || sustain.startTimestamp <= 0
                || sustain.startRealtime <= 0) {
            return;
        }

        final StayTime stay = new StayTime();
        stay.startTime = sustain.startTimestamp;
        stay.endTime = getCurrentTimestamp();
        stay.intervalTime = getSysRealtime() - sustain.startRealtime;

        // The custom values come first and the timing values follow; customParam must not be null.
        String[] eventArr = customParam.createValues();
        String[] statArr = stay.createValues();
        PeldenoStatsManager.getInstance(context).saveNewCommonStatistics(
                userId, id, concatArray(eventArr, statArr));

        mSustainStats.remove(id);
    }

    private static String getUserId() {
        return AppHelper.getInstance().getUserId();
    }

    private static long getCurrentTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    private static long getSysRealtime() {
        // Seconds since boot, including time spent asleep, and unaffected by changes to the wall
        // clock.
        return SystemClock.elapsedRealtime() / 1000;
    }

    /**
     * ArrayUtils.addAll returns a new array holding parent and then child, or a copy of the other
     * side when one side is null; for example ["x"] and ["a","b"] give ["x","a","b"].
     */
    private static <Array> Array[] concatArray(Array[] parent, Array[] child) {
        return ArrayUtils.addAll(parent, child);
    }

    /**
     * Start record for one pending timed event, tied to the user who started it.
     */
    private static class SustainTime {
        public String userId;
        public long startTimestamp; // 秒
        public long startRealtime;  // 秒
    }
}
