/*
 * Works with any message type that extends BaseSendMessage, so one listener class can carry
 * different share payloads. Each of the nine overrides runs the empty base method and then
 * delegates. shareToPeldeno goes to the common navigator's sharing-platform picker with the
 * message, false and the BaseActivity page info. The rest go to one share method on the message
 * with the stored Context.
 */
package cn.obnotra.iov.app.share.listener;

import android.content.Context;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.BaseSendMessage;
import cn.obnotra.iov.app.sys.ActivityNav;

/**
 * Takes any BaseSendMessage and forwards it to all nine channels. The Context must be a
 * BaseActivity, since shareToPeldeno casts it. The message is not null-checked.
 */
public class RankShareListener extends BaseShareListener {

    private Context mContext;
    private BaseSendMessage baseSendMessage;

    /**
     * Calls go through BaseSendMessage, so any override in the message's runtime class is what
     * runs for each channel.
     */
    public RankShareListener(Context context, BaseSendMessage message) {
        mContext = context;
        baseSendMessage = message;
    }

    public void shareToPeldeno() {
        super.shareToPeldeno();
        ActivityNav.common().startSelectSharingPlatfrom(mContext, baseSendMessage, false,
                ((BaseActivity) mContext).getPageInfo());
    }

    public void shareToSms() {
        super.shareToSms();
        baseSendMessage.shareBySMS(mContext);
    }

    public void shareToQzone() {
        super.shareToQzone();
        baseSendMessage.shareByQzone(mContext);
    }

    /**
     * The flag is the only difference from shareToWeiXin, which passes false.
     */
    public void shareToFriendCircle() {
        super.shareToFriendCircle();
        baseSendMessage.shareByWeiXin(mContext, true);
    }

    public void shareToWeiBo() {
        super.shareToWeiBo();
        baseSendMessage.shareByWeibo(mContext);
    }

    public void shareToWeiXin() {
        super.shareToWeiXin();
        baseSendMessage.shareByWeiXin(mContext, false);
    }

    public void shareToQQ() {
        super.shareToQQ();
        baseSendMessage.shareByQQ(mContext);
    }

    public void shareToCopyLink() {
        super.shareToCopyLink();
        baseSendMessage.shareByCopy(mContext);
    }

    public void shareToFind() {
        super.shareToFind();
        baseSendMessage.shareByFind(mContext);
    }
}
