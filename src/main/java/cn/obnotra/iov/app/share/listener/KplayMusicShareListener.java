/*
 * Ties a Kplay collection message to eight share callbacks, each calling one share method on the
 * message with the stored Activity. shareToPeldeno instead opens the common navigator's
 * sharing-platform picker. It passes the message, false and the page info the Activity exposes as
 * a BaseActivity.
 */
package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.SendKplayCollectionMessage;
import cn.obnotra.iov.app.sys.ActivityNav;

/**
 * Forwards a SendKplayCollectionMessage to every channel except SMS. SMS is not overridden, so it
 * does nothing. The Activity must be a BaseActivity for shareToPeldeno's cast.
 */
public class KplayMusicShareListener extends BaseShareListener {

    private Activity mActivity;
    private SendKplayCollectionMessage mMessage;

    /**
     * Both arguments are stored as given with no check. A null message fails only when a channel
     * calls a method on it.
     */
    public KplayMusicShareListener(Activity activity, SendKplayCollectionMessage message) {
        mActivity = activity;
        mMessage = message;
    }

    public void shareToPeldeno() {
        super.shareToPeldeno();
        ActivityNav.common().startSelectSharingPlatfrom(mActivity, mMessage, false,
                ((BaseActivity) mActivity).getPageInfo());
    }

    public void shareToQzone() {
        super.shareToQzone();
        mMessage.shareByQzone(mActivity);
    }

    /**
     * The boolean is the only difference from shareToWeiXin, which calls the same method with
     * false.
     */
    public void shareToFriendCircle() {
        super.shareToFriendCircle();
        mMessage.shareByWeiXin(mActivity, true);
    }

    public void shareToWeiBo() {
        super.shareToWeiBo();
        mMessage.shareByWeibo(mActivity);
    }

    public void shareToWeiXin() {
        super.shareToWeiXin();
        mMessage.shareByWeiXin(mActivity, false);
    }

    public void shareToQQ() {
        super.shareToQQ();
        mMessage.shareByQQ(mActivity);
    }

    public void shareToCopyLink() {
        super.shareToCopyLink();
        mMessage.shareByCopy(mActivity);
    }
    public void shareToFind() {
        super.shareToFind();
        mMessage.shareByFind(mActivity);
    }

}
