/*
 * Polls the chat web service for new messages on a repeating schedule, and shortens the wait to
 * one second while full pages keep arriving. Each doWork run first stamps the current
 * elapsed-realtime into the shared ServiceSetting preferences. It then skips the pull when the
 * network is down or the app is in the background, and otherwise calls pullMsg. pullMsg hands a
 * MyReceiveMessageTaskCallback to ChatWebService.receiveMessage and reads its hasMoreMsg flag to
 * choose a 60 s or 1 s delay, which doWork passes to onDoWorkComplete. The static keepAlive reads
 * the stamp back and calls actionReschedule when no valid stamp exists or more than 180 s have
 * passed.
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
import cn.obnotra.iov.app.webapi.task.ReceiveMessageTask;

import com.cylemex.android.util.LogUtils;

public final class PullNewChatMsgService extends ScheduledIntentService {
    /**
     * Constant true, so every DEBUG-guarded Log call runs; the writeServicesLog calls are not
     * guarded and run either way.
     */
    private static final boolean DEBUG = true;

    private static final String TAG = PullNewChatMsgService.class.getSimpleName();
    private static final Class<PullNewChatMsgService> SERVICE_CLASS = PullNewChatMsgService.class;

    /**
     * The service instance itself, used as the Context for writing the timestamp preference in
     * doWork.
     */
    private Context mContext = this;

    /**
     * Preference file shared with the popup and unread-chat services; each uses its own key in it,
     * so the three timestamps do not overwrite one another.
     */
    private static final String PREFERENCE_NAME_SERVICE_SETTING = "ServiceSetting";
    /**
     * Holds a SystemClock.elapsedRealtime() value, so it is only comparable with readings taken
     * during the same boot.
     */
    private static final String PREFERENCE_KEY_LASTEXECUTETIME = "CmdPullUnreadChatMsgServiceLastExecuteTime";

    /**
     * Normal gap between runs, also used after a skipped or failed run: 60 * 1000 = 60000 ms.
     */
    private static final long SCHEDULE_DELAY = 60 * 1000;
    /**
     * Replaces SCHEDULE_DELAY when the last response filled its page, so a backlog is pulled about
     * once per second.
     */
    private static final long SCHEDULE_DELAY_KEEP_PULL = 1 * 1000;
    private static final long WATCHDOG_DELAY = 120 * 1000;

    /**
     * Age of the stamp beyond which isTimeout reports true; the comparison is a strict
     * greater-than, so exactly 180000 ms is not yet a timeout.
     */
    private static final long SERVICE_TIMEOUT = 180 * 1000;

    public PullNewChatMsgService() {
        super(TAG);
    }

    @Override
    protected void doWork(Intent intent) {
        // Stamped before the checks below, so runs that skip the pull for lack of network or
        // foreground still count as executed and keepAlive does not restart the service.
        setLastExecuteTime(mContext);

        AppHelper appHelper = AppHelper.getInstance();

        // The network and foreground checks both fall back to the 60 s delay without calling
        // pullMsg.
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
                // Any exception from the pull still passes the normal 60 s delay to
                // onDoWorkComplete, the same as the skip branches.
                onDoWorkComplete(true, SCHEDULE_DELAY);

                LogUtils.writeServicesLog(TAG, "--------下载消息发生错误--------\n" + e.getMessage());
            }
        }
        // Blank separator in the services log, written after every branch.
        LogUtils.writeServicesLog(TAG, "\n\n");
    }

    /**
     * Returns the delay before the next run, which stays 60 s when there is no user id or the page
     * was not full.
     */
    private long pullMsg() {
        long scheduleDelay = SCHEDULE_DELAY;

        AppHelper appHelper = AppHelper.getInstance();

        String userId = appHelper.getUserId();

        if (MyTextUtils.isBlank(userId)) {
            LogUtils.writeServicesLog(TAG, "--------无法获取userId，不下载消息--------");
        } else {
            LogUtils.writeServicesLog(TAG, "--------开始下载消息 " + userId + "--------");

            // A new callback each run, so hasMoreMsg starts false every time and never carries
            // over from an earlier pull.
            MyReceiveMessageTaskCallback taskCallback = new MyReceiveMessageTaskCallback(TAG);
            ChatWebService chatWebService = ChatWebService.getInstance();
            // hasMoreMsg is read right after this call returns, so only what onSuccess has set by
            // then affects the chosen delay.
            chatWebService.receiveMessage(false, taskCallback);

            // A full page was returned, so more messages are likely waiting
            if (taskCallback.hasMoreMsg) {
                scheduleDelay = SCHEDULE_DELAY_KEEP_PULL;
            }
        }

        return scheduleDelay;
    }

    /**
     * Extends the shared receive callback only to detect a full page; the superclass onSuccess
     * runs first and does the rest of the handling.
     */
    private static final class MyReceiveMessageTaskCallback extends ReceiveMessageTaskCallback {
        public boolean hasMoreMsg = false;

        public MyReceiveMessageTaskCallback(String serviceTag) {
            super(serviceTag);
        }

        @Override
        public void onSuccess(ReceiveMessageTask.QueryParams queryParams, Void body, ReceiveMessageTask.ResJO resJO) {
            super.onSuccess(queryParams, body, resJO);
            // Without a requested page size there is nothing to compare against, so hasMoreMsg
            // stays false.
            if (queryParams != null && queryParams.size != null) {
               int receivedMsgCount = 0;
                // A missing response or result list counts as zero messages received.
                if (resJO != null && resJO.result != null) {
                    receivedMsgCount = resJO.result.size();
                }

                // Example: with size 20 and 20 received the flag is set, giving a 1000 ms delay;
                // with 7 received it stays false and the delay stays 60000 ms.
                if (receivedMsgCount >= queryParams.size) {
                    if (DEBUG) {
                        Log.i(TAG, "req count:" + queryParams.size + ", received count:" + receivedMsgCount + ", keep pullMsg");
                    }
                    LogUtils.writeServicesLog(TAG, "req count:" + queryParams.size + ", received count:" + receivedMsgCount + ", keep pullMsg");

                    hasMoreMsg = true;
                }
            }
        }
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

    /**
     * Empty per-service subclass, so this service returns its own receiver class from
     * getStartServiceBroadcastReceiverClass.
     */
    public static class StartServiceBroadcastReceiver extends com.cylemex.android.carter.service.StartServiceBroadcastReceiver {

    }

    /**
     * Static watchdog entry point: calls actionReschedule only when isTimeout reports a stalled or
     * never-run service, and otherwise does nothing.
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
     * Returns 0 when the key is absent or the read throws, and isTimeout treats 0 as never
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
            // commit writes synchronously, so the stamp is stored before the network checks run;
            // if anything throws, the previous stamp stays.
            editor.commit();
        } catch (Exception e) {
            //保护
        }
    }

    private static boolean isTimeout(Context context) {
        boolean result = false;

        long lastExecuteTime = getLastExecuteTime(context);
        long nowTime = SystemClock.elapsedRealtime();

        // A stamp larger than the current elapsedRealtime means the clock restarted after it was
        // written, as after a reboot, so it is handled like a missing stamp.
        boolean isNeverExecuted = (lastExecuteTime <= 0 || lastExecuteTime > nowTime);
        if (DEBUG) {
            Log.d(TAG, "isNeverExecuted:" + isNeverExecuted);
        }

        // Example: a stamp of 1000000 and a current time of 1200000 give 200000 ms, which is above
        // 180000, so the service counts as timed out.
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
