/*
 * Turns an alarm broadcast into a startService call for the service whose class name and action
 * travel as extras. It forwards every extra of the broadcast to the service intent.
 */
package com.cylemex.android.carter.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class StartServiceBroadcastReceiver extends BroadcastReceiver {

	private static final String TAG = StartServiceBroadcastReceiver.class
			.getSimpleName();

	public static final String EXTRA_SERVICE_CLASS_NAME = StartServiceBroadcastReceiver.class
			.getName()
			+ ".EXTRA_SERVICE_CLASS_NAME";
	public static final String EXTRA_SERVICE_ACTION = StartServiceBroadcastReceiver.class
			.getName() + ".EXTRA_SERVICE_ACTION";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG, String.format("onReceive intent:%s", intent == null ? "null"
				: intent.toString()));
		if (intent != null) {
			try {
				Log.i(TAG, "onReceive "
						+ intent.getStringExtra(EXTRA_SERVICE_CLASS_NAME));
				Log.i(TAG, "onReceive "
						+ intent.getStringExtra(EXTRA_SERVICE_ACTION));
				Intent serviceIntent = new Intent();
				// A missing or unknown class name makes Class.forName throw. The exception is
				// caught and printed, and no service is started.
				serviceIntent.setClass(context, Class.forName(intent
						.getStringExtra(EXTRA_SERVICE_CLASS_NAME)));
				serviceIntent.setAction(intent
						.getStringExtra(EXTRA_SERVICE_ACTION));
				// Copies all extras, including the class name, the action and any watchdog marker.
				serviceIntent.putExtras(intent);
				context.startService(serviceIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
