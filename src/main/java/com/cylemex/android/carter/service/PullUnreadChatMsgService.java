/*
 * Polls the chat web service for unread messages every 5 s while the network is up and the app is
 * in the foreground. keepAlive, backed by isTimeout and a getter and setter for a timestamp in the
 * shared ServiceSetting preferences, calls actionReschedule when the stamp is missing, predates a
 * clock restart, or is older than 180 s. doWork writes that stamp before any check, then either
 * skips or calls pullMsg. pullMsg hands a new ReceiveMessageTaskCallback to
 * ChatWebService.receiveMessage when a user id is present. Every branch passes the same 5 s delay
 * to onDoWorkComplete.
 */
package com.cylemex.android.carter.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.callback.ReceiveMessageTaskCallback;

import com.cylemex.android.util.LogUtils;

public final class PullUnreadChatMsgService extends ScheduledIntentService {
    /**
     * Constant true, but in this class it gates only the keepAlive and isTimeout debug logs; the
     * Log calls in doWork run unconditionally.
     */
    private static final boolean DEBUG = true;

    private static final String TAG = PullUnreadChatMsgService.class.getSimpleName();
    private static final Class<PullUnreadChatMsgService> SERVICE_CLASS = PullUnreadChatMsgService.class;

    private Context mContext = this;

    private static final String PREFERENCE_NAME_SERVICE_SETTING = "ServiceSetting";
    /**
     * Key within the shared ServiceSetting file, distinct from the keys of the other two services,
     * so their timestamps stay separate.
     */
    private static final String PREFERENCE_KEY_PULLUNREADCHATMSGSERVICE_LASTEXECUTETIME = "PullUnreadChatMsgServiceLastExecuteTime";

    /**
     * Delay after every run, pulled or skipped or failed: 5 * 1000 = 5000 ms.
     */
    private static final long SCHEDULE_DELAY = 5 * 1000;
    /**
     * Returned by getWatchdogDelay.
     */
    private static final long WATCHDOG_DELAY = 60 * 1000;

    /**
     * Much longer than the 5 s cycle, so keepAlive restarts the service only after many missed
     * runs, when more than 180000 ms have passed.
     */
    private static final long SERVICE_TIMEOUT = 180 * 1000;

    public static void keepAlive(Context context) {
        if (DEBUG) {
            Log.d(TAG, "***\n【keepAlive】");
        }
        // Unlike the other two services, a restart here is written to the services log only, with
        // no debug Log line.
        if (isTimeout(context)) {
            actionReschedule(context);
            LogUtils.writeServicesLog(TAG, "服务超时未执行，重新启动服务");
        }
    }

    /**
     * Returns 0 when nothing is stored or the read throws, and isTimeout treats 0 as never
     * executed.
     */
    private static long getLastExecuteTime(Context context) {
        long result = 0;
        try {
            SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME_SERVICE_SETTING, Context.MODE_PRIVATE);
            result = sp.getLong(PREFERENCE_KEY_PULLUNREADCHATMSGSERVICE_LASTEXECUTETIME, result);
        } catch (Exception e) {
            //保护
        }
        return result;
    }

    private static void setLastExecuteTime(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME_SERVICE_SETTING, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(PREFERENCE_KEY_PULLUNREADCHATMSGSERVICE_LASTEXECUTETIME, SystemClock.elapsedRealtime());
            // commit writes synchronously, so the stamp is stored before doWork checks the
            // network; any exception leaves the old stamp.
            editor.commit();
        } catch (Exception e) {
            //保护
        }
    }

    private static boolean isTimeout(Context context) {
        boolean result = false;

        long lastExecuteTime = getLastExecuteTime(context);
        long nowTime = SystemClock.elapsedRealtime();

        // A stamp above the current elapsedRealtime must predate a clock restart such as a reboot,
        // so it counts as never executed.
        boolean isNeverExecuted = (lastExecuteTime <= 0 || lastExecuteTime > nowTime);
        if (DEBUG) {
            Log.d(TAG, "isNeverExecuted:" + isNeverExecuted);
        }

        // Example: a stamp of 2000000 and a current time of 2190000 give 190000 ms, above 180000,
        // so keepAlive reschedules.
        long timePassed = nowTime - lastExecuteTime;
        if (DEBUG) {
            Log.d(TAG, "timePassed:" + timePassed);
        }

        if (isNeverExecuted || timePassed > SERVICE_TIMEOUT) {
            result = true;
        }

        return result;
    }


    public PullUnreadChatMsgService() {
        super(TAG);
    }

    @Override
    protected void doWork(Intent intent) {
        // Written before the checks, so skipped runs still refresh the timestamp and keepAlive
        // sees the loop as alive.
        setLastExecuteTime(mContext);

        AppHelper appHelper = AppHelper.getInstance();

        if (!appHelper.getNetworkManager().isNetworkConnected()) {
            Log.i(TAG, "network is off");
            LogUtils.writeServicesLog(TAG, "network is off");
            // Each skip and failure branch reuses the 5 s delay, so the service keeps checking
            // every 5 s for the network or the foreground to return.
            onDoWorkComplete(true, SCHEDULE_DELAY);
        } else if (appHelper.isAppInBackground()) {
            Log.i(TAG, "screen is off OR app is not on top");
            LogUtils.writeServicesLog(TAG, "screen is off OR app is not on top");
            onDoWorkComplete(true, SCHEDULE_DELAY);
        } else {
            try {
                pullMsg();
                Log.i(TAG, "获取结束，安排下一次获取消息");
                // Same 5 s delay as the other branches; this service has no separate delay for
                // continued pulling.
                onDoWorkComplete(true, SCHEDULE_DELAY);
            } catch (Exception e) {
                Log.e(TAG, "发生错误，安排下一次获取消息", e);
                onDoWorkComplete(true, SCHEDULE_DELAY);

                LogUtils.writeServicesLog(TAG, "--------下载消息发生错误--------\n" + e.getMessage());
            }
        }
        LogUtils.writeServicesLog(TAG, "\n\n");
    }

    private void pullMsg() {
        AppHelper appHelper = AppHelper.getInstance();

        String userId = appHelper.getUserId();

        // A blank user id skips the request and only logs the fact.
        if (MyTextUtils.isNotBlank(userId)) {
            LogUtils.writeServicesLog(TAG, "--------开始下载消息 " + userId + "--------");

            ReceiveMessageTaskCallback taskCallback = new ReceiveMessageTaskCallback(TAG);
            ChatWebService chatWebService = ChatWebService.getInstance();
            // Uses the plain shared callback, so the outcome of this request does not change the
            // next delay.
            chatWebService.receiveMessage(false, taskCallback);
        } else {
            LogUtils.writeServicesLog(TAG, "--------无法获取userId，不下载消息--------");
        }
    }

    @Override
    protected void onCanceled() {
    }

    @Override
    protected boolean isDuplicateRequest(Intent last, Intent current) {
        return isDuplicateAction(last, current);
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

    /**
     * Empty per-service subclass, returned from getStartServiceBroadcastReceiverClass so this
     * service has its own receiver class.
     */
    public static class StartServiceBroadcastReceiver extends com.cylemex.android.carter.service.StartServiceBroadcastReceiver {

    }
}
