package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.BaseSendMessage;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;

/**
 * Only shareToPeldeno differs from the other listeners: it opens startInvitedMemberActivity with
 * the group info instead of the sharing platform picker. shareToFind is not overridden and does
 * nothing.
 */
public class FindShareListener extends BaseShareListener {

    private Activity mActivity;
    private BaseSendMessage mBaseSendMessage;
    private GetGroupDetailTask.GroupInfo mGroupInfo;

    public FindShareListener(Activity activity, BaseSendMessage baseSendMessage) {
        mActivity = activity;
        this.mBaseSendMessage = baseSendMessage;
    }

    /**
     * Call this before shareToPeldeno. Until then mGroupInfo is null and is passed on as null.
     */
    public void setGroupInfo(GetGroupDetailTask.GroupInfo mGroupInfo) {
        this.mGroupInfo = mGroupInfo;
    }

    public void shareToPeldeno() {
        super.shareToPeldeno();
        // The Activity must be a BaseActivity, or this cast throws.
        ActivityNavDiscovery.getInstance().startInvitedMemberActivity(mActivity, "2", mGroupInfo,
                ((BaseActivity) mActivity).getPageInfo());
    }

    public void shareToQQ() {
        super.shareToQQ();
        mBaseSendMessage.shareByQQ(mActivity);
    }

    public void shareToWeiXin() {
        super.shareToWeiXin();
        mBaseSendMessage.shareByWeiXin(mActivity, false);
    }

    public void shareToWeiBo() {
        super.shareToWeiBo();
        mBaseSendMessage.shareByWeibo(mActivity);

    }

    public void shareToFriendCircle() {
        super.shareToFriendCircle();
        mBaseSendMessage.shareByWeiXin(mActivity, true);
    }

    public void shareToQzone() {
        super.shareToQzone();
        mBaseSendMessage.shareByQzone(mActivity);
    }

    public void shareToCopyLink() {
        super.shareToCopyLink();
        mBaseSendMessage.shareByCopy(mActivity);
    }

    public void shareToSms() {
        super.shareToSms();
        mBaseSendMessage.shareBySMS(mActivity);
    }
}
