/*
 * Shares a news card whose title, summary, share URL and card body are fixed at construction. The
 * in-app chat message sends the summary with the card body, and the external channels send the
 * title, summary and share URL. As in the other share classes, QQ and Qzone need a saved image for
 * the NEWS_CARD type and toast when it is missing. Weibo differs from WeChat by using the title,
 * not the summary, as its text.
 */
package cn.obnotra.iov.app.share.data;

import android.app.Activity;
import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;

import java.util.ArrayList;

public class SendNewsCardMessage extends BaseSendMessage {

    private String mTitle;
    private String mSummary;
    /**
     * The card body travels only in the in-app chat message; no external channel reads it.
     */
    private MessageBody.NewsCard mCardmessage;
    private String mShareUrl;

    private ShareUtils.ShareType mShareType;

    public SendNewsCardMessage(String title, String summary, String shareUrl, MessageBody.NewsCard cardMessage) {
        mTitle = title;
        mSummary = summary;
        mCardmessage = cardMessage;
        mShareUrl = shareUrl;
        // Fixed to NEWS_CARD; it selects the saved image for QQ and Qzone and is passed to WeChat
        // and Weibo.
        mShareType = ShareUtils.ShareType.NEWS_CARD;
    }

    @Override
    public boolean shareByMessage(Context context, String chatId, String groupType) {
        final AppHelper appHelper = AppHelper.getInstance();

        // The summary is passed with the card to build the chat message, and the controller's send
        // result is returned.
        Message sendMessage = new OutgoingMessageFactory(appHelper.getUserId(), chatId, groupType)
                .createInstructCardNews(mSummary, mCardmessage);
        return appHelper.getMessageController().sendMessage(appHelper.getUserId(), sendMessage);
    }

    @Override
    public void shareBySMS(Context context) {
        // Title and URL are joined with no separator, so a title "A" and a URL "u" give the SMS
        // body "Au".
        ShareUtils.shareBySMS(context, mTitle + mShareUrl);
    }

    @Override
    public void shareByWeiXin(Context context, boolean isFriendsCircle) {
        ShareUtils.shareToWeiXin(context, mTitle, mSummary, mShareUrl, isFriendsCircle, mShareType);
    }

    @Override
    public void shareByFind(Context context) {

    }

    @Override
    public void shareByQQ(Context context) {
        // The QQ share runs only when a saved image path for NEWS_CARD comes back non-empty.
        String qqPicPath = ShareUtils.isSaveSuc(context, mShareType);
        if (MyTextUtils.isNotEmpty(qqPicPath)) {
            ShareUtils.shareByQQ((Activity) context, mTitle, mSummary, mShareUrl, qqPicPath);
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
            ShareUtils.shareByQzone((Activity) context, mTitle, mSummary, mShareUrl, list);
        } else {
            ToastUtils.showSavePicFail(context);
        }
    }

    @Override
    public void shareByWeibo(Context context) {
        // The Weibo text is the title, whereas WeChat, QQ and Qzone describe the share with the
        // summary.
        ShareUtils.shareToWeibo(context, mShareUrl, mTitle, mShareType);
    }

    @Override
    public void shareByCopy(Context context) {
        ShareUtils.shareByCopy(context, mShareUrl);
    }
}
