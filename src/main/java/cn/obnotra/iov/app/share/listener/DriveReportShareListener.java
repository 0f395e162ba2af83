/*
 * Connects a drive-report message to the nine share callbacks. Each override first runs the empty
 * base method. It then either calls the matching share method on the message with the stored
 * Context, or, for shareToPeldeno, opens the common navigator's sharing-platform picker. That call
 * passes the message, false and the page info read from the Context cast to BaseActivity.
 */
package cn.obnotra.iov.app.share.listener;

import android.content.Context;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.SendDriveReportMsg;
import cn.obnotra.iov.app.sys.ActivityNav;

/**
 * Covers all nine channels for a SendDriveReportMsg. The Context must be a BaseActivity, since
 * shareToPeldeno casts it. The message is used unchecked in every method.
 */
public class DriveReportShareListener extends BaseShareListener {

    private Context mContext;
    /**
     * Despite its name, this field holds a SendDriveReportMsg, the message that every channel
     * below delegates to.
     */
    private SendDriveReportMsg baseSendMessage;

    public DriveReportShareListener(Context context, SendDriveReportMsg msg) {
        mContext = context;
        this.baseSendMessage = msg;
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
     * Friend circle reuses shareByWeiXin with true, while shareToWeiXin calls it with false.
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
