// Stand-in for the Umeng analytics SDK's MobclickAgent: there is no analytics server here, so events and page
// visits are kept in memory (the last 1000, getRecords, one "kind:name" line each) for a run to read.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL,
        E_UM_GAME
    }

    public static class UMAnalyticsConfig {
        final String mAppKey;
        final String mChannel;
        final EScenarioType mType;
        final boolean mCrashEnable;

        public UMAnalyticsConfig(Context context, String appKey, String channel, EScenarioType type, boolean crashEnable) {
            mAppKey = appKey;
            mChannel = channel;
            mType = type;
            mCrashEnable = crashEnable;
        }
    }

    private static final int MAX_RECORDS = 1000;
    private static final List<String> RECORDS = new ArrayList<String>();
    private static UMAnalyticsConfig sConfig;
    private static boolean sActivityDurationTrack = true;
    private static boolean sDebugMode;

    public static void startWithConfigure(UMAnalyticsConfig config) {
        sConfig = config;
    }

    /**
     * The flag is kept but never read here, so onResume and onPause record either way, while
     * Umeng's agent stops its own per-activity page counting when it is false.
     */
    public static void openActivityDurationTrack(boolean enabled) {
        sActivityDurationTrack = enabled;
    }

    /**
     * The flag is kept but never read here, so nothing is logged, unlike Umeng's agent, which
     * prints its own log output in debug mode.
     */
    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void onResume(Context context) {
        record("resume:" + context.getClass().getName());
    }

    public static void onPause(Context context) {
        record("pause:" + context.getClass().getName());
    }

    public static void onPageStart(String page) {
        record("pageStart:" + page);
    }

    public static void onPageEnd(String page) {
        record("pageEnd:" + page);
    }

    public static void onEvent(Context context, String eventId) {
        record("event:" + eventId);
    }

    private static synchronized void record(String line) {
        if (RECORDS.size() >= MAX_RECORDS) {
            RECORDS.remove(0);
        }
        RECORDS.add(line);
    }

    public static synchronized List<String> getRecords() {
        return new ArrayList<String>(RECORDS);
    }
}
