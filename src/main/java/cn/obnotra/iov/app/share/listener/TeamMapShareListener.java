/*
 * Binds a team-map message to eight share callbacks. Seven of them each call one share method on
 * the message with the stored Activity. Its shareToPeldeno uses the five-argument form of the
 * common navigator's sharing-platform picker, passing false and then true before the page info.
 * The other listeners that open the picker pass only false.
 */
package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.SendTeamMapMsg;
import cn.obnotra.iov.app.sys.ActivityNav;

/**
 * shareToFind is not overridden, so it does nothing. The Activity must be a BaseActivity for
 * shareToPeldeno's cast.
 */
public class TeamMapShareListener extends BaseShareListener {

    private Activity mActivity;
    private SendTeamMapMsg mSendTeamMapMsg;

    /**
     * Both references are kept as given. The Activity is cast only when shareToPeldeno runs.
     */
    public TeamMapShareListener(Activity activity, SendTeamMapMsg sendTeamMapMsg) {
        mActivity = activity;
        mSendTeamMapMsg = sendTeamMapMsg;
    }

    public void shareToPeldeno() {
        super.shareToPeldeno();
        ActivityNav.common().startSelectSharingPlatfrom(mActivity, mSendTeamMapMsg, false, true,
                ((BaseActivity) mActivity).getPageInfo());

    }

    public void shareToSms() {
        super.shareToSms();
        mSendTeamMapMsg.shareBySMS(mActivity);
    }

    public void shareToQzone() {
        super.shareToQzone();
        mSendTeamMapMsg.shareByQzone(mActivity);
    }

    /**
     * Calls shareByWeiXin with true, while shareToWeiXin passes false.
     */
    public void shareToFriendCircle() {
        super.shareToFriendCircle();
        mSendTeamMapMsg.shareByWeiXin(mActivity, true);
    }

    public void shareToWeiBo() {
        super.shareToWeiBo();
        mSendTeamMapMsg.shareByWeibo(mActivity);
    }

    public void shareToWeiXin() {
        super.shareToWeiXin();
        mSendTeamMapMsg.shareByWeiXin(mActivity, false);
    }

    public void shareToQQ() {
        super.shareToQQ();
        mSendTeamMapMsg.shareByQQ(mActivity);
    }

    public void shareToCopyLink() {
        super.shareToCopyLink();
        mSendTeamMapMsg.shareByCopy(mActivity);
    }
}
