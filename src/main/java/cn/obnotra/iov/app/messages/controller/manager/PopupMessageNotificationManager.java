/*
 * Delivers popup-message events (a set of new message IDs, or one message marked read) to
 * registered listeners through a process-local broadcast. Each public event method wraps the
 * listener call in a Serializable callback and sends it as an Intent extra. The receiver that the
 * constructor registers reads that callback back and runs it once for each listener in a snapshot
 * of the listener set. getInstance creates the single instance lazily, and it keeps each listener
 * until that listener unregisters.
 */
package cn.obnotra.iov.app.messages.controller.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import cn.obnotra.iov.app.util.Log;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class PopupMessageNotificationManager {

    private static final String TAG = PopupMessageNotificationManager.class.getSimpleName();

    /**
     * The constructor registers this action as its filter and sendMessageChangeBroadcast sets it
     * on the Intent, so both must use the same value or no event reaches listeners.
     */
    private static final String BROADCAST_ACTION_MESSAGE_CHANGE
            = "com.cylemex.android.carter.notification.BROADCAST_ACTION_POPUP_CHANGE";

    /**
     * Key under which the callback travels in the Intent; sendMessageChangeBroadcast writes it and
     * getMessageNotificationCallback reads it.
     */
    private static final String BROADCAST_EXTRA_MESSAGE_NOTIFICATION_CALLBACK
            = "BROADCAST_EXTRA_POPUP_NOTIFICATION_CALLBACK";

    /**
     * Guarded by this instance's lock through the synchronized register, unregister and copy
     * methods; because it is a HashSet, registering the same listener twice keeps one entry, which
     * is notified once.
     */
    private final Set<PopupMessageChangeListener> mMessageChangeListeners = new HashSet<>();
    private final Context mAppContext;
    /**
     * Registered with LocalBroadcastManager, which dispatches on the main thread, so listener
     * methods run there after the send has returned, not inside onPopupMessageNew or
     * onPopupMessageRead.
     */
    private final BroadcastReceiver mBroadcastReceiverListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception here, including one thrown by a listener, ends this delivery and is
            // only printed, so listeners later in that iteration miss the event.
            try {
                String action = intent.getAction();
                // A null action makes the String switch throw NullPointerException, which lands in
                // the catch below.
                switch (action) {
                    case BROADCAST_ACTION_MESSAGE_CHANGE: {
                        PopupMessageNotificationManager.this
                                .notifyMessageListeners(getMessageNotificationCallback(intent));
                    }
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private static PopupMessageNotificationManager sInstance;

    /**
     * The callback captures msgId and passes that same Set reference to each listener when the
     * broadcast arrives.
     */
    public void onPopupMessageNew(final Set<String> msgId) {
        sendMessageChangeBroadcast(new PopupMessageNotificationCallback() {
            @Override
            public void onNotify(PopupMessageChangeListener listener) {
                // The null check is here because notifyMessageListeners passes set entries
                // straight through, and the HashSet accepts a null registration.
                if (listener != null) {
                    listener.onPopupMessageNew(msgId);
                }
            }
        }, "onPopupMessageNew");
    }

    public void onPopupMessageRead(final String msgId) {
        sendMessageChangeBroadcast(new PopupMessageNotificationCallback() {
            @Override
            public void onNotify(PopupMessageChangeListener listener) {
                if (listener != null) {
                    listener.onPopupMessageRead(msgId);
                }
            }
        }, "onPopupMessageRead");
    }

    public interface PopupMessageChangeListener {

        void onPopupMessageNew(Set<String> msgId);

        void onPopupMessageRead(String msgId);

    }

    /**
     * Serializable so it can be stored with Intent.putExtra(String, Serializable); the receiver
     * casts the extra back to this type.
     */
    public interface PopupMessageNotificationCallback extends Serializable {

        void onNotify(PopupMessageChangeListener listener);

    }

    /**
     * Returns null for a null intent or a missing extra; notifyMessageListeners then calls no one.
     */
    private PopupMessageNotificationCallback getMessageNotificationCallback(
            Intent intent) {
        return intent == null ? null : (PopupMessageNotificationCallback)
                intent.getSerializableExtra(BROADCAST_EXTRA_MESSAGE_NOTIFICATION_CALLBACK);
    }

    /**
     * Private, so the only instance comes from getInstance; the receiver registered here is not
     * unregistered anywhere in this class.
     */
    private PopupMessageNotificationManager(Context context) {
        mAppContext = context;
        IntentFilter f = new IntentFilter();
        f.addAction(BROADCAST_ACTION_MESSAGE_CHANGE);
        LocalBroadcastManager.getInstance(mAppContext)
                .registerReceiver(mBroadcastReceiverListener, new IntentFilter(f));
    }

    /**
     * The snapshot is taken under the lock, so a listener can register or unregister during a
     * callback without disturbing the loop in notifyMessageListeners.
     */
    private synchronized Set<PopupMessageChangeListener> getMessageListenersCopy() {
        return new HashSet<>(mMessageChangeListeners);
    }

    public synchronized void registerMessageChangeListener(PopupMessageChangeListener listener) {
        mMessageChangeListeners.add(listener);
    }

    public synchronized void unregisterMessageChangeListener(PopupMessageChangeListener listener) {
        mMessageChangeListeners.remove(listener);
    }

    /**
     * method is used only in the debug log line.
     */
    private void sendMessageChangeBroadcast(PopupMessageNotificationCallback callback, String method) {
        Intent i = new Intent(BROADCAST_ACTION_MESSAGE_CHANGE);
        i.putExtra(BROADCAST_EXTRA_MESSAGE_NOTIFICATION_CALLBACK, callback);
        LocalBroadcastManager.getInstance(mAppContext).sendBroadcast(i);
        Log.d(TAG, "sendMessageChangeBroadcast：" + method);
    }

    /**
     * count ends as the number of listeners called: with three registered listeners and a non-null
     * callback it logs 3, and with a null callback it logs 0 and calls no one.
     */
    private void notifyMessageListeners(PopupMessageNotificationCallback callback) {
        int count = 0;
        Set<PopupMessageChangeListener> listeners = getMessageListenersCopy();
        for (PopupMessageChangeListener listener : listeners) {
            if (callback != null) {
                callback.onNotify(listener);
                count++;
            }
        }
        Log.d(TAG, "notifyMessageListeners：" + count);
    }

    /**
     * Creates the instance lazily under the class lock; only the first caller's context is used,
     * reduced to the application context so the singleton does not hold an Activity.
     */
    public synchronized static PopupMessageNotificationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PopupMessageNotificationManager(context.getApplicationContext());
        }
        return sInstance;
    }

}
