/*
 * Shares a team location map as an in-app chat instruction, an SMS, a WeChat, QQ, Qzone or Weibo
 * post, or a copied link. Every channel uses the URL and group id from the constructor, and the
 * external channels use the fixed CIRCLE_TEAM share type for content. QQ and Qzone need
 * ShareUtils.isSaveSuc to return a saved image path and otherwise show a save-failure toast.
 */
package cn.obnotra.iov.app.share.data;

import android.app.Activity;
import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class SendTeamMapMsg extends BaseSendMessage {
    private String mShareUrl;
    private String mGroupId;

    /**
     * Nothing in this class reassigns this field, so every channel shares as CIRCLE_TEAM.
     */
    private ShareUtils.ShareType mShareType = ShareUtils.ShareType.CIRCLE_TEAM;

    public SendTeamMapMsg(String shareUrl, String groupId) {
        this.mShareUrl = shareUrl;
        this.mGroupId = groupId;
    }

    /**
     * Sends a fixed text literal together with mGroupId from the current user and returns the
     * message controller's result.
     */
    @Override
    public boolean shareByMessage(Context context, String targetId, String conversationType) {
        AppHelper appHelper = AppHelper.getInstance();
        String senderId = appHelper.getUserId();
        String text = "我共享了位置，快进来让我看看你在哪里";
        Message message =  new OutgoingMessageFactory(senderId, targetId, conversationType).createInstructTeamMapShare(text, mGroupId);
        return appHelper.getMessageController().sendMessage(senderId, message );
    }

    /**
     * Formats position_share_sms_content with the current user's nickname, then appends the URL
     * directly.
     */
    @Override
    public void shareBySMS(Context context) {
        AppHelper appHelper = AppHelper.getInstance();
        String smsParam = String.format(context.getString(R.string.position_share_sms_content), appHelper.getUserInfoData().getMyInfo(appHelper.getUserId()).getNickname());

        ShareUtils.shareBySMS(context, smsParam + mShareUrl);
    }

    @Override
    public void shareByWeiXin(Context context, boolean shareToQuan) {
        ShareUtils.shareToWeiXin(context, getShareTitle(context), ShareUtils.getShareContent(mShareType),
                mShareUrl, shareToQuan, mShareType);
    }

    @Override
    public void shareByFind(Context context) {
    }

    /**
     * The context must be an Activity because of the cast.
     */
    @Override
    public void shareByQQ(Context context) {
        String temp = ShareUtils.isSaveSuc(context, mShareType);
        if (MyTextUtils.isNotEmpty(temp)) {
            ShareUtils.shareByQQ((Activity) context, getShareTitle(context), ShareUtils.getShareContent(mShareType),
                    mShareUrl, temp);
        } else {
            ToastUtils.showSavePicFail(context);
        }
    }

    @Override
    public void shareByQzone(Context context) {
        String temp = ShareUtils.isSaveSuc(context, mShareType);
        if (MyTextUtils.isNotEmpty(temp)) {
            ArrayList<String> arr = new ArrayList<>();
            arr.add(temp);
            ShareUtils.shareByQzone((Activity) context, getShareTitle(context), ShareUtils.getShareContent(mShareType),
                    mShareUrl, arr);
        } else {
            ToastUtils.showSavePicFail(context);
        }
    }

    /**
     * Passes the share type rather than an image path to the Weibo call.
     */
    @Override
    public void shareByWeibo(Context context) {
        ShareUtils.shareToWeibo(context, mShareUrl, ShareUtils.getShareContent(mShareType), mShareType);
    }

    @Override
    public void shareByCopy(Context context) {
        ShareUtils.shareByCopy(context, mShareUrl);
    }

    private String getShareTitle(Context context) {
        return context.getString(R.string.team_position_share);
    }

}
