// Stand-in for the Huawei push SDK's PushManager: there is no push server here, so requestToken sends a token made
// from the package name, as ACTION_TOKEN, to each of the app's manifest receivers that is a PushReceiver.
package com.huawei.android.pushagent;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.util.UUID;

public class PushManager {

    public static void requestToken(Context context) {
        Intent intent = new Intent(PushReceiver.ACTION_TOKEN);
        // Derived only from the package name, so the token is the same on every call and every
        // device; the real SDK's token comes from Huawei's push service.
        intent.putExtra(PushReceiver.EXTRA_TOKEN, UUID.nameUUIDFromBytes(("hw" + context.getPackageName()).getBytes()).toString());
        sendToReceivers(context, intent, PushReceiver.class);
    }

    /** Sends the intent to each receiver of the app's manifest that is a subclass of type. */
    static void sendToReceivers(Context context, Intent intent, Class<?> type) {
        ActivityInfo[] receivers;
        try {
            receivers = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (receivers == null) {
            return;
        }
        for (ActivityInfo receiver : receivers) {
            try {
                if (type.isAssignableFrom(Class.forName(receiver.name, false, context.getClassLoader()))) {
                    context.sendBroadcast(new Intent(intent).setComponent(new ComponentName(context, receiver.name)));
                }
            } catch (ClassNotFoundException e) {
                // A receiver of another process or library: not ours.
            }
        }
    }
}
