/*
 * Builds WeChat share messages and sends them through one static IWXAPI handle. Link shares carry
 * a web page with a thumbnail, and image shares carry a local file. regToWx must run first,
 * because it is the only place that assigns api and every send path calls api.sendReq on it. The
 * ShareType overload of handShareContent stores its arguments in the static fields and then calls
 * sendReq, which reads them back, so each new call replaces what the last one left. A true scene
 * flag posts to the timeline (WXSceneTimeline), and false posts to a chat session
 * (WXSceneSession).
 */
package cn.obnotra.iov.app.share.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.obnotra.iov.app.config.AppConfigs;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.mitenix.peldeno3.R;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

public class ShareWXFriendsUtils {
    public static String shareTitle;
    public static String shareContent;
    public static String shareUrl;

    /**
     * Null until regToWx runs, and reassigned on each regToWx call, including calls that end up
     * returning false.
     */
    private static IWXAPI api;
    private static Context mContext;
    private static boolean mShare;

    /**
     * Creates a fresh api for the configured app id and returns true only when WeChat is
     * installed, reports an API level at or above the 0x21020001 threshold, and registerApp
     * succeeds. Each failing check shows a toast and returns false, but api stays assigned either
     * way.
     */
    public static boolean regToWx(Context context) {
        boolean isRegister = false;
        api = WXAPIFactory.createWXAPI(context, AppConfigs.getInstance().getWeiXinAppId(), true);
        if (!api.isWXAppInstalled()) {
            ToastUtils.show(context, "请安装微信后，再分享...");
        } else if (api.getWXAppSupportAPI() < 0x21020001) {
            ToastUtils.showFailure(context, "您当前微信版本过低，不支持分享到微信朋友圈...");
        } else {
            isRegister = api.registerApp(AppConfigs.getInstance().getWeiXinAppId());
        }
        return isRegister;
    }

    /**
     * Stores every argument in the static fields, then sends only when the URL is non-null. An
     * empty URL passes this check, but sendReq then sends nothing because it tests with
     * TextUtils.isEmpty.
     */
    public static void handShareContent(Context context, String mShareTitle,
                                        String mShareContent, String mUrl,
                                        boolean isCircle, ShareUtils.ShareType shareType) {
        mContext = context;
        shareTitle = mShareTitle;
        shareContent = mShareContent;
        shareUrl = mUrl;
        mShare = isCircle;
        if (shareUrl != null) {
            sendReq(shareType);
        }
    }

    /**
     * Sends directly rather than through sendReq. Its parameters shadow the static fields, which
     * is why those fields are written and read through the class name.
     */
    public static void handShareContent(Context mContext, String shareTitle, String shareContent,
            String shareUrl, String shareImageUrl, boolean isShare) {
        ShareWXFriendsUtils.mContext = mContext;
        ShareWXFriendsUtils.shareTitle = shareTitle;
        ShareWXFriendsUtils.shareContent = shareContent;
        ShareWXFriendsUtils.shareUrl = shareUrl;
        mShare = isShare;
        if (!TextUtils.isEmpty(shareUrl)) {
            String url = shareUrl;
            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webPage);
            // Timeline posts get only a title, filled with the content text; chat shares get the
            // title plus the content as description.
            if (isShare) {
                msg.title = ShareWXFriendsUtils.shareContent;
            } else {
                msg.title = ShareWXFriendsUtils.shareTitle;
                msg.description = ShareWXFriendsUtils.shareContent;
            }

            // shareImageUrl is decoded as Base64 image bytes, not fetched. An empty value or a
            // null decode result leaves thumbData unset, so the default card image below is used.
            if (!TextUtils.isEmpty(shareImageUrl)) {
                byte[] data = ImageUtils.base64ToByteArray(shareImageUrl);
                if (data != null) {
                    msg.thumbData = data;
                }
            }

            // 没有可用的缩略图时，使用默认图片
            if (msg.thumbData == null) {
                Bitmap defaultShareBitmap = BitmapFactory
                        .decodeResource(mContext.getResources(), R.drawable.weixin_share_icon_news_card);
                msg.thumbData = ImageUtils
                        .bitmap2Bytes(defaultShareBitmap, Bitmap.CompressFormat.PNG);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // 0 发送好友
            // 1 朋友圈
            // 2 收藏
            req.scene = mShare ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            // The send result is only logged, so callers get no signal when the request is
            // refused.
            boolean result = api.sendReq(req);
            Log.d(ShareWXFriendsUtils.class.getSimpleName(), "share to wechat " + result);
        }

    }

    /**
     * Reads shareUrl, shareTitle, shareContent, mContext and mShare from the static fields, so
     * handShareContent must have stored them first. The thumbnail is the drawable ShareUtils maps
     * from shareType, compressed to PNG.
     */
    public static void sendReq(ShareUtils.ShareType shareType) {
        if (!TextUtils.isEmpty(shareUrl)) {
            String url = shareUrl;
            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webPage);
            msg.title = shareTitle;
            msg.description = shareContent;
            Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), ShareUtils.getDrawable(shareType));
            msg.thumbData = ImageUtils.bitmap2Bytes(thumb,
                    Bitmap.CompressFormat.PNG);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = mShare ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            boolean result = api.sendReq(req);
            Log.d(ShareWXFriendsUtils.class.getSimpleName(), "" + result);
        }
    }

    /**
     * Shares a local image file without touching the static share fields, taking the scene from
     * isCircle. A missing file shows a toast and sends nothing. Any exception, such as a null
     * picPath reaching the File constructor, is caught and printed.
     */
    public static void sharePic(Context context, String shareTitle, String shareContent,
            String picPath, boolean isCircle) {
        try {
            File file = new File(picPath);
            if (!file.exists()) {
                ToastUtils.showFailure(context, "分享图片不存在！");
            } else {
                WXImageObject imgObj = new WXImageObject();
                imgObj.setImagePath(picPath);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                msg.title = shareTitle;
                msg.description = shareContent;

                Bitmap bmp = BitmapFactory.decodeFile(picPath);
                // The thumbnail is forced to 300 by 300 pixels whatever the source aspect ratio,
                // and the full-size bitmap is recycled as soon as the scaled copy exists.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 300, 300, true);
                bmp.recycle();
                msg.thumbData = ImageUtils.bmpToByteArray(thumbBmp, true);
                // Integer division in KB: 33,791 bytes gives 32 and passes, while 33,792 bytes
                // gives 33 and aborts with a toast before any request is sent.
                if (msg.thumbData.length / 1024 > 32) {
                    ToastUtils.show(context, "您分享的图片过大");
                    return;
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = isCircle ? SendMessageToWX.Req.WXSceneTimeline
                        : SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
