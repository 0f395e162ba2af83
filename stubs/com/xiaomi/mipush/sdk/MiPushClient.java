// Stand-in for the Xiaomi push SDK's MiPushClient: there is no push server here, so a command succeeds at once:
// its result (a registration id for "register", the alias for "set-alias") is sent, as ACTION_COMMAND_RESULT, to
// each of the app's manifest receivers that is a PushMessageReceiver.
package com.xiaomi.mipush.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.UUID;

public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";

    private static String sRegId;

    public static void registerPush(Context context, String appId, String appKey) {
        sRegId = UUID.nameUUIDFromBytes((context.getPackageName() + appId + appKey).getBytes()).toString();
        sendResult(context, new MiPushCommandMessage(COMMAND_REGISTER, 0, null, Arrays.asList(sRegId)));
    }

    public static String getRegId(Context context) {
        return sRegId;
    }

    public static void setAlias(Context context, String alias, String category) {
        sendResult(context, new MiPushCommandMessage(COMMAND_SET_ALIAS, 0, null, Arrays.asList(alias)));
    }

    private static void sendResult(Context context, MiPushCommandMessage message) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_COMMAND_RESULT);
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND_RESULT, message);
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
                if (PushMessageReceiver.class.isAssignableFrom(Class.forName(receiver.name, false, context.getClassLoader()))) {
                    context.sendBroadcast(new Intent(intent).setComponent(new ComponentName(context, receiver.name)));
                }
            } catch (ClassNotFoundException e) {
                // A receiver of another process or library: not ours.
            }
        }
    }
}
