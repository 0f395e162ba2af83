/*
 * Connects a PK message to the nine share callbacks. shareToPeldeno sends the message, false and
 * the BaseActivity page info to the common navigator's sharing-platform picker. Each other channel
 * calls one share method on the message, with the stored Activity as the argument.
 */
package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.SendPKMsg;
import cn.obnotra.iov.app.sys.ActivityNav;

/**
 * Forwards a SendPKMsg to all nine channels. The Activity must be a BaseActivity, since
 * shareToPeldeno casts it. Neither argument is null-checked.
 */
public class PkDetailShareListener extends BaseShareListener {

    private Activity mActivity;
    private SendPKMsg mSendPKMsg;

    /**
     * Stores both references without checks. A null message fails on the first channel that calls
     * a method on it.
     */
    public PkDetailShareListener(Activity activity,SendPKMsg sendPKMsg) {
        this.mActivity = activity;
        this.mSendPKMsg = sendPKMsg;
    }

    public void shareToPeldeno() {
        super.shareToPeldeno();
        ActivityNav.common().startSelectSharingPlatfrom(mActivity, mSendPKMsg, false,
                ((BaseActivity) mActivity).getPageInfo());
    }

    public void shareToSms() {
        super.shareToSms();
        mSendPKMsg.shareBySMS(mActivity);
    }

    public void shareToQzone() {
        super.shareToQzone();
        mSendPKMsg.shareByQzone(mActivity);
    }

    /**
     * Friend circle and WeiXin both go through shareByWeiXin. The flag is true here and false in
     * shareToWeiXin.
     */
    public void shareToFriendCircle() {
        super.shareToFriendCircle();
        mSendPKMsg.shareByWeiXin(mActivity, true);
    }

    public void shareToWeiBo() {
        super.shareToWeiBo();
        mSendPKMsg.shareByWeibo(mActivity);
    }

    public void shareToWeiXin() {
        super.shareToWeiXin();
        mSendPKMsg.shareByWeiXin(mActivity, false);
    }

    public void shareToQQ() {
        super.shareToQQ();
        mSendPKMsg.shareByQQ(mActivity);
    }

    public void shareToCopyLink() {
        super.shareToCopyLink();
        mSendPKMsg.shareByCopy(mActivity);
    }

    public void shareToFind() {
        super.shareToFind();
        mSendPKMsg.shareByFind(mActivity);
    }
}
