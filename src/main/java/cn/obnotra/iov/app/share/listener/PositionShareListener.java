/*
 * Overrides seven share callbacks for a position message. Six of them call one share method on the
 * message with the stored Context. shareToPeldeno does not pass the message to a picker. Instead
 * it reads the message's mCarId and opens the car navigator's circle selection for that car, with
 * the page info of the Context cast to BaseActivity.
 */
package cn.obnotra.iov.app.share.listener;

import android.content.Context;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.PositionShareMsg;
import cn.obnotra.iov.app.sys.ActivityNav;

/**
 * Neither shareToCopyLink nor shareToFind is overridden, so both do nothing. The Context must be a
 * BaseActivity for shareToPeldeno's cast.
 */
public class PositionShareListener extends BaseShareListener {

    private Context mContext;
    private PositionShareMsg mPositionShareMsg;

    public PositionShareListener(Context context, PositionShareMsg positionShareMsg) {
        mContext = context;
        mPositionShareMsg = positionShareMsg;
    }

    public void shareToSms() {
        super.shareToSms();
        mPositionShareMsg.shareBySMS(mContext);
    }

    public void shareToQzone() {
        super.shareToQzone();
        mPositionShareMsg.shareByQzone(mContext);
    }

    public void shareToFriendCircle() {
        super.shareToFriendCircle();
        mPositionShareMsg.shareByWeiXin(mContext, true);
    }

    public void shareToWeiBo() {
        super.shareToWeiBo();
        mPositionShareMsg.shareByWeibo(mContext);
    }

    public void shareToWeiXin() {
        super.shareToWeiXin();
        mPositionShareMsg.shareByWeiXin(mContext, false);
    }

    public void shareToQQ() {
        super.shareToQQ();
        mPositionShareMsg.shareByQQ(mContext);
    }
    /**
     * mCarId is read from the message when this method runs, so the car id used is whatever the
     * message holds at that moment.
     */
    public void shareToPeldeno() {
        super.shareToPeldeno();
        ActivityNav.car().startSelectCircleForTeam(mContext, mPositionShareMsg.mCarId, ((BaseActivity) mContext).getPageInfo());
    }
}
