/*
 * Collects status about the app for the messenger channel: which of its processes are running and
 * when each started, whether its activity process and a task are live, whether it is in the
 * background, its battery percentage and its network details. One lazily created instance holds
 * the application context and a battery receiver registered when it is built, which keeps
 * mBatteryPct current. Start times cross processes through SharedPreferencesUtils. Each process
 * calls onProcessStart to store its own time under its short name, and getProcessInfo reads those
 * times back for every running process of the package.
 */
package cn.obnotra.iov.app.webapi.tcpchannel.msg;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.tcpchannel.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MessengerStatusDataManager {

    /**
     * Key used for the process whose full name equals the package name, so the main process's
     * start time is stored and reported under "m".
     */
    private static final String MAIN_PROCESS_SHORT_NAME = "m";

    private static final String TAG = MessengerStatusDataManager.class.getSimpleName();

    private final String mAppPkgName;

    private final String mActivityProcessName;

    private final Context mAppContext;

    private String mProcessName;

    /**
     * Last accepted battery percentage; it stays 0 until the receiver handles its first battery
     * broadcast.
     */
    private int mBatteryPct;

    /**
     * Created once by getInstance; later calls ignore their context argument.
     */
    private static volatile MessengerStatusDataManager ourInstance = null;

    /**
     * Stores this process's start time under its short name so getRunningProcessMap can report
     * it. Until this runs in a process, that process's time reads as 0.
     */
    public void onProcessStart() {
        mProcessName = getMyProcessName();
        SharedPreferencesUtils.setProcessStartTime(mAppContext, mProcessName, System.currentTimeMillis());
        Log.i(TAG, "onProcessStart name:" + mProcessName);
    }

    public Map<String, ProcessInfo> getProcessInfo() {
        return getRunningProcessMap();
    }

    private long getProcessStartTime(String processName) {
        return SharedPreferencesUtils.getProcessStartTime(mAppContext, processName);
    }

    public AppInfo getAppInfo() {
        AppInfo appInfo = new AppInfo();
        // Reports 1 only when a recent task's base activity belongs to this package and a process
        // named exactly as the package is running; otherwise it reports 2.
        appInfo.run = hasActivityRunning() && isActivityProcessRunning() ? 1 : 2;
        // Uses the same 1/2 convention as run: 1 means in the background.
        appInfo.bg = AppHelper.getInstance().isAppInBackground() ? 1 : 2;
        appInfo.bt = mBatteryPct;
        return appInfo;
    }

    public NetworkInfo getNetworkInfo() {
        NetworkInfo networkInfo = new NetworkInfo();
        networkInfo.typ = NetworkUtils.getNetworkType(mAppContext);
        networkInfo.wlv = NetworkUtils.getWifiSignalStrengthLevel(mAppContext);
        return networkInfo;
    }

    /**
     * Returns the empty string if no running process has this pid, or if the lookup throws (for
     * example on a null list), because the Throwable is caught.
     */
    private String getMyProcessName() {
        String myProcessName = "";
        try {
            int myPid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) mAppContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procInfoList = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : procInfoList) {
                if (appProcess.pid == myPid) {
                    myProcessName = appProcess.processName;
                    myProcessName = getShortProcessName(myProcessName);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return myProcessName;
    }

    /**
     * Builds a map with one entry per running process that lists this package in its pkgList,
     * keyed by short name. Processes with the same short name overwrite one another. A failure
     * part-way returns whatever was collected before it.
     */
    private Map<String, ProcessInfo> getRunningProcessMap() {
        Map<String, ProcessInfo> processMap = new HashMap<>();
        try {
            ActivityManager am = (ActivityManager) mAppContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procInfoList = am.getRunningAppProcesses();
            if (procInfoList != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : procInfoList) {
                    for (String pkg : appProcess.pkgList) {
                        if (mAppPkgName.equals(pkg)) {
                            String processName = appProcess.processName;
                            processName = getShortProcessName(processName);
                            ProcessInfo processInfo = new ProcessInfo();
                            // Reads 0 when that process never ran onProcessStart.
                            processInfo.t = getProcessStartTime(processName);
                            processMap.put(processName, processInfo);
                            // Stops scanning this process's package list once the package matches,
                            // so one process adds at most one entry.
                            break;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return processMap;
    }

    /**
     * Examples: the package name itself maps to "m", "<package>:push" maps to "push", a name
     * without a colon is returned unchanged and null maps to "". Only the part after the first
     * colon is kept, so "a:b:c" yields "b".
     */
    private String getShortProcessName(String processName) {
        String shortName = "";
        if (processName == null) {
            shortName = "";
        } else if (processName.equals(mAppPkgName)) {
            shortName = MAIN_PROCESS_SHORT_NAME;
        } else if (processName.contains(":")) {
            shortName = processName.split(":")[1];
        } else {
            shortName = processName;
        }
        return shortName;
    }

    private boolean hasActivityRunning() {
        boolean result = false;
        try {
            ActivityManager am = (ActivityManager) mAppContext.getSystemService(Context.ACTIVITY_SERVICE);
            // Looks at no more than the 20 most recent tasks.
            List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(20);
            if (tasksInfo != null) {
                for (ActivityManager.RunningTaskInfo runningTaskInfo : tasksInfo) {
                    // Matches on the base activity's package, so a task counts when it was started
                    // from this app.
                    if (mAppPkgName.equals(runningTaskInfo.baseActivity.getPackageName())) {
                        result = true;
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    private boolean isActivityProcessRunning() {
        boolean result = false;
        try {
            ActivityManager am = (ActivityManager) mAppContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procInfoList = am.getRunningAppProcesses();
            if (procInfoList != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : procInfoList) {
                    // Compares full process names, not short names, and mActivityProcessName is
                    // the package name, so this checks only the main process.
                    if (mActivityProcessName.equals(appProcess.processName)) {
                        result = true;
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    private BroadcastReceiver mBatteryChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // The level is scaled to a whole percent, for example level 3 of scale 4 gives
                // 3/4*100 = 75. A missing level (-1) with scale 100 gives -1, which the check
                // below rejects.
                int pct = Math.round(level / (float) scale * 100);
                // Negative results, such as those from missing extras, leave the previous value in
                // place.
                if (pct >= 0 && mBatteryPct != pct) {
                    mBatteryPct = pct;
                }
            }
        }
    };

    private MessengerStatusDataManager(Context context) {
        // Keeping the application context rather than the caller's context stops the singleton
        // from holding an Activity.
        mAppContext = context.getApplicationContext();
        mAppPkgName = mAppContext.getPackageName();
        // The activity process is the default process, which is named after the package.
        mActivityProcessName = mAppPkgName;

        // Registering for the sticky battery intent delivers the current state to the receiver
        // soon after registration, then every later change.
        mAppContext.registerReceiver(mBatteryChangeReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * Synchronized, so concurrent first calls still create just one instance and register the
     * receiver once.
     */
    public static synchronized MessengerStatusDataManager getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new MessengerStatusDataManager(context);
        }
        return ourInstance;
    }

    public static class ProcessInfo {
        /**
         * Start time in milliseconds since the epoch, as written by onProcessStart, or 0 if it was
         * never recorded.
         */
        public long t;
    }

    public static class AppInfo {
        /**
         * 1 or 2 as set by getAppInfo; bt holds the battery percentage.
         */
        public int run;
        public int bg;
        public int bt;
    }

    public static class NetworkInfo {
        public int typ;
        public int wlv;
    }

}
