/*
 * Runs periodic background work by chaining one-shot alarms instead of keeping the service alive.
 * A do-work intent first arms a watchdog alarm and then calls the subclass's doWork.
 * onDoWorkComplete then either arms the next alarm or cancels scheduling. Each alarm fires a
 * broadcast to the subclass's StartServiceBroadcastReceiver, which starts this service again with
 * the do-work action. Static helpers store a per-class last execution time in shared preferences,
 * and keepAlive uses it to restart scheduling when that time is too old.
 */
package com.cylemex.android.carter.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.SystemClock;

import cn.obnotra.iov.app.util.Log;

import com.cylemex.android.util.LogUtils;

import java.util.Date;
import java.util.HashMap;

/**
 * 原理：AlarmManager设置的闹铃只是发送广播去启动自己的服务，而不是直接启动自己的服务
 */
public abstract class ScheduledIntentService extends IgnoreDuplicateIntentService {

	/**
	 * Gates every log call in this class, including the service-log file write in keepAlive.
	 */
	private static final boolean DEBUG = true;

	/**
	 * Delay for subclasses that want the next run almost at once; reschedule accepts any positive
	 * delay as given.
	 */
	protected static final long SCHEDULE_DELAY_IMMEDIATE = 50;
	/**
	 * Fallback delay, used when doWork throws and when a non-positive delay is passed to
	 * reschedule.
	 */
	private static final long SCHEDULE_DELAY_DEFAULT = 5000;

	private static final String ACTION_RESCHEDULE = "com.cylemex.android.carter.service.intent.action.ACTION_RESCHEDULE";

	private static final String ACTION_DO_WORK = "com.cylemex.android.carter.service.intent.action.ACTION_DO_WORK";

	private static final String ACTION_CANCEL = "com.cylemex.android.carter.service.intent.action.ACTION_CANCEL";

	/**
	 * Used whenever getWatchdogDelay returns zero or less.
	 */
	private static final long WATCHDOG_DELAY_DEFAULT = 60000;
	/**
	 * Marks watchdog alarm intents; the receiver copies all extras, so the marker reaches the
	 * started service intent.
	 */
	private static final String EXTRA_DEBUG_WATCHDOG = "com.cylemex.android.carter.service.intent.extra.WATCHDOG";

	private static final String PREF_NAME_SERVICE_SETTING = "ServiceSetting";
	private static final String PREF_KEY_SUFFIX_LASTEXECTIME = "_LastExecTime";
	/**
	 * Caches one preference key per class; access is guarded by synchronizing on the map itself.
	 */
	private static final HashMap<Class<?>, String> PREF_KEYS_LASTEXECTIME = new HashMap<Class<?>, String>();

	/**
	 * RuntimeExceptions from startService are swallowed, so callers get no signal that the start
	 * failed.
	 */
	protected static void actionReschedule(Context packageContext, Class<?> cls) {
		try {
			Intent i = new Intent();
			i.setClass(packageContext, cls);
			i.setAction(ACTION_RESCHEDULE);
			packageContext.startService(i);
		} catch (RuntimeException e) {

		}
	}

	protected static void actionCancel(Context packageContext, Class<?> cls) {
		try {
			Intent i = new Intent();
			i.setClass(packageContext, cls);
			i.setAction(ACTION_CANCEL);
			packageContext.startService(i);
		} catch (RuntimeException e) {

		}
	}

	public ScheduledIntentService(String name) {
		super(name);
	}

	/**
	 * Null intents and unknown actions are ignored.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();

			if (DEBUG)
				Log.d(getDebugTag(), "***\n【onHandleIntent】");

			if (ACTION_DO_WORK.equals(action)) {
				if (DEBUG)
					Log.d(getDebugTag(), "action: doWork");
				// The watchdog is armed before doWork so that a do-work broadcast still arrives
				// after the watchdog delay if doWork never reports completion.
				AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				setWatchdog(alarmManager);
				try {
					doWork(intent);
				} catch (Exception e) {
					if (DEBUG)
						Log.d(getDebugTag(), "doWork error", e);
					// A throwing doWork is retried after SCHEDULE_DELAY_DEFAULT (5000 ms).
					onDoWorkComplete(true, SCHEDULE_DELAY_DEFAULT);
				}
			} else if (ACTION_CANCEL.equals(action)) {
				cancelService();
			} else if (ACTION_RESCHEDULE.equals(action)) {
				if (DEBUG)
					Log.d(getDebugTag(), "action: reschedule");
				// Reschedule sends the do-work broadcast at once rather than through an alarm, so
				// work restarts without delay.
				sendBroadcast(getRescheduleIntent(false));
			}
		}
	}

	/**
	 * true arms the next alarm after scheduleDelay; false cancels the pending alarm and calls
	 * onCanceled.
	 */
	protected void onDoWorkComplete(boolean scheduleNext, long scheduleDelay) {
		if (DEBUG)
			Log.d(getDebugTag(), "work complete, schedule next:" + scheduleNext);
		if (scheduleNext) {
			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			reschedule(alarmManager, scheduleDelay);
		} else {
			cancelService();
		}
	}

	protected abstract String getDebugTag();

	protected abstract Class<?> getServiceClass();

	protected abstract Class<? extends StartServiceBroadcastReceiver> getStartServiceBroadcastReceiverClass();

	/**
	 * 任务被取消的时候会调用此方法。
	 */
	protected abstract void onCanceled();

	protected abstract void doWork(Intent intent);

	/*
	 * @param scheduleDelay
	 *            距方法启动的延时
	 */
	private void reschedule(AlarmManager alarmMgr, long scheduleDelay) {
		// Example: elapsedRealtime 100000 with scheduleDelay 0 gives 5000, so the alarm fires at
		// 105000. ELAPSED_REALTIME alarms do not wake a sleeping device.
		long timeNow = SystemClock.elapsedRealtime();
		if (scheduleDelay <= 0) {
			scheduleDelay = SCHEDULE_DELAY_DEFAULT;
			if (DEBUG)
				Log.d(getDebugTag(), "reschedule: use SCHEDULE_DELAY_DEFAULT");
		}
		long nextCheckTime = timeNow + scheduleDelay;
		// Watchdog and regular intents differ only in an extra, which PendingIntent matching
		// ignores. With request code 0 both map to one alarm, so this set replaces a pending
		// watchdog.
		PendingIntent pi = createAlarmIntent(false);
		alarmMgr.set(AlarmManager.ELAPSED_REALTIME, nextCheckTime, pi);
		if (DEBUG)
			Log.d(getDebugTag(), "reschedule: alarm set at " + new Date(nextCheckTime));
	}

	private void setWatchdog(AlarmManager alarmMgr) {
		long timeNow = SystemClock.elapsedRealtime();
		// Example: getWatchdogDelay 0 gives now + 60000.
		long nextCheckTime = timeNow
				+ (getWatchdogDelay() > 0 ? getWatchdogDelay() : WATCHDOG_DELAY_DEFAULT);
		PendingIntent pi = createAlarmIntent(true);
		alarmMgr.set(AlarmManager.ELAPSED_REALTIME, nextCheckTime, pi);
		if (DEBUG)
			Log.d(getDebugTag(), "setWatchdog: alarm set at " + nextCheckTime);
	}

	protected abstract long getWatchdogDelay();

	private Intent getRescheduleIntent(boolean isWatchdog) {
		Intent intent = new Intent();
		// An explicit intent to the receiver, carrying the service class name and the do-work
		// action the receiver needs to start the service.
		intent.setClass(this, getStartServiceBroadcastReceiverClass());

		Class<?> serviceClass = getServiceClass();
		intent.putExtra(StartServiceBroadcastReceiver.EXTRA_SERVICE_CLASS_NAME, serviceClass
				.getCanonicalName());
		intent.putExtra(StartServiceBroadcastReceiver.EXTRA_SERVICE_ACTION, ACTION_DO_WORK);
		if (isWatchdog) {
			intent.putExtra(EXTRA_DEBUG_WATCHDOG, true);
		}
		return intent;
	}

	private PendingIntent createAlarmIntent(boolean isWatchdog) {
		Intent i = getRescheduleIntent(isWatchdog);
		return PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_ONE_SHOT);
	}

	private void cancelService() {
		if (DEBUG)
			Log.d(getDebugTag(), "action: cancel");
		cancel();
	}

	private void cancel() {
		AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// The cancel matches any pending alarm from createAlarmIntent, watchdog or regular,
		// because the extras are not compared.
		PendingIntent pi = createAlarmIntent(false);
		alarmMgr.cancel(pi);
		onCanceled();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}

	/**
	 * 静态启动保持运行
	 * 
	 * @param serviceTimeout
	 *            服务的默认超时值
	 */
	protected static void keepAlive(Context context, String name, Class<?> cls, long serviceTimeout) {
		// Restarts scheduling through actionReschedule when isTimeout reports that the class has
		// not run recently enough.
		if (DEBUG) {
			Log.d(name, "***\n【keepAlive】");
		}
		if (isTimeout(context, name, cls, serviceTimeout)) {
			actionReschedule(context, cls);
			if (DEBUG) {
				Log.d(name, "服务超时未执行，重新启动服务");
				LogUtils.writeServicesLog(name, "服务超时未执行，重新启动服务");
			}
		}
	}

	private static boolean isTimeout(Context context, String name, Class<?> cls,
			long serviceTimeout) {
		long lastExecuteTime = getLastExecTime(context, cls);
		long nowTime = SystemClock.elapsedRealtime();// 系统已运行时间包括休眠

		// A stored time later than now means elapsed time restarted, as after a reboot, so the
		// value is treated as never executed.
		boolean isNeverExecuted = lastExecuteTime <= 0 || lastExecuteTime > nowTime;
		if (DEBUG) {
			Log.d(name, "isNeverExecuted:" + isNeverExecuted);
		}
		long timePassed = nowTime - lastExecuteTime;
		if (DEBUG) {
			Log.d(name, "timePassed:" + timePassed);
		}
		// Example: last 100000, now 170000, serviceTimeout 60000 gives 70000 > 60000, so it is a
		// timeout.
		boolean isTimeout = timePassed > serviceTimeout;
		return isNeverExecuted || isTimeout;
	}

	/**
	 * keepAlive only sees progress if this is called after runs. commit writes synchronously, and
	 * failures are only printed.
	 */
	public static void updateLastExecTime(Context context, Class<?> cls) {
		try {
			SharedPreferences.Editor editor = context.getSharedPreferences(
					PREF_NAME_SERVICE_SETTING, Context.MODE_PRIVATE).edit();
			editor.putLong(getPreferenceKeyForLastExecuteTime(cls),
					SystemClock.elapsedRealtime());
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static long getLastExecTime(Context context, Class<?> cls) {
		// A missing key or a failed read returns 0, which isTimeout treats as never executed.
		long time = 0;
		try {
			time = context.getSharedPreferences(PREF_NAME_SERVICE_SETTING,
					Context.MODE_PRIVATE).getLong(
							getPreferenceKeyForLastExecuteTime(cls), time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	private static String getPreferenceKeyForLastExecuteTime(Class<?> cls) {
		synchronized (PREF_KEYS_LASTEXECTIME) {
			String key = PREF_KEYS_LASTEXECTIME.get(cls);
			if (key == null) {
				// Concatenation uses Class.toString, so the key is "class " + the full class name
				// + the suffix.
				key = cls + PREF_KEY_SUFFIX_LASTEXECTIME;
				PREF_KEYS_LASTEXECTIME.put(cls, key);
			}
			return key;
		}
	}
}
