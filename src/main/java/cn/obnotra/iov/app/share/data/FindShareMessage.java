/*
 * Share payload for a discovery item or a group, identified by mObjId and mObjType. Each external
 * channel goes through shareReq, which shows a blocking dialog and requests a title, URL, content,
 * picture and SMS text from the server. shareReq then dispatches on the channel code captured when
 * the request was made. In-app messaging returns false and the discovery channel does nothing
 * here; ActivityShareMessage overrides both.
 */
package cn.obnotra.iov.app.share.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ShareRequestTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

/**
 * mObjId = 组圈 或 发现id
 * mObjType = 1.发现;2.组圈
 */
public class FindShareMessage extends BaseSendMessage {

    /**
     * Following the class comment, 1 marks a discovery item and 2 a group; isGroupType tests for
     * 2.
     */
    private int mObjType;
    protected String mObjId;

    public boolean isGroupType() {
        return mObjType == 2;
    }

    public FindShareMessage(String mObjId, int mObjType) {
        this.mObjId = mObjId;
        this.mObjType = mObjType;
    }

    @Override
    public boolean shareByMessage(Context context, String groupId, String groupType) {
        return false;
    }

    @Override
    public void shareBySMS(Context context) {
        shareReq(context, SHARE_TO_SMS);
    }

    @Override
    public void shareByWeiXin(Context context, boolean isCircle) {
        shareReq(context, isCircle ? SHARE_TO_WEIXIN_FRIEND_CIRCLE : SHARE_TO_WEIXIN_FRIEND);
    }


    @Override
    public void shareByFind(Context context) {

    }

    @Override
    public void shareByQQ(Context context) {
        shareReq(context, SHARE_TO_QQ);

    }

    @Override
    public void shareByQzone(Context context) {
        shareReq(context, SHARE_TO_QZONE);

    }

    @Override
    public void shareByWeibo(Context context) {
        shareReq(context, SHARE_TO_WEIBO);
    }

    @Override
    public void shareByCopy(Context context) {
        shareReq(context,SHARE_TO_COPY_LINK);
    }

    private void shareReq(final Context context, final int shareType) {
        final BlockDialog bd = new BlockDialog(context);
        bd.show();

        // Sends the object id and type, a constant 3 and a null argument; the channel code is not
        // sent, only kept in the callback's closure.
        DiscoveryWebService.getInstance().shareRequest(true, mObjId, mObjType, 3, null, new MyAppServerTaskCallback<ShareRequestTask.QueryParams, ShareRequestTask.BodyJO, ShareRequestTask.ResJO>() {
            @Override
            public void onFailure(ShareRequestTask.QueryParams queryParams, ShareRequestTask.BodyJO bodyJO, ShareRequestTask.ResJO resJO) {
                bd.dismiss();
                ToastUtils.showFailure(context, resJO);
            }

            @Override
            public void onSuccess(ShareRequestTask.QueryParams queryParams, ShareRequestTask.BodyJO bodyJO, ShareRequestTask.ResJO resJO) {
                bd.dismiss();
                if (resJO != null && resJO.result != null) {

                    String title = resJO.result.title;
                    String url = resJO.result.url;
                    String content = resJO.result.content;
                    String image = resJO.result.pic;


                    // The switch has a case for each code passed in by the public share methods
                    // above.
                    switch (shareType) {
                        case SHARE_TO_SMS:
                            // SMS ignores the title, content and URL and uses the server's
                            // prepared smscontent.
                            sharetoSMS(context, resJO.result.smscontent);
                            break;
                        case SHARE_TO_WEIXIN_FRIEND:
                            shareToWechat(context, false, title, content, url, image);
                            break;
                        case SHARE_TO_WEIXIN_FRIEND_CIRCLE:
                            shareToWechat(context, true, title, content, url, image);
                            break;

                        case SHARE_TO_QQ:
                            // QQ and Qzone take a local file path, so getImagePath writes the
                            // picture to disk first; context must be an Activity.
                            ShareUtils.shareByQQ((Activity) context, title, content, url, getImagePath(context, image));

                            break;
                        case SHARE_TO_QZONE:
                            ArrayList<String> list = new ArrayList<>();
                            list.add(getImagePath(context, image));

                            ShareUtils.shareByQzone((Activity) context, title, content, url, list);
                            break;
                        case SHARE_TO_WEIBO:

                            // Discovery items get the title with the content in brackets; for
                            // example, title "Trip" and content "Great road" become "Trip【Great
                            // road】". Groups send the content alone.
                            if (mObjType == 1) {
                                content = title + "【" + content + "】";
                            }

                            ShareUtils.shareToWeiboByFind(context,url,content,image, ShareUtils.ShareType.FIND);

                            break;

                        case SHARE_TO_COPY_LINK:

                            ShareUtils.shareByCopy(context,url);

                            break;
                    }


                } else {
                    // A reply with no result shows the link-share failure text from application
                    // resources.
                    ToastUtils.showFailure(context, PeldenoApplication.getInstance().getString(R.string.link_share_failure));
                }

            }

            @Override
            public void onError(Throwable throwable) {

                bd.dismiss();
                ToastUtils.showError(context);

            }

            @Override
            public boolean acceptResp() {

                // Replies are dropped once a BaseActivity context is destroyed; any other context
                // always accepts them.
                if (context instanceof BaseActivity) {
                    return !((BaseActivity) context).isDestroyedCompat();
                }

                return true;
            }
        });
    }

    /**
     * Treats picUrl as base64 image data, decodes it and saves the bytes; with no picture, it
     * saves the default FIND image instead. The method returns whatever path ShareUtils reports.
     */
    private String getImagePath(Context context, String picUrl) {

        String picturePath;

        if (MyTextUtils.isNotEmpty(picUrl)) {
            byte data[] = ImageUtils.base64ToByteArray(picUrl);
            picturePath = ShareUtils.isSaveSuc(data);

        } else {
            picturePath = ShareUtils.isSaveSuc(context, ShareUtils.ShareType.FIND);
        }

        return picturePath;

    }

    private void sharetoSMS(Context context, String content) {
        // Opens the SMS composer through the smsto scheme with no recipient, with the body
        // prefilled through the sms_body extra.
        Intent intentSMS = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intentSMS.putExtra("sms_body", content);
        context.startActivity(intentSMS);
    }


    /**
     * Passes the picture string through unchanged, unlike QQ and Qzone; preferDisplay is true for
     * SHARE_TO_WEIXIN_FRIEND_CIRCLE and false for SHARE_TO_WEIXIN_FRIEND.
     */
    private void shareToWechat(final Context context, final boolean preferDisplay, final String title, final String content, final String url, final String picUrl) {

        ShareUtils.shareToWeiXinByFind(context, title, content, url, picUrl, preferDisplay);

    }

}
