/*
 * Lets share callbacks deliver a near-prompt message. shareToPeldeno opens the common navigator's
 * sharing-platform picker with the message, false and the page info from the Activity cast to
 * BaseActivity. Each of the other eight channels calls one share method on the message with the
 * stored Activity.
 */
package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.SendNearPromptMsg;
import cn.obnotra.iov.app.sys.ActivityNav;

/**
 * Overrides all nine channels for a SendNearPromptMsg. The Activity must be a BaseActivity because
 * shareToPeldeno casts it. Each override calls the empty base method first, so the order has no
 * effect today.
 */
public class NearPromptShareListener extends BaseShareListener {

    private Activity mActivity;
    private SendNearPromptMsg mSendNearPromptMsg;

    /**
     * Both references are kept unchanged for the listener's lifetime, with no validation.
     */
    public NearPromptShareListener(Activity activity,SendNearPromptMsg message) {
        this.mActivity = activity;
        this.mSendNearPromptMsg = message;
    }

    public void shareToPeldeno() {
        super.shareToPeldeno();
        ActivityNav.common().startSelectSharingPlatfrom(mActivity, mSendNearPromptMsg, false,
                ((BaseActivity) mActivity).getPageInfo());
    }

    public void shareToSms() {
        super.shareToSms();
        mSendNearPromptMsg.shareBySMS(mActivity);
    }

    /**
     * Find is handled here, so a Find request on this listener reaches the message rather than the
     * empty base method.
     */
    public void shareToFind() {
        super.shareToFind();
        mSendNearPromptMsg.shareByFind(mActivity);
    }

    public void shareToQzone() {
        super.shareToQzone();
        mSendNearPromptMsg.shareByQzone(mActivity);
    }

    /**
     * The same shareByWeiXin call serves both WeiXin channels: true here, false in shareToWeiXin
     * below.
     */
    public void shareToFriendCircle() {
        super.shareToFriendCircle();
        mSendNearPromptMsg.shareByWeiXin(mActivity, true);
    }

    public void shareToWeiBo() {
        super.shareToWeiBo();
        mSendNearPromptMsg.shareByWeibo(mActivity);
    }

    public void shareToWeiXin() {
        super.shareToWeiXin();
        mSendNearPromptMsg.shareByWeiXin(mActivity, false);
    }

    public void shareToQQ() {
        super.shareToQQ();
        mSendNearPromptMsg.shareByQQ(mActivity);
    }

    public void shareToCopyLink() {
        super.shareToCopyLink();
        mSendNearPromptMsg.shareByCopy(mActivity);
    }
}
