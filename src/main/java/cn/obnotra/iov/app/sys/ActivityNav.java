/*
 * Static entry point that hands out the navigator for each app area (home, chat, user, car,
 * common, public account, discovery, kPlay, QR code) by forwarding to that navigator's
 * getInstance.
 */
package cn.obnotra.iov.app.sys;

import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.sys.navi.ActivityNavChat;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.sys.navi.ActivityNavHome;
import cn.obnotra.iov.app.sys.navi.ActivityNavKPlay;
import cn.obnotra.iov.app.sys.navi.ActivityNavPublicAccount;
import cn.obnotra.iov.app.sys.navi.ActivityNavQRCode;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;

/**
 * Holds no state of its own; whether callers get a shared or a new navigator depends on each
 * navigator's getInstance.
 */
public class ActivityNav {

    public static ActivityNavHome home() {
        return ActivityNavHome.getInstance();
    }

    public static ActivityNavChat chat() {
        return ActivityNavChat.getInstance();
    }

    public static ActivityNavUser user() {
        return ActivityNavUser.getInstance();
    }

    public static ActivityNavCar car() {
        return ActivityNavCar.getInstance();
    }

    public static ActivityNavCommon common() {
        return ActivityNavCommon.getInstance();
    }

    public static ActivityNavPublicAccount publicAccount() {
        return ActivityNavPublicAccount.getInstance();
    }

    public static ActivityNavDiscovery discovery() {
        return ActivityNavDiscovery.getInstance();
    }

    public static ActivityNavKPlay kPlay() {
        return ActivityNavKPlay.getInstance();
    }

    public static ActivityNavQRCode qrcode() {
        return ActivityNavQRCode.getInstance();
    }
}
