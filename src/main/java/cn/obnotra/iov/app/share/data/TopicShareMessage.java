/*
 * Shares a user or merchant topic, either as a chat message or by quoting it into a new Discovery
 * post. Chat sharing builds an outgoing topic-share message from the constructor's fields and the
 * inherited mObjId, and passes it to the message controller. Discovery sharing requests quote
 * details for mObjId and the topic type's string. It then combines the server's description and
 * url with the locally held name, pictures, nested quote and content, and opens the publish
 * screen.
 */
package cn.obnotra.iov.app.share.data;

import android.app.Activity;
import android.content.Context;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.discovery.topic.quote.Cnt;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.PhotoResJo;
import cn.obnotra.iov.app.webapi.task.QuoteTopicDetailTask;

import java.util.ArrayList;

public class TopicShareMessage extends FindShareMessage {

    private String mPictureUrl;
    private String mTopicContent;
    private String mMerchantTopicTitle;
    private TopicTypeEnum mTopicTypeEnum;

    private String mName;
    private ArrayList<PhotoResJo> mPicList;
    private CommentQuoteData mTopicQuote;
    private String mQuoteContent;

    public TopicShareMessage(String objId, String pictureUrl, String topicContent, String merchantTopicTitle, TopicTypeEnum topicTypeEnum,
                             String name, ArrayList<PhotoResJo> picList, CommentQuoteData topicQuote, String quoteContent) {
        super(objId, 0);
        mPictureUrl = pictureUrl;
        mTopicContent = topicContent;
        mMerchantTopicTitle = merchantTopicTitle;
        mTopicTypeEnum = topicTypeEnum;
        mName = name;
        mPicList = picList;
        mTopicQuote = topicQuote;
        mQuoteContent = quoteContent;
    }

    @Override
    public boolean shareByMessage(Context context, String chatId, String chatType) {
        AppHelper appHelper = AppHelper.getInstance();
        String userId = appHelper.getUserId();

        // The fixed default replaces an empty merchant title only for the displayed title; the
        // original, possibly empty mMerchantTopicTitle is still passed as the last argument.
        String topicTitle = mMerchantTopicTitle;
        if(MyTextUtils.isEmpty(mMerchantTopicTitle)){
            topicTitle = "我看过了，你看了吗？";
        }

        // mTopicTypeEnum is dereferenced here and in shareByFind, so it must be non-null.
        Message message = new OutgoingMessageFactory(userId, chatId, chatType).createInstructTopicShare(mPictureUrl,
                mTopicContent, topicTitle, mTopicTypeEnum.getType(), mObjId, mMerchantTopicTitle);
        return appHelper.getMessageController().sendMessage(userId, message);
    }

    @Override
    public void shareByFind(Context context) {
        // The enum's raw string is passed as the request type, for example "user_topic_detail" for
        // USER_TOPIC_DETAIL.
        getQuoteTopicDetail(context, mTopicTypeEnum.mType);
    }

    private void getQuoteTopicDetail(final Context context, final String type) {
        // A new dialog is made for each call and captured by the callbacks, so each request
        // dismisses its own dialog.
        final BlockDialog blockDialog = new BlockDialog(context);
        blockDialog.show();

        QuoteTopicDetailTask.Data data = new QuoteTopicDetailTask.Data();
        data.subid = mObjId;
        data.type = type;
        DiscoveryWebService.getInstance().getQuoteTopicDetail(true, data, new MyAppServerTaskCallback<QuoteTopicDetailTask.QueryParams,
                QuoteTopicDetailTask.BodyJO, QuoteTopicDetailTask.ResJO>() {
            @Override
            public void onSuccess(QuoteTopicDetailTask.QueryParams queryParams, QuoteTopicDetailTask.BodyJO bodyJO, QuoteTopicDetailTask.ResJO resJO) {
                blockDialog.dismiss();
                if (resJO != null && resJO.result != null) {
                    CommentQuoteData commentQuoteData = new CommentQuoteData();
                    commentQuoteData.des = resJO.result.des;
                    commentQuoteData.data.url = resJO.result.url;
                    commentQuoteData.type = "view";
                    commentQuoteData.data.type = "topic";
                    Cnt cnt = new Cnt();
                    // Each local value is copied only when set, otherwise Cnt keeps its own
                    // default. The name must also be non-empty, while the content is copied even
                    // when it is empty.
                    if(MyTextUtils.isNotEmpty(mName))
                        cnt.name = mName;
                    if(mPicList != null)
                        cnt.pics = mPicList;
                    if(mTopicQuote != null)
                        cnt.quote = mTopicQuote;
                    if(mQuoteContent != null)
                        cnt.content = mQuoteContent;

                    commentQuoteData.data.cnt = cnt;
                    // The context must be both an Activity and a BaseActivity for this call.
                    ActivityNavDiscovery.getInstance().startPublishTopic((Activity) context, null,
                            5, commentQuoteData, ((BaseActivity)context).getPageInfo());
                }
            }

            @Override
            public void onFailure(QuoteTopicDetailTask.QueryParams queryParams, QuoteTopicDetailTask.BodyJO bodyJO, QuoteTopicDetailTask.ResJO resJO) {
                blockDialog.dismiss();
                ToastUtils.showFailure(context, resJO);
            }

            @Override
            public void onError(Throwable e) {
                blockDialog.dismiss();
                ToastUtils.showError(context);
            }

            @Override
            public boolean acceptResp() {
                // Any context that is not a BaseActivity always accepts; a destroyed BaseActivity
                // returns false.
                return (context instanceof BaseActivity) ? !((BaseActivity) context).isDestroyedCompat() : true;
            }
        });
    }

    /**
     * The string value is what the share paths send: chat messages use getType, and Discovery
     * requests read mType directly.
     */
    public enum TopicTypeEnum {
        USER_TOPIC_DETAIL("user_topic_detail"),
        MERCHANT_TOPIC_DETAIL("merchant_topic_detail");

        private String mType;
        TopicTypeEnum(String type) {
            mType = type;
        }

        public String getType(){
            return mType;
        }
    }
}
