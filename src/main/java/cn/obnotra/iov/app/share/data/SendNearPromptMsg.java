/*
 * Shares a near-prompt result through the same channels as the other share classes. Most outgoing
 * text comes from the server result item given to the constructor, and the car prompt data is used
 * only for the in-app chat message. WeChat uses the server's content text, while QQ, Qzone and
 * Weibo use the fixed NEAR_PROMPT content from ShareUtils. Before QQ and Qzone share, they must
 * get a saved image for the NEAR_PROMPT type.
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
import cn.obnotra.iov.app.sys.data.CarNearPromptForSmall;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.task.TeamNearPromptShareTask;

import java.util.ArrayList;

public class SendNearPromptMsg extends BaseSendMessage {

    private ShareUtils.ShareType mShareType = ShareUtils.ShareType.NEAR_PROMPT;

    /**
     * Server result item; it supplies the SMS text, URL, title, content and the quote image path,
     * so it must be non-null before any share method runs.
     */
    private TeamNearPromptShareTask.ResJO.ResultItem mResultData;

    private CarNearPromptForSmall mCarNearPromptData;

    public SendNearPromptMsg(TeamNearPromptShareTask.ResJO.ResultItem resultData, CarNearPromptForSmall carNearPromptData) {
        mResultData = resultData;
        mCarNearPromptData = carNearPromptData;
    }

    @Override
    public boolean shareByMessage(Context context, String chatId, String groupType) {

        final AppHelper appHelper = AppHelper.getInstance();
        String senderId = appHelper.getUserId();

        // The chat message bundles the fixed NEAR_PROMPT share text with both the prompt data and
        // the server item; the send result is returned as is.
        Message pushMessage = new OutgoingMessageFactory(senderId, chatId, groupType)
                .createInstructNearPromptShare(ShareUtils.getShareContent(mShareType), mCarNearPromptData, mResultData);

        return appHelper.getMessageController().sendMessage(senderId, pushMessage);
    }

    @Override
    public void shareBySMS(Context context) {
        // Unlike the other share classes, this adds no URL to the SMS, so the server's smscontent
        // must already hold any link.
        ShareUtils.shareBySMS(context, mResultData.smscontent);
    }

    @Override
    public void shareByWeiXin(Context context, boolean isFriendsCircle) {
        // WeChat is the only external channel here that describes the share with the server's
        // content instead of the fixed ShareUtils text.
        ShareUtils.shareToWeiXin(context, getShareTitle(context), mResultData.content, mResultData.url, isFriendsCircle, mShareType);
    }

    @Override
    public void shareByFind(Context context) {
        CommentQuoteData data = new CommentQuoteData();
        data.des = "靠近提醒";
        data.data.url = mResultData.url;
        data.type = "view";
        data.data.type = "near_prompt_share";
        // The quote image is the server item's image path rather than a local temp file, so
        // mResultData.img must not be null.
        data.img = mResultData.img.path;
        // The context must be a BaseActivity for both casts to succeed.
        ActivityNavDiscovery.getInstance().startPublishTopic((Activity) context, null, 5, data, ((BaseActivity) context).getPageInfo());
    }

    @Override
    public void shareByQQ(Context context) {

        // An empty saved-image path skips the QQ share and shows the save-failure toast instead.
        String qqPicPath = ShareUtils.isSaveSuc(context, mShareType);
        if (MyTextUtils.isNotEmpty(qqPicPath)) {
            ShareUtils.shareByQQ((Activity) context, getShareTitle(context), ShareUtils.getShareContent(mShareType), mResultData.url, qqPicPath);
        } else {
            ToastUtils.showSavePicFail(context);
        }
    }

    @Override
    public void shareByQzone(Context context) {
        String qQzoneShareImgpathUri = ShareUtils.isSaveSuc(context, mShareType);
        if (MyTextUtils.isNotEmpty(qQzoneShareImgpathUri)) {
            ArrayList<String> list = new ArrayList<>();
            list.add(qQzoneShareImgpathUri);
            ShareUtils.shareByQzone((Activity) context, getShareTitle(context), ShareUtils.getShareContent(mShareType), mResultData.url, list);
        } else {
            ToastUtils.showSavePicFail(context);
        }
    }

    @Override
    public void shareByWeibo(Context context) {
        ShareUtils.shareToWeibo(context, mResultData.url, ShareUtils.getShareContent(mShareType), mShareType);
    }

    @Override
    public void shareByCopy(Context context) {
        ShareUtils.shareByCopy(context, mResultData.url);
    }

    /**
     * The title comes only from the server item; the context argument is not read.
     */
    private String getShareTitle(Context ctx) {
        return mResultData.title;
    }
}
