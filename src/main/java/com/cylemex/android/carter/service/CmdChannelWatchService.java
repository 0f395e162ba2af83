/*
 * Watchdog service that closes the command channel when the network is down, no account is logged
 * in or the app is in the background, and otherwise asks TcpChannelWatchServiceUtils to check it.
 * Each doWork records its run time, picks a delay, and passes that delay to onDoWorkComplete. The
 * static helpers hand this class to the inherited scheduling methods, and keepAlive uses a 60000
 * ms interval.
 */
package com.cylemex.android.carter.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.tcpchannel.CmdChannelManager;

/**
 * Watchdog Service
 */
public final class CmdChannelWatchService extends ScheduledIntentService {

    private static final Class<CmdChannelWatchService> SERVICE_CLASS = CmdChannelWatchService
            .class
            ;

    private static final String TAG =SERVICE_CLASS.getSimpleName();

    private final Context mContext = this;
    private final CmdChannelManager mChannelManager = CmdChannelManager.getInstance(this);

    public static void actionReschedule(Context context) {
        actionReschedule(context, SERVICE_CLASS);
    }

    public static void keepAlive(Context context) {
        keepAlive(context, TAG, SERVICE_CLASS, 60 * 1000);
    }

    public static void actionCancel(Context context) {
        actionCancel(context, SERVICE_CLASS);
    }

    public CmdChannelWatchService() {
        super(TAG);
    }

    @Override
    protected void doWork(Intent intent) {
        // 更新上次执行时间
        updateLastExecTime(mContext, SERVICE_CLASS);

        // 默认下次执行时间
        long scheduleDelay = 8000L;

        AppHelper appHelper = AppHelper.getInstance();
        if (!appHelper.getNetworkManager().isNetworkConnected()) {
            TcpChannelWatchServiceUtils.log(TAG, "network is off, close channel");
            mChannelManager.close();
        } else if (!appHelper.existLoggedInAccount()) {
            TcpChannelWatchServiceUtils.log(TAG, "no account loggedin, close channel");
            mChannelManager.close();
        } else if (appHelper.isAppInBackground()) {
            TcpChannelWatchServiceUtils.log(TAG, "screen is off OR app is not on top, close " +
                    "channel");
            mChannelManager.close();
        } else {
            try {
                // 检查通道状态，并获取下次调度时间
                TcpChannelWatchServiceUtils.log(TAG, "检查通道状态");
                // 15000L is passed to the check along with the manager, and the returned delay
                // replaces the 8000 ms default.
                scheduleDelay = TcpChannelWatchServiceUtils
                        .checkChannelStatusAndGetScheduleDelay(TAG, mChannelManager, 15000L)
                        ;
            } catch (Exception e) {
                TcpChannelWatchServiceUtils.log(TAG, "发生错误:" + e.getMessage());
                Log.e(TAG, "发生错误", e);
            }
        }

        TcpChannelWatchServiceUtils.log(TAG, "结束，安排下一次");
        // Reached after every branch, including a failed check, so the next run is still
        // scheduled.
        onDoWorkComplete(true, scheduleDelay);
    }

    @Override
    protected void onCanceled() {
        // cmd channel
        mChannelManager.close();
    }

    @Override
    protected boolean isDuplicateRequest(Intent lastIntent, Intent newIntent) {
        // Two requests count as duplicates according to isDuplicateAction on their intents.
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
        // Each service returns its own nested receiver subclass rather than the shared base class.
        return StartServiceBroadcastReceiver.class;
    }

    public static class StartServiceBroadcastReceiver extends com.cylemex.android.carter.service
            .StartServiceBroadcastReceiver {
    }

}
