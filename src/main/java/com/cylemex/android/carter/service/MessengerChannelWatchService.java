/*
 * Watchdog service for the messenger channel that also records an app-status event and triggers a
 * stats upload, each throttled by a static timestamp. Unlike the command watchdog, it closes the
 * channel only when the network is down or no account is logged in, so a backgrounded app keeps it
 * open, and it passes 30000L to the status check. Scheduling and keep-alive are skipped while
 * messenger push is disabled, but cancelling is not gated. Each doWork records its run time, runs
 * the two throttled tasks, picks a delay (8000 ms by default), and reports it through
 * onDoWorkComplete.
 */
package com.cylemex.android.carter.service;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import cn.obnotra.iov.app.config.InitManager;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.tcpchannel.MessengerChannelManager;
import cn.obnotra.iov.app.webapi.tcpchannel.msg.MessengerStatusDataManager;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.obnotra.iov.statistics.PeldenoStatsUploadService;

import java.util.Map;
import java.util.Set;

/**
 * Watchdog Service
 */
public final class MessengerChannelWatchService extends ScheduledIntentService {

    private static final Class<MessengerChannelWatchService> SERVICE_CLASS = MessengerChannelWatchService
            .class
            ;

    private static final String TAG = SERVICE_CLASS.getSimpleName();

    private final Context mContext = this;
    private final MessengerChannelManager mChannelManager = MessengerChannelManager.getInstance
            (this);

    public static void actionReschedule(Context context) {
        if (InitManager.getInstance().enableMessengerPush()) {
            actionReschedule(context, SERVICE_CLASS);
        }
    }

    public static void keepAlive(Context context) {
        if (InitManager.getInstance().enableMessengerPush()) {
            keepAlive(context, TAG, SERVICE_CLASS, 60 * 1000);
        }
    }

    public static void actionCancel(Context context) {
        // Not gated by enableMessengerPush, so a schedule made earlier can still be cancelled
        // after push is turned off.
        actionCancel(context, SERVICE_CLASS);
    }

    public MessengerChannelWatchService() {
        super(TAG);
    }

    @Override
    protected void doWork(Intent intent) {
        // 更新上次执行时间
        updateLastExecTime(mContext, SERVICE_CLASS);

        // Both run before the network and account checks, so status can be recorded even on a run
        // that closes the channel.
        recordAppStatusLog();
        uploadStatsLog();

        // 默认下次执行时间
        long scheduleDelay = 8000L;

        AppHelper appHelper = AppHelper.getInstance();
        if (!appHelper.getNetworkManager().isNetworkConnected()) {
            TcpChannelWatchServiceUtils.log(TAG, "network is off, close channel");
            mChannelManager.close();
        } else if (!appHelper.existLoggedInAccount()) {
            TcpChannelWatchServiceUtils.log(TAG, "no account loggedin, close channel");
            mChannelManager.close();
        } else {
            try {
                // 检查通道状态，并获取下次调度时间
                TcpChannelWatchServiceUtils.log(TAG, "检查通道状态");
                // The returned delay replaces the 8000 ms default; an exception keeps the default.
                scheduleDelay = TcpChannelWatchServiceUtils
                        .checkChannelStatusAndGetScheduleDelay(TAG, mChannelManager, 30000L)
                        ;
            } catch (Exception e) {
                TcpChannelWatchServiceUtils.log(TAG, "发生错误:" + e.getMessage());
                Log.e(TAG, "发生错误", e);
            }
        }

        TcpChannelWatchServiceUtils.log(TAG, "结束，安排下一次");
        onDoWorkComplete(true, scheduleDelay);
    }

    /**
     * Static, so the throttle is shared by every instance in the process; it starts at 0, so the
     * first call passes unless the device booted less than 299 s ago.
     */
    private static long sLastUploadStatsLogTime;

    private void uploadStatsLog() {
        if (SystemClock.elapsedRealtime() - sLastUploadStatsLogTime < 299000L) {
            return;
        }
        // Stamped before the account and network checks, so a skipped upload still waits another
        // 299 s before it is tried again.
        sLastUploadStatsLogTime = SystemClock.elapsedRealtime();

        AppHelper appHelper = AppHelper.getInstance();
        if (!appHelper.existLoggedInAccount()) {
            return;
        }
        if (!appHelper.getNetworkManager().isNetworkConnected()) {
            return;
        }
        PeldenoStatsUploadService.actionDo(mContext);
    }

    private static long sLastRecordAppStatusLogTime;

    private void recordAppStatusLog() {
        // For example, with the last record at 100000 ms and now at 150000 ms, the gap of 50000 is
        // under 59000, so nothing is recorded.
        if (SystemClock.elapsedRealtime() - sLastRecordAppStatusLogTime < 59000L) {
            return;
        }
        sLastRecordAppStatusLogTime = SystemClock.elapsedRealtime();

        MessengerStatusDataManager statusDataManager = MessengerStatusDataManager.getInstance
                (mContext);

        // Index 0 ~ 1: AppInfo
        // Index 2 ~ 3: NetworkInfo
        // Index 4 ~ 9: ProcessInfo
        // Index 10: BatteryPercent
        String[] params = new String[11];

        // AppInfo
        MessengerStatusDataManager.AppInfo ainf = statusDataManager.getAppInfo();
        params[0] = String.valueOf(ainf.bg);  // 是否处于后台
        params[1] = String.valueOf(ainf.run);  // 是否运行起来了

        // NetworkInfo
        MessengerStatusDataManager.NetworkInfo ninf = statusDataManager.getNetworkInfo();
        params[2] = String.valueOf(ninf.typ);  // 网络类型
        params[3] = String.valueOf(ninf.wlv);  // wifi信号

        // ProcessInfo
        Map<String, MessengerStatusDataManager.ProcessInfo> pinf = statusDataManager
                .getProcessInfo();
        // Each call fills one fixed slot and removes that process from the map, so the loop below
        // lists only the other processes.
        getProcessInfoStartTime("m", params, 4, pinf);
        getProcessInfoStartTime("pushservice", params, 5, pinf);
        getProcessInfoStartTime("remote", params, 6, pinf);
        getProcessInfoStartTime("channel", params, 7, pinf);
        getProcessInfoStartTime("sync", params, 8, pinf);
        StringBuilder otherPinfStr = new StringBuilder("");
        if (!pinf.isEmpty()) {
            Set<String> keySet = pinf.keySet();
            MessengerStatusDataManager.ProcessInfo processInfo;
            // Each remaining entry becomes name:time followed by a comma, so process x with t 5
            // gives x:5, and entries with null values are skipped.
            for (String processName : keySet) {

                processInfo = pinf.get(processName);

                if (processInfo != null) {
                    otherPinfStr.append(processName).append(":").append(processInfo.t)
                            .append
                                    (",");
                }
            }
        }
        // An empty map leaves slot 9 as an empty string.
        params[9] = otherPinfStr.toString();

        // BatteryPercent
        params[10] = String.valueOf(ainf.bt);  // 电池百分比

        // All 11 slots hold non-null strings when the event is sent.
        PeldenoStatsCommonAgent.onEvent(mContext, "al_stinf", params);
    }

    private static void getProcessInfoStartTime
            (final String processName, final String[] params, final int paramIndex, final Map<String,
                    MessengerStatusDataManager.ProcessInfo> pinf) {
        // The map lookup and removal use the exact process name passed in.
        MessengerStatusDataManager.ProcessInfo processInfo = pinf.get(processName);
        String time = "";
        // A missing process leaves its slot as an empty string instead of null.
        if (processInfo != null) {
            time = String.valueOf(processInfo.t);
        }
        // The entry is removed even when its value was null, so it never reaches slot 9.
        params[paramIndex] = time;
        pinf.remove(processName);
    }

    @Override
    protected void onCanceled() {
        // channel
        mChannelManager.close();
    }

    @Override
    protected boolean isDuplicateRequest(Intent lastIntent, Intent newIntent) {
        return isDuplicateAction(lastIntent, newIntent);
    }

    @Override
    protected Class<?> getServiceClass() {
        return SERVICE_CLASS;
    }

    @Override
    protected long getWatchdogDelay() {
        // 60000 ms, the same interval keepAlive passes.
        return 60 * 1000L;
    }

    @Override
    protected String getDebugTag() {
        return TAG;
    }

    @Override
    protected Class<? extends com.cylemex.android.carter.service.StartServiceBroadcastReceiver> getStartServiceBroadcastReceiverClass
            () {
        // Returns this service's own nested receiver subclass.
        return StartServiceBroadcastReceiver.class;
    }

    public static class StartServiceBroadcastReceiver extends com.cylemex.android.carter.service
            .StartServiceBroadcastReceiver {
    }
}
