/*
 * Routes each share callback for an ActivityShareMessage to that message, passing the stored
 * Context. All nine base methods are overridden, and each first calls the empty base method and
 * then delegates. shareToPeldeno is the one channel that opens a screen: it hands the message,
 * false and the page info to the common navigator's sharing-platform picker. The other eight each
 * call one share method on the message.
 */
package cn.obnotra.iov.app.share.listener;

import android.content.Context;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.ActivityShareMessage;
import cn.obnotra.iov.app.sys.ActivityNav;

public class ActivityShareListener extends BaseShareListener {

    /**
     * Must be a BaseActivity: shareToPeldeno casts it and throws ClassCastException otherwise.
     */
    private Context mContext;

    private ActivityShareMessage message;

    public ActivityShareListener(Context context, ActivityShareMessage message) {
        mContext = context;
        this.message = message;
    }

    public void shareToPeldeno() {
        super.shareToPeldeno();
        ActivityNav.common().startSelectSharingPlatfrom(mContext, message, false,
                ((BaseActivity) mContext).getPageInfo());
    }

    public void shareToSms() {
        super.shareToSms();
        message.shareBySMS(mContext);
    }

    public void shareToQzone() {
        super.shareToQzone();
        message.shareByQzone(mContext);
    }

    public void shareToFriendCircle() {
        super.shareToFriendCircle();
        // Friend circle and WeiXin use the same message method. Only the boolean differs: true
        // here, false in shareToWeiXin.
        message.shareByWeiXin(mContext, true);
    }

    public void shareToWeiBo() {
        super.shareToWeiBo();
        message.shareByWeibo(mContext);
    }

    public void shareToWeiXin() {
        super.shareToWeiXin();
        message.shareByWeiXin(mContext, false);
    }

    public void shareToQQ() {
        super.shareToQQ();
        message.shareByQQ(mContext);
    }

    public void shareToCopyLink() {
        super.shareToCopyLink();
        message.shareByCopy(mContext);
    }

    public void shareToFind() {
        super.shareToFind();
        message.shareByFind(mContext);
    }
}
