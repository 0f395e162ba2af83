/*
 * Runs started intents one at a time on a private HandlerThread and stops the service once the
 * queue drains, dropping a start whose intent a subclass judges a duplicate of the one still
 * waiting. onStartCommand records the latest start id and the last pending intent under mLock,
 * counts the intent and posts it to ServiceHandler. handleMessage decrements the count, clears the
 * pending intent if it is the one now taken, runs onHandleIntent, then calls stopSelf with the
 * latest start id when the count is zero. onCreate must run before any start, since it builds the
 * looper and handler.
 */
package com.cylemex.android.carter.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

/**
 * Like IntentService, the intents are handled one at a time on a worker thread and the service
 * stops when none is left; in addition, an intent is dropped when it duplicates the intent still
 * waiting in the queue (see {@link #isDuplicateRequest}).
 */
public abstract class IgnoreDuplicateIntentService extends Service {
    private final String mName;
    private volatile Looper mServiceLooper;
    private volatile ServiceHandler mServiceHandler;
    private final Object mLock = new Object();
    /**
     * Last intent queued and not yet handled, guarded by mLock.
     */
    private Intent mLastPendingIntent;
    /**
     * Number of intents posted to the worker and not yet taken off its queue; the service is
     * stopped only after a handled intent leaves this at zero.
     */
    private int mPendingCount;
    /**
     * Start id of the most recent onStartCommand, dropped duplicates included, so
     * stopSelf(mLatestStartId) does nothing when a newer start has arrived since.
     */
    private int mLatestStartId;

    private final class ServiceHandler extends Handler {
        ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Intent intent = (Intent) msg.obj;
            synchronized (mLock) {
                mPendingCount--;
                // Identity comparison: once the newest queued intent is being handled, nothing is
                // left waiting, so the next start cannot be dropped as its duplicate.
                if (mLastPendingIntent == intent) {
                    mLastPendingIntent = null;
                }
            }
            onHandleIntent(intent);
            synchronized (mLock) {
                // Checked after handling so that starts arriving during onHandleIntent keep the
                // service alive; with two intents queued the count is 1 after the first, so only
                // the second's completion stops it.
                if (mPendingCount == 0) {
                    stopSelf(mLatestStartId);
                }
            }
        }
    }

    public IgnoreDuplicateIntentService(String name) {
        super();
        mName = name;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread("IgnoreDuplicateIntentService[" + mName + "]");
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (mLock) {
            mLatestStartId = startId;
            // A duplicate of the still-waiting intent is neither counted nor posted, because the
            // waiting one will do the same work.
            if (mLastPendingIntent != null && isDuplicateRequest(mLastPendingIntent, intent)) {
                return START_NOT_STICKY;
            }
            mLastPendingIntent = intent;
            mPendingCount++;
        }
        Message msg = mServiceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        mServiceHandler.sendMessage(msg);
        // Not sticky: the service is not restarted with undelivered intents after its process is
        // killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Quitting the looper ends the worker thread and discards messages still queued.
        mServiceLooper.quit();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Handles one intent on the worker thread.
     */
    protected abstract void onHandleIntent(Intent intent);

    /**
     * Whether newIntent repeats lastIntent, which is still waiting, so it can be dropped. By
     * default nothing is a duplicate.
     */
    protected boolean isDuplicateRequest(Intent lastIntent, Intent newIntent) {
        return false;
    }

    /**
     * Both intents carry the same non-null action.
     */
    protected static boolean isDuplicateAction(Intent lastIntent, Intent newIntent) {
        // Null on either side is never a duplicate, and an intent without an action never matches.
        if (lastIntent == null || newIntent == null) {
            return false;
        }
        String action = lastIntent.getAction();
        return action != null && action.equals(newIntent.getAction());
    }
}
