/*
 * Adapts a topic message to the nine share callbacks. shareToPeldeno opens the common navigator's
 * sharing-platform picker with the message, false and the page info of the Activity cast to
 * BaseActivity. Each of the other eight channels calls one share method on the message, passing
 * the stored Activity.
 */
package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.TopicShareMessage;
import cn.obnotra.iov.app.sys.ActivityNav;

/**
 * Forwards a TopicShareMessage to all nine channels. The Activity must be a BaseActivity, since
 * shareToPeldeno casts it. Neither argument is null-checked.
 */
public class TopicShareListener extends BaseShareListener {

    private Activity mActivity;

    private TopicShareMessage message;

    /**
     * No check is made, and the listener works on the caller's message object directly.
     */
    public TopicShareListener(Activity activity, TopicShareMessage message) {
        mActivity = activity;
        this.message = message;
    }

    public void shareToPeldeno() {
        super.shareToPeldeno();
        ActivityNav.common().startSelectSharingPlatfrom(mActivity, message, false,
                ((BaseActivity) mActivity).getPageInfo());
    }

    public void shareToSms() {
        super.shareToSms();
        message.shareBySMS(mActivity);
    }

    public void shareToQzone() {
        super.shareToQzone();
        message.shareByQzone(mActivity);
    }

    /**
     * Both WeiXin channels use shareByWeiXin: true here, false in shareToWeiXin.
     */
    public void shareToFriendCircle() {
        super.shareToFriendCircle();
        message.shareByWeiXin(mActivity, true);
    }

    public void shareToWeiBo() {
        super.shareToWeiBo();
        message.shareByWeibo(mActivity);
    }

    public void shareToWeiXin() {
        super.shareToWeiXin();
        message.shareByWeiXin(mActivity, false);
    }

    public void shareToQQ() {
        super.shareToQQ();
        message.shareByQQ(mActivity);
    }

    public void shareToCopyLink() {
        super.shareToCopyLink();
        message.shareByCopy(mActivity);
    }
    /**
     * Overridden here, unlike in some listeners, so a Find request reaches the message.
     */
    public void shareToFind() {
        super.shareToFind();
        message.shareByFind(mActivity);
    }
}
