/*
 * Binds a crash message to an Activity and turns each share callback into a call on that message.
 * shareToPeldeno opens the common navigator's sharing-platform picker with the message, false and
 * the Activity's page info. Each other channel maps to one share method on the message.
 */
package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.SendCrashMsg;
import cn.obnotra.iov.app.sys.ActivityNav;

/**
 * Forwards a SendCrashMsg to all nine channels. The Activity must be a BaseActivity because
 * shareToPeldeno casts it. Neither argument is null-checked.
 */
public class CrashShareListener extends BaseShareListener {
    private Activity mActivity;
    private SendCrashMsg message;

    /**
     * Stores both references as given, so the listener holds the Activity for as long as the
     * listener itself is reachable.
     */
    public CrashShareListener(Activity activity, SendCrashMsg message) {
        this.message = message;
        mActivity = activity;
    }

    public void shareToPeldeno() {
        super.shareToPeldeno();
        ActivityNav.common().startSelectSharingPlatfrom(mActivity, message, false,
                ((BaseActivity) mActivity).getPageInfo());
    }

    public void shareToQQ() {
        super.shareToQQ();
        message.shareByQQ(mActivity);
    }

    public void shareToWeiXin() {
        super.shareToWeiXin();
        message.shareByWeiXin(mActivity, false);
    }

    public void shareToWeiBo() {
        super.shareToWeiBo();
        message.shareByWeibo(mActivity);

    }

    /**
     * Same message method as shareToWeiXin, but with true where that one passes false.
     */
    public void shareToFriendCircle() {
        super.shareToFriendCircle();
        message.shareByWeiXin(mActivity, true);
    }

    public void shareToQzone() {
        super.shareToQzone();
        message.shareByQzone(mActivity);
    }

    public void shareToCopyLink() {
        super.shareToCopyLink();
        message.shareByCopy(mActivity);
    }

    public void shareToSms() {
        super.shareToSms();
        message.shareBySMS(mActivity);
    }

    public void shareToFind() {
        super.shareToFind();
        message.shareByFind(mActivity);
    }
}
