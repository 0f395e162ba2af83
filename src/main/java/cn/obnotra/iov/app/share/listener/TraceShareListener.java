/*
 * Routes each share-platform callback to the matching share method on a SendTraceMessage, always
 * passing the stored Activity. Every override calls the BaseShareListener version first and then
 * does its own action. shareToPeldeno is the odd one out: instead of sharing directly, it opens
 * the platform-selection screen through ActivityNav with the message and the activity's page info.
 * Friend-circle and WeiXin sharing go to the same shareByWeiXin call and differ only in its
 * boolean flag.
 */
package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.SendTraceMessage;
import cn.obnotra.iov.app.sys.ActivityNav;

/**
 * 轨迹分享
 */
public class TraceShareListener extends BaseShareListener {

    /**
     * Both fields are set once in the constructor, read by every override and never null-checked,
     * so a null argument fails only when a share is triggered.
     */
    private Activity mActivity;
    private SendTraceMessage sendTraceMessage;

    /**
     * mActivity must be a BaseActivity, because shareToPeldeno casts it to read the page info; any
     * other Activity throws ClassCastException there.
     */
    public TraceShareListener(Activity mActivity, SendTraceMessage sendTraceMessage) {
        this.mActivity = mActivity;
        this.sendTraceMessage = sendTraceMessage;
    }

    @Override
    public void shareToPeldeno() {
        // The super call comes before the platform action in every override, so whatever
        // BaseShareListener does always runs first.
        super.shareToPeldeno();
        ActivityNav.common().startSelectSharingPlatfrom(mActivity, sendTraceMessage, false, (
                (BaseActivity) mActivity).getPageInfo());
    }

    @Override
    public void shareToSms() {
        super.shareToSms();
        sendTraceMessage.shareBySMS(mActivity);
    }

    @Override
    public void shareToQzone() {
        super.shareToQzone();
        sendTraceMessage.shareByQzone(mActivity);
    }

    @Override
    public void shareToFriendCircle() {
        super.shareToFriendCircle();
        // Same call as shareToWeiXin except for true; that flag is the only thing telling
        // friend-circle apart from a WeiXin chat share.
        sendTraceMessage.shareByWeiXin(mActivity, true);
    }

    @Override
    public void shareToWeiBo() {
        super.shareToWeiBo();
        sendTraceMessage.shareByWeibo(mActivity);
    }

    @Override
    public void shareToWeiXin() {
        super.shareToWeiXin();
        sendTraceMessage.shareByWeiXin(mActivity, false);
    }

    @Override
    public void shareToQQ() {
        super.shareToQQ();
        sendTraceMessage.shareByQQ(mActivity);
    }

    @Override
    public void shareToCopyLink() {
        super.shareToCopyLink();
        sendTraceMessage.shareByCopy(mActivity);
    }

    @Override
    public void shareToFind() {
        super.shareToFind();
        sendTraceMessage.shareByFind(mActivity);
    }
}
