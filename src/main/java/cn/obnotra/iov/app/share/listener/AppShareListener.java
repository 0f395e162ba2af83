package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.share.data.AppShareMsg;

/**
 * Overrides neither shareToPeldeno nor shareToFind, so those two fall through to the empty base
 * methods and do nothing. It makes no BaseActivity cast, so any Activity works.
 */
public class AppShareListener extends BaseShareListener {
    private Activity mActivity;
    private AppShareMsg message;


    public AppShareListener(Activity activity, AppShareMsg message) {
        mActivity = activity;
        this.message = message;
    }


    public void shareToQzone() {
        super.shareToQzone();
        message.shareByQzone(mActivity);
    }

    public void shareToFriendCircle() {
        super.shareToFriendCircle();
        // true here and false in shareToWeiXin; the flag alone separates the two WeiXin targets.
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

    public void shareToSms() {
        super.shareToSms();
        message.shareBySMS(mActivity);
    }
}
