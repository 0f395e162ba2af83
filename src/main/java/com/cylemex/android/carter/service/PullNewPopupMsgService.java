/*
 * Polls the popup web service for new popup messages once a minute while the network is up and the
 * app is in the foreground. doWork first stamps the current elapsed-realtime into the shared
 * ServiceSetting preferences. It then either skips the pull or calls pullMsg, which passes a new
 * ReceivePopupTaskCallback to PopupWebService.receiveMessage when a user id is present. Every
 * branch hands the same 60 s delay to onDoWorkComplete. The static keepAlive reads the stamp back
 * and calls actionReschedule when the stamp is missing, predates a clock restart, or is older than
 * 180 s.
 */
package com.cylemex.android.carter.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.PopupWebService;
import cn.obnotra.iov.app.webapi.callback.ReceivePopupTaskCallback;

import com.cylemex.android.util.LogUtils;

public class PullNewPopupMsgService extends ScheduledIntentService {

    /**
     * Constant true, so the guarded Log calls always run; the writeServicesLog calls are
     * unguarded.
     */
    private static final boolean DEBUG = true;

    private static final String TAG = PullNewPopupMsgService.class.getSimpleName();
    private static final Class<PullNewPopupMsgService> SERVICE_CLASS = PullNewPopupMsgService.class;

    /**
     * Same preference file as the two chat services; the key below keeps this service's timestamp
     * separate from theirs.
     */
    private static final String PREFERENCE_NAME_SERVICE_SETTING = "ServiceSetting";
    /**
     * Stores a SystemClock.elapsedRealtime() value, so it is only meaningful within one boot.
     */
    private static final String PREFERENCE_KEY_LASTEXECUTETIME = "PopupNewMsgServiceLastExecuteTime";

    /**
     * Delay used after every run, whether the pull happened, was skipped or failed: 60000 ms.
     */
    private static final long SCHEDULE_DELAY = 60 * 1000;
    private static final long WATCHDOG_DELAY = 120 * 1000;

    /**
     * isTimeout reports a stall only when more than 180000 ms have passed since the last stamp.
     */
    private static final long SERVICE_TIMEOUT = 180 * 1000;

    /**
     * The service instance itself, used as the Context for the timestamp write.
     */
    private Context mContext = this;

    public PullNewPopupMsgService() {
        super(TAG);
    }

    /**
     * 下载消息的service
     */
    @Override
    protected void doWork(Intent intent) {
        // Stamped before the checks, so skipped runs still refresh the timestamp and keep
        // keepAlive from rescheduling.
        setLastExecuteTime(mContext);

        AppHelper appHelper = AppHelper.getInstance();

        // A disconnected network or a backgrounded app skips pullMsg and waits the full 60 s.
        if (!appHelper.getNetworkManager().isNetworkConnected()) {
            if (DEBUG) {
                Log.i(TAG, "network is off");
            }
            LogUtils.writeServicesLog(TAG, "network is off");
            onDoWorkComplete(true, SCHEDULE_DELAY);
        } else if (appHelper.isAppInBackground()) {
            if (DEBUG) {
                Log.i(TAG, "screen is off OR app is not on top");
            }
            LogUtils.writeServicesLog(TAG, "screen is off OR app is not on top");
            onDoWorkComplete(true, SCHEDULE_DELAY);
        } else {
            try {
                long scheduleDelay = pullMsg();
                if (DEBUG) {
                    Log.i(TAG, "获取结束，安排下一次获取消息");
                }
                onDoWorkComplete(true, scheduleDelay);
            } catch (Exception e) {
                Log.e(TAG, "发生错误，安排下一次获取消息", e);
                // A failed pull is rescheduled at the same 60 s delay as a successful one, and its
                // message goes to the services log.
                onDoWorkComplete(true, SCHEDULE_DELAY);

                LogUtils.writeServicesLog(TAG, "--------下载消息发生错误--------\n" + e.getMessage());
            }
        }
        // Blank separator in the services log after every branch.
        LogUtils.writeServicesLog(TAG, "\n\n");
    }

    private long pullMsg() {
        // Returned unchanged on every path, so pullMsg always yields 60 s.
        long scheduleDelay = SCHEDULE_DELAY;

        AppHelper appHelper = AppHelper.getInstance();

        String userId = appHelper.getUserId();

        // A blank user id skips the request and is only logged.
        if (MyTextUtils.isBlank(userId)) {
            LogUtils.writeServicesLog(TAG, "--------无法获取userId，不下载消息--------");
        } else {
            LogUtils.writeServicesLog(TAG, "--------开始下载消息 " + userId + "--------");

            // A new callback is created for each run.
            ReceivePopupTaskCallback taskCallback = new ReceivePopupTaskCallback(TAG);

            PopupWebService chatWebService = PopupWebService.getInstance();
            chatWebService.receiveMessage(false, taskCallback);
        }

        return scheduleDelay;
    }

    @Override
    protected boolean isDuplicateRequest(Intent last, Intent current) {
        return isDuplicateAction(last, current);
    }

    @Override
    protected void onCanceled() {
    }

    public static void actionReschedule(Context context) {
        actionReschedule(context, SERVICE_CLASS);
    }

    public static void actionCancel(Context context) {
        actionCancel(context, SERVICE_CLASS);
    }

    @Override
    protected Class<?> getServiceClass() {
        return SERVICE_CLASS;
    }

    @Override
    protected long getWatchdogDelay() {
        return WATCHDOG_DELAY;
    }

    @Override
    protected String getDebugTag() {
        return TAG;
    }

    @Override
    protected Class<? extends com.cylemex.android.carter.service.StartServiceBroadcastReceiver> getStartServiceBroadcastReceiverClass() {
        return StartServiceBroadcastReceiver.class;
    }

    public static class StartServiceBroadcastReceiver extends com.cylemex.android.carter.service.StartServiceBroadcastReceiver {

    }

    /**
     * Static watchdog entry point: calls actionReschedule only when isTimeout reports true, and
     * otherwise does nothing.
     */
    public static void keepAlive(Context context) {
        if (DEBUG) {
            Log.d(TAG, "***\n【keepAlive】");
        }
        if (isTimeout(context)) {
            actionReschedule(context);
            if (DEBUG) {
                Log.d(TAG, "服务超时未执行，重新启动服务");
            }
            LogUtils.writeServicesLog(TAG, "服务超时未执行，重新启动服务");
        }
    }

    /**
     * Falls back to 0 when the key is absent or the read throws, which isTimeout treats as never
     * executed.
     */
    private static long getLastExecuteTime(Context context) {
        long result = 0;
        try {
            SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME_SERVICE_SETTING, Context.MODE_PRIVATE);
            result = sp.getLong(PREFERENCE_KEY_LASTEXECUTETIME, result);
        } catch (Exception e) {
            //保护
        }
        return result;
    }

    private static void setLastExecuteTime(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME_SERVICE_SETTING, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(PREFERENCE_KEY_LASTEXECUTETIME, SystemClock.elapsedRealtime());
            // commit writes synchronously; an exception is swallowed and leaves the earlier stamp
            // in place.
            editor.commit();
        } catch (Exception e) {
            //保护
        }
    }

    private static boolean isTimeout(Context context) {
        boolean result = false;

        long lastExecuteTime = getLastExecuteTime(context);
        long nowTime = SystemClock.elapsedRealtime();

        // A stamp greater than the current elapsedRealtime can only come from before a clock
        // restart such as a reboot, so it counts as never executed.
        boolean isNeverExecuted = (lastExecuteTime <= 0 || lastExecuteTime > nowTime);
        if (DEBUG) {
            Log.d(TAG, "isNeverExecuted:" + isNeverExecuted);
        }

        // Example: a stamp of 300000 and a current time of 450000 give 150000 ms, under 180000, so
        // no reschedule happens.
        long timePassed = nowTime - lastExecuteTime;
        if (DEBUG) {
            Log.d(TAG, "timePassed:" + timePassed);
        }

        if (isNeverExecuted || timePassed > SERVICE_TIMEOUT) {
            result = true;
        }

        return result;
    }
}
