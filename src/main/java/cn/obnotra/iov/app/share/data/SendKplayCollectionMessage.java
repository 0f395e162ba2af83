/*
 * Shares a Kplay collection using two image URLs: mPeldenoPicUrl for chat, QQ, Qzone and the topic
 * quote, and mPictureUrl for WeChat and Weibo. Chat sends an instruct message built from the
 * image, content, title and collection id. The find channel opens the topic editor with a quote
 * whose URL wraps a small JSON object, and SMS does nothing.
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

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the other share classes, QQ and Qzone use mPeldenoPicUrl directly. There is no local save
 * and no failure toast.
 */
public class SendKplayCollectionMessage extends BaseSendMessage {
    private String mTitle;
    private String mCollectionContent;
    private String mPictureUrl;
    private String mTargetUrl;
    private String mPeldenoPicUrl;
    private String mKplayCollectionId;

    /**
     * The kplayid argument becomes mKplayCollectionId, which is the id used in chat messages and
     * in the topic quote JSON.
     */
    public SendKplayCollectionMessage(String title, String pictureUrl, String kplayid,
                                      String content, String targetUrl, String peldenoPicUrl) {
        mTitle = title;
        mPictureUrl = pictureUrl;
        mKplayCollectionId = kplayid;
        mCollectionContent = content;
        mTargetUrl = targetUrl;
        mPeldenoPicUrl = peldenoPicUrl;
    }

    @Override
    public boolean shareByMessage(Context context, String teamId, String type) {
        final AppHelper appHelper = AppHelper.getInstance();
        final String userId = AppHelper.getInstance().getUserId();
        final Message message = new OutgoingMessageFactory(userId, teamId, type)
                .createInstructKplayCollectionShare(mPeldenoPicUrl, mCollectionContent, mTitle, mKplayCollectionId);
        return appHelper.getMessageController().sendMessage(userId, message);
    }


    @Override
    public void shareByWeiXin(Context context, boolean type) {
        // Passes mPictureUrl as the image and passes the boolean type through unchanged. It uses
        // the find-variant helper rather than the one that takes a ShareType.
        ShareUtils.shareToWeiXinByFind(context,mTitle,mCollectionContent,mTargetUrl,mPictureUrl,type);
    }

    @Override
    public void shareByFind(Context context) {
        final CommentQuoteData commentQuoteData = new CommentQuoteData();
        commentQuoteData.des = "Kplay："+mCollectionContent;
        JSONObject baseJo = new JSONObject();
        final JSONObject baseJoData = new JSONObject();
        // Builds {"type":"kplay_collection","data":{"id":<collection id>}}. With a null id,
        // org.json's put drops the key, so data becomes an empty object. A JSONException is only
        // printed, and the build carries on with whatever was already put.
        try {
            baseJoData.put("id", mKplayCollectionId);
            baseJo.put("type", "kplay_collection");
            baseJo.put("data", baseJoData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text is appended without URL encoding, so the quote URL carries raw braces and
        // quotes after ktrar_data=.
        final String kplayDataUrl = "ktrar://?ktrar_data=" + baseJo.toString();
        commentQuoteData.data.url = kplayDataUrl;
        commentQuoteData.type = "view";
        commentQuoteData.data.type = "kplay_collection";
        commentQuoteData.img = mPeldenoPicUrl;
        // Both casts require a context that is an Activity and a BaseActivity.
        ActivityNavDiscovery.getInstance().startPublishTopic((Activity) context, null, 5, commentQuoteData, ((BaseActivity) context).getPageInfo());
    }

    @Override
    public void shareBySMS(Context context) {
    }
    @Override
    public void shareByQQ(Context context) {
        ShareUtils.shareByQQ((Activity) context, mTitle, mCollectionContent, mTargetUrl,mPeldenoPicUrl);
    }

    @Override
    public void shareByQzone(Context context) {
        ArrayList<String> picPath = new ArrayList<>();
        picPath.add(mPeldenoPicUrl);
        ShareUtils.shareByQzone((Activity)context,mTitle,mCollectionContent,mTargetUrl,picPath);
    }

    @Override
    public void shareByWeibo(Context context){
        // Weibo uses mPictureUrl, not mPeldenoPicUrl, and passes null as the last argument.
        ShareUtils.shareToWeiboByFind(context,mTargetUrl, mCollectionContent,mPictureUrl,null);
    }

    @Override
    public void shareByCopy(Context context){
        ShareUtils.shareByCopy(context,mTargetUrl);
    }

}
