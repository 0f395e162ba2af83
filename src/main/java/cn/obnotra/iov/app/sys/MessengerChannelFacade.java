/*
 * Static pass-throughs to the messenger channel. startService and keepService act on
 * MessengerChannelWatchService, while onProcessStart, sendHeartBeat and showStatusLog go through
 * the manager singletons obtained with the given context. The class holds no state of its own.
 */
package cn.obnotra.iov.app.sys;

import android.content.Context;

import cn.obnotra.iov.app.webapi.tcpchannel.MessengerChannelManager;
import cn.obnotra.iov.app.webapi.tcpchannel.msg.MessengerStatusDataManager;

import com.cylemex.android.carter.service.MessengerChannelWatchService;

public final class MessengerChannelFacade {

    public static void startService(Context context) {
        MessengerChannelWatchService.actionReschedule(context);
    }

    public static void keepService(Context context) {
        MessengerChannelWatchService.keepAlive(context);
    }

    public static void onProcessStart(Context context) {
        MessengerStatusDataManager.getInstance(context).onProcessStart();
    }

    /**
     * The why code goes to MessengerChannelManager.sendHeartBeat unchanged.
     */
    public static void sendHeartBeat(Context context, int why) {
        MessengerChannelManager.getInstance(context).sendHeartBeat(why);
    }

    public static void showStatusLog(Context context) {
        MessengerChannelManager.getInstance(context).showStatusLog();
    }
}
