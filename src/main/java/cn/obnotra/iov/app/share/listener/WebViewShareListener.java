/*
 * Adapts share-platform callbacks to a BaseSendMessage, so any message subclass can be shared from
 * a web page. Each override calls the BaseShareListener version and then the message's matching
 * share method with the stored Activity. shareToPeldeno instead opens the sharing-platform picker
 * via ActivityNav. The dispatch matches TraceShareListener line for line, including the true/false
 * flag that separates friend-circle from WeiXin.
 */
package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.BaseSendMessage;
import cn.obnotra.iov.app.sys.ActivityNav;

/**
 * WebView分享
 */
public class WebViewShareListener extends BaseShareListener {

    /**
     * Set only in the constructor; every override reads both fields without a null check.
     */
    private Activity mActivity;
    private BaseSendMessage message;

    /**
     * mActivity must be a BaseActivity, since shareToPeldeno casts it to get the page info.
     */
    public WebViewShareListener(Activity mActivity, BaseSendMessage message) {
        this.mActivity = mActivity;
        this.message = message;
    }

    @Override
    public void shareToPeldeno() {
        super.shareToPeldeno();
        ActivityNav.common().startSelectSharingPlatfrom(mActivity, message, false,
                                                        ((BaseActivity) mActivity).getPageInfo());
    }

    @Override
    public void shareToSms() {
        super.shareToSms();
        message.shareBySMS(mActivity);
    }

    @Override
    public void shareToQzone() {
        super.shareToQzone();
        message.shareByQzone(mActivity);
    }

    @Override
    public void shareToFriendCircle() {
        super.shareToFriendCircle();
        // The true flag here, versus false in shareToWeiXin, is all that distinguishes a
        // friend-circle share from a chat share.
        message.shareByWeiXin(mActivity, true);
    }

    @Override
    public void shareToWeiBo() {
        super.shareToWeiBo();
        message.shareByWeibo(mActivity);
    }

    @Override
    public void shareToWeiXin() {
        super.shareToWeiXin();
        message.shareByWeiXin(mActivity, false);
    }

    @Override
    public void shareToQQ() {
        super.shareToQQ();
        message.shareByQQ(mActivity);
    }

    @Override
    public void shareToCopyLink() {
        super.shareToCopyLink();
        message.shareByCopy(mActivity);
    }

    @Override
    public void shareToFind() {
        super.shareToFind();
        message.shareByFind(mActivity);
    }
}
