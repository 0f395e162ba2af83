/*
 * Maps the nine share callbacks onto a medal-wall message. Every override calls the empty base
 * method and then delegates. shareToPeldeno passes the message, false and the BaseActivity page
 * info to the common navigator's sharing-platform picker. The other eight call one share method on
 * the message with the stored Context.
 */
package cn.obnotra.iov.app.share.listener;

import android.content.Context;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.SendMedalWallShareMessage;
import cn.obnotra.iov.app.sys.ActivityNav;

/**
 * Overrides all nine channels for a SendMedalWallShareMessage. The Context must be a BaseActivity,
 * since shareToPeldeno casts it. The message is used without a null check.
 */
public class MedalWallShareListener extends BaseShareListener {

    private Context mContext;
    private SendMedalWallShareMessage mMessage;

    /**
     * Stores the references only. A Context that is not a BaseActivity is accepted here and fails
     * later, when shareToPeldeno casts it.
     */
    public MedalWallShareListener(Context context, SendMedalWallShareMessage message) {
        mContext = context;
        mMessage = message;
    }

    public void shareToPeldeno() {
        super.shareToPeldeno();
        ActivityNav.common().startSelectSharingPlatfrom(mContext, mMessage, false,
                ((BaseActivity) mContext).getPageInfo());
    }

    public void shareToSms() {
        super.shareToSms();
        mMessage.shareBySMS(mContext);
    }

    public void shareToQzone() {
        super.shareToQzone();
        mMessage.shareByQzone(mContext);
    }

    public void shareToQQ() {
        super.shareToQQ();
        mMessage.shareByQQ(mContext);
    }

    public void shareToWeiXin() {
        super.shareToWeiXin();
        mMessage.shareByWeiXin(mContext, false);
    }

    public void shareToWeiBo() {
        super.shareToWeiBo();
        mMessage.shareByWeibo(mContext);

    }

    /**
     * Same message method as shareToWeiXin, with true instead of false.
     */
    public void shareToFriendCircle() {
        super.shareToFriendCircle();
        mMessage.shareByWeiXin(mContext, true);
    }

    public void shareToCopyLink() {
        super.shareToCopyLink();
        mMessage.shareByCopy(mContext);
    }

    public void shareToFind() {
        super.shareToFind();
        mMessage.shareByFind(mContext);
    }
}
