/*
 * Shares a text, image and web-link message to Sina Weibo using only static state. regToSinaWB
 * must run first: it creates the API object and sets mShareType to client mode if the Weibo app is
 * installed, or to all-in-one mode if not. handShareContent stores the context, URL and text in
 * static fields, and then sendMultiMessage builds a WeiboMultiMessage from them. In client mode
 * the message goes straight to the app; in all-in-one mode it is sent with an AuthInfo and the
 * saved access token. handleWeiboResponse and onNewIntent pass results back to an
 * IWeiboHandler.Response.
 */
package cn.obnotra.iov.app.share.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import cn.obnotra.iov.app.config.AppConfigs;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.mitenix.peldeno3.R;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

public class ShareSinaWeiBoUtil {

    /**
     * Null until regToSinaWB runs, and most methods dereference it, so calling them first throws
     * NullPointerException.
     */
    private static IWeiboShareAPI mWeiboShareAPI;
    public static final int SHARE_CLIENT = 1;
    public static final int SHARE_ALL_IN_ONE = 2;
    /**
     * Stays 0 until registration, which matches neither constant; with 0, sendMultiMessage builds
     * the message but sends nothing.
     */
    public static int mShareType;

    /**
     * Holds the last context passed to handShareContent; it must be an Activity, because
     * sendMultiMessage casts it for sendRequest.
     */
    private static Context mContext;

    // web内容 如果是web分享
    public static String mShareContent = null;
    /**
     * Overwritten by each share; getWebpageObj reads it as the link's actionUrl.
     */
    public static String mShareUrl = null;

    /**
     * 注册微博
     *
     * @param context
     * @return
     */
    public static boolean regToSinaWB(Context context) {
        // Calling again replaces the API object and checks again whether the app is installed, so
        // mShareType follows the latest registration.
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, AppConfigs.getInstance().getWeiBoAppKey());

        if (mWeiboShareAPI.isWeiboAppInstalled()) {
            mShareType = SHARE_CLIENT;
        } else {
            mShareType = SHARE_ALL_IN_ONE;
        }
        return mWeiboShareAPI.registerApp();
    }

    /**
     * SDK处理
     *
     * @param activity
     * @param handler
     * @return
     */
    public static boolean handleWeiboResponse(Activity activity, IWeiboHandler.Response handler) {
        return mWeiboShareAPI.handleWeiboResponse(activity.getIntent(), handler);
    }

    /**
     * context must implement IWeiboHandler.Response, or the cast throws ClassCastException.
     */
    public static void onNewIntent(Context context, Intent intent) {
        mWeiboShareAPI.handleWeiboResponse(intent, (IWeiboHandler.Response) context);
    }

    /**
     * 处理微博分享内容
     *
     * @param context
     * @param url
     * @param shareContent 内容
     * @param shareType    分享标签
     * @param imgPath      图片
     */
    public static void handShareContent(Context context, String url, String shareContent, ShareUtils.ShareType shareType, String imgPath) {
        // The fields are stored before the URL check, so even a rejected call overwrites the
        // previous share's state.
        mContext = context;
        mShareUrl = url;
        mShareContent = shareContent;

        if (MyTextUtils.isEmpty(mShareUrl)) {
            return;
        }

        // Only client mode checks API support; all-in-one mode skips this check and always goes on
        // to send.
        if ((SHARE_CLIENT == mShareType) && !mWeiboShareAPI.isWeiboAppSupportAPI()) {
            ToastUtils.showFailure(context, "微博客户端不支持分享。");
        } else {
            // imgPath arrives as the picture argument, which getImageObj decodes as base64 data,
            // not as a file path; if decoding yields nothing, the default drawable for shareType
            // is used.
            ShareSinaWeiBoUtil.sendMultiMessage(imgPath, shareType);
        }
    }


    /**
     * 处理微博分享内容
     *
     * @param context
     * @param url
     * @param shareContent 内容
     * @param path         图片路径
     */
    public static void handShareContent(Context context, String url, String shareContent, String path) {
        mContext = context;
        mShareUrl = url;
        mShareContent = shareContent;

        if (MyTextUtils.isEmpty(mShareUrl)) {
            return;
        }

        if ((SHARE_CLIENT == mShareType) && !mWeiboShareAPI.isWeiboAppSupportAPI()) {
            ToastUtils.showFailure(context, "微博客户端不支持分享。");
        } else {
            // Unlike the other overload, this one loads the image from a file path through
            // getImageObj(String).
            ShareSinaWeiBoUtil.sendMultiMessage(path);
        }
    }


    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     */
    private static void sendMultiMessage(String picture, ShareUtils.ShareType shareType, String imgPath) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        if (MyTextUtils.isNotEmpty(mShareContent)) {
            weiboMessage.textObject = getTextObject(mShareContent);  // 文字
        }

        // A non-null shareType alone is enough to attach an image, because getImageObj falls back
        // to a default drawable.
        if (MyTextUtils.isNotEmpty(picture) || shareType != null) {
            weiboMessage.imageObject = getImageObj(picture, shareType);  // 图片
        }

        // When imgPath is set, it replaces any image set above; the two wrapper overloads always
        // pass null for one side, so only one branch applies.
        if (MyTextUtils.isNotEmpty(imgPath)) {
            weiboMessage.imageObject = getImageObj(imgPath);  // 图片
        }

        // The web page object is always attached, so every share carries mShareUrl as its link.
        weiboMessage.mediaObject = getWebpageObj();             // 网页

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // Client mode hands the request to the installed app; all-in-one mode adds AuthInfo and
        // the saved token so the SDK can authorise without the app.
        if (mShareType == SHARE_CLIENT) {
            mWeiboShareAPI.sendRequest((Activity) mContext, request);
        } else if (mShareType == SHARE_ALL_IN_ONE) {

            AuthInfo authInfo = new AuthInfo(mContext, AppConfigs.getInstance().getWeiBoAppKey()
                    , "https://api.weibo.com/oauth2/default.html", "email,"
                                                                   + "direct_messages_read,direct_messages_write,friendships_groups_read," +
                                                                   "friendships_groups_write,statuses_to_me_read,follow_app_official_microblog," +
                                                                   "invitation_write");

            Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(
                    mContext); // 读取上次保存的 AccessToken
            String token = "";
            if (accessToken != null) {
                token = accessToken.getToken();
            }
            mWeiboShareAPI.sendRequest((Activity) mContext, request, authInfo, token, new WeiboAuthListener() {
                @Override
                public void onWeiboException(WeiboException e) {
                }

                @Override
                public void onComplete(Bundle bundle) {
                    Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                    // Saves the token from a finished authorisation, so the next all-in-one share
                    // reads it back through readAccessToken.
                    AccessTokenKeeper.writeAccessToken(mContext, newToken);
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    private static void sendMultiMessage(String imgPath) {
        sendMultiMessage(null, null, imgPath);
    }

    private static void sendMultiMessage(String picture, ShareUtils.ShareType shareType) {
        sendMultiMessage(picture, shareType, null);
    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private static TextObject getTextObject(String shareStr) {
        TextObject textObject = new TextObject();
        textObject.text = shareStr;
        return textObject;
    }

    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    private static ImageObject getImageObj(String picture, ShareUtils.ShareType shareType) {
        ImageObject imageObject = new ImageObject();

        // A picture that fails to decode leaves thumbData null and ends in the same fallback as a
        // missing picture.
        if (!TextUtils.isEmpty(picture)) {
            byte[] bmp = ImageUtils.base64ToByteArray(picture);
            if (bmp != null) {
                imageObject.thumbData = bmp;
            }
        }

        // 无图片时使用默认图片
        if (imageObject.thumbData == null) {
            // The fallback drawable comes from ShareUtils.getWeiboDrawable using shareType.
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), ShareUtils.getWeiboDrawable(shareType));
            imageObject.thumbData = ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG);
        }
        // The full image is rebuilt from the thumbnail bytes, so both hold the same picture.
        imageObject.setImageObject(ImageUtils.bytes2Bimap(imageObject.thumbData));
        return imageObject;
    }


    private static ImageObject getImageObj(String imgPath) {
        ImageObject imageObject = new ImageObject();

        if (MyTextUtils.isNotEmpty(imgPath)) {

            // 设置缩略图
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inSampleSize = 2;

            // All four size arguments are 200dp converted to pixels for the current screen
            // density.
            Bitmap bitmap = ImageUtils.getImageThumbnail(mContext, imgPath, ImageUtils.dip2px(mContext, 200), ImageUtils
                    .dip2px(mContext, 200), ImageUtils.dip2px(mContext, 200), ImageUtils.dip2px(mContext, 200));
            imageObject.thumbData = ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG);
            imageObject.setImageObject(ImageUtils.bytes2Bimap(imageObject.thumbData));
        }
        return imageObject;
    }

    /**
     * 创建网页消息对象。
     *
     * @return 网页消息对象。
     */
    private static WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.actionUrl = mShareUrl;
        // A fresh GUID for each share, so no two web page objects share an identity.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = "";
        mediaObject.description = "";

        // 设置缩略图
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.weixin_share_icon_news_card);
        mediaObject.setThumbImage(bitmap);
        mediaObject.defaultText = "";
        return mediaObject;
    }
}
