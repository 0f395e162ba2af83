/*
 * Keeps a saved start and end timestamp for the life of the app's main process and reports each
 * finished span to the statistics agent. getInstance builds the single instance only in the main
 * process and returns null elsewhere. The instance runs a HandlerThread whose handler is also the
 * repeating task. scheduleTask and resumeTask first report the span saved by the previous run,
 * then reset both timestamps to now. After that, each tick saves the current time as the end, so
 * if the process dies, the last tick's time is reported on the next start.
 */
package cn.obnotra.iov.app.util.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;

/**
 * 记录app进程存活时间
 */
public class AppSurvivalManager {
    private Context mContext;
    /**
     * Created lazily under the class lock in getInstance; stays null in non-main processes.
     */
    private static volatile AppSurvivalManager sInstance;
    /**
     * Serves as both the message handler and the Runnable it posts, so removeCallbacks(mHandler)
     * and post(mHandler) act on the tick task.
     */
    private MyHandler mHandler;
    private HandlerThread mThread;
    private final String PERIOD = "period";

    private AppSurvivalManager(Context context) {
        mContext = context;
        mThread = new HandlerThread("AppSurvivalManager");
        mThread.start();
        mHandler = new MyHandler(mThread.getLooper());
    }

    /**
     * Callers in other processes get null; keeping the application context means the singleton
     * holds no Activity.
     */
    public static synchronized AppSurvivalManager getInstance(Context context) {
        if (sInstance == null) {
            if (AppHelper.getInstance().isMainProcess()) {
                sInstance = new AppSurvivalManager(context.getApplicationContext());
            } else {
                Log.d("AppSurvivalManager", "AppSurvivalManager 只能启动在主进程！");
            }
        }
        return sInstance;
    }

    /**
     * @param period 消息时间间隔
     */
    public void scheduleTask(long period) {
        // Reporting must happen before the first tick, or deal would overwrite the saved end time
        // of the previous run before it is reported.
        startRecordTime();
        sendStartMessage(period);
    }

    public void resumeTask() {
        resumeRecordTime();
        // Drops any tick posted to run later and runs one at once; later ticks keep the interval
        // last stored by handleMessage, 30 s by default.
        mHandler.removeCallbacks(mHandler);
        mHandler.post(mHandler);
    }

    private void sendStartMessage(long period) {
        Message msg = mHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putLong(PERIOD, period);
        // What 1 marks a message that sets a new interval; any other message schedules the next
        // tick with the stored one.
        msg.what = 1;
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    private class MyHandler extends Handler implements Runnable {
        private long period = 30 * 1000L;
        private int time;

        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (1 == msg.what && msg.getData() != null) {
                period = msg.getData().getLong(PERIOD);
                postDelayed(this, period);
            } else {
                postDelayed(this, period);
            }
        }

        public void removeCallBack() {
            removeCallbacks(this);
        }

        @Override
        public void run() {
            Log.i("AppSurvivalManager", "app存活时间计时：" + (time++));
            deal();
            // This empty message (what 0) goes back to handleMessage, which posts this run again
            // after period; with period 60000 the end time is rewritten about once a minute.
            sendMessage(mHandler.obtainMessage());
        }
    }

    private void startRecordTime() {
        long startTime = SharedPreferencesUtils.getAppSurvivalStartTime(mContext);
        long endTime = SharedPreferencesUtils.getAppSurvivalEndTime(mContext);
        // Only a span with a start and a later end is reported, in whole seconds: start 5000 ms
        // and end 65000 ms report 5 to 65.
        if (startTime > 0 && startTime < endTime) {
            PeldenoStatsCommonAgent.onEndTimeEvent(mContext, "19980001014", startTime / 1000L, endTime / 1000L);
        }
        // Start and end are set equal, so the check above skips this span until a tick moves the
        // end forward.
        long time = System.currentTimeMillis();
        SharedPreferencesUtils.setAppSurvivalStartTime(mContext, time);
        SharedPreferencesUtils.setAppSurvivalEndTime(mContext, time);
    }

    private void resumeRecordTime() {
        long startTime = SharedPreferencesUtils.getAppSurvivalStartTime(mContext);
        long endTime = SharedPreferencesUtils.getAppSurvivalEndTime(mContext);
        if (startTime > 0 && startTime < endTime) {
            PeldenoStatsCommonAgent.onEndTimeEvent(mContext, "19980001014", startTime / 1000L, endTime / 1000L);
        }
        long time = System.currentTimeMillis();
        SharedPreferencesUtils.setAppSurvivalStartTime(mContext, time);
        SharedPreferencesUtils.setAppSurvivalEndTime(mContext, time);
    }

    private void deal() {
        long startTime = SharedPreferencesUtils.getAppSurvivalStartTime(mContext);
        long time = System.currentTimeMillis();
        // A start of 0 means none was saved yet, so the tick also supplies the start.
        if (startTime == 0) {
            SharedPreferencesUtils.setAppSurvivalStartTime(mContext, time);
        }
        SharedPreferencesUtils.setAppSurvivalEndTime(mContext, time);
    }
}
