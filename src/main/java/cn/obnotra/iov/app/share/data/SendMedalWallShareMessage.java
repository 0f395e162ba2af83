/*
 * Shares a medal-wall link through the channels that BaseSendMessage overrides: an in-app chat
 * message, SMS, WeChat, a discovery topic, QQ, Qzone, Weibo and copying. The constructor takes
 * every value, and the share methods only read them. External channels carry mTargetUrl, while the
 * in-app message carries the share id and car id instead. QQ and Qzone first ask ShareUtils for a
 * saved image for the MEDAL_WALL type and show a save-failure toast when no path comes back.
 */
package cn.obnotra.iov.app.share.data;

import android.app.Activity;
import android.content.Context;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.Tools;

import java.util.ArrayList;

public class SendMedalWallShareMessage extends BaseSendMessage {

    private String mTargetUrl;
    private String mContent;
    /**
     * SMS text prefix; shareBySMS appends mTargetUrl directly after it with no separator, so any
     * spacing must already be at its end.
     */
    private String mSMSContent;
    private String mPicUrl;
    private String mTitle;
    private String mCid;
    private String mShareId;

    private final ShareUtils.ShareType mShareType = ShareUtils.ShareType.MEDAL_WALL;

    public SendMedalWallShareMessage(String carId, String targeUrl, String shareSmsContent, String title, String picUrl, String pushContent, String shareId) {
        mTargetUrl = targeUrl;
        // Holds the pushContent argument, which is used only as the description for WeChat, QQ,
        // Qzone and Weibo; shareByMessage builds its own chat text instead.
        mContent = pushContent;
        mSMSContent = shareSmsContent;
        mPicUrl = picUrl;
        mTitle = title;
        mCid = carId;
        mShareId = shareId;
    }

    @Override
    public boolean shareByMessage(Context context, String chatId, String groupType) {

        // The chat text starts from the car's display name, so an id that Tools cannot resolve
        // changes only the wording and still sends a message.
        String mCarDisplayName = Tools.getCarDisplayNameById(mCid);
        String pushContent;
        // A groupType of "6" gets text that addresses the car directly; every other group type,
        // null included, gets the second wording.
        if ("6".equals(groupType)) {
            pushContent = mCarDisplayName + ",把你的勋章分享一下。";
        } else {
            pushContent = "我让" + mCarDisplayName + "把他的勋章分享给你。";
        }

        final AppHelper appHelper = AppHelper.getInstance();
        // The factory is bound to the current user, the chat and the group type, and the message
        // carries the share id, the generated text and the car id.
        Message sendMessage = new OutgoingMessageFactory(appHelper.getUserId(), chatId, groupType)
                .createInstructMedalWallShare(mShareId, pushContent, mCid, "C10030103");

        // The result is whatever the message controller reports for the send, passed back
        // unchanged to the caller.
        return appHelper.getMessageController().sendMessage(appHelper.getUserId(), sendMessage);
    }

    @Override
    public void shareBySMS(Context context) {
        // For example, an SMS content of "see " and a URL "u" produce the SMS body "see u".
        ShareUtils.shareBySMS(context, mSMSContent + mTargetUrl);
    }

    @Override
    public void shareByWeiXin(Context context, boolean isFriendsCircle) {

        ShareUtils.shareToWeiXin(context, mTitle, mContent, mTargetUrl, isFriendsCircle, mShareType);
    }

    @Override
    public void shareByFind(Context context) {
        CommentQuoteData data = new CommentQuoteData();
        data.des = "我的勋章";
        data.data.url = mTargetUrl;
        data.type = "view";
        data.data.type = "medal_wall";
        // The quote image is read from the temp path that ImageUtils gives for this context, so
        // the image must already be written there before this call.
        data.img = ImageUtils.getQuoteImageTempFilePath(context);
        // The context must be a BaseActivity, because it is cast both to Activity and to
        // BaseActivity to get its page info.
        ActivityNavDiscovery.getInstance().startPublishTopic((Activity) context, null, 5, data, ((BaseActivity) context).getPageInfo());
    }

    @Override
    public void shareByQQ(Context context) {

        // isSaveSuc returns the saved image path for this share type; an empty result takes the
        // toast branch and nothing is shared.
        String qqPicPath = ShareUtils.isSaveSuc(context, mShareType);
        if (MyTextUtils.isNotEmpty(qqPicPath)) {
            ShareUtils.shareByQQ((Activity) context, mTitle, mContent, mTargetUrl, qqPicPath);
        } else {
            ToastUtils.showSavePicFail(context);
        }

    }

    @Override
    public void shareByQzone(Context context) {

        String qQzoneShareImgpathUri = ShareUtils.isSaveSuc(context, mShareType);
        if (MyTextUtils.isNotEmpty(qQzoneShareImgpathUri)) {
            ArrayList<String> list = new ArrayList<>();
            // Qzone takes a list of image paths, so the single saved path is wrapped in a
            // one-element list.
            list.add(qQzoneShareImgpathUri);
            ShareUtils.shareByQzone((Activity) context, mTitle, mContent, mTargetUrl, list);
        } else {
            ToastUtils.showSavePicFail(context);
        }
    }

    @Override
    public void shareByWeibo(Context context) {
        ShareUtils.shareToWeibo(context, mTargetUrl, mContent, mShareType);
    }

    @Override
    public void shareByCopy(Context context) {
        ShareUtils.shareByCopy(context, mTargetUrl);
    }
}
