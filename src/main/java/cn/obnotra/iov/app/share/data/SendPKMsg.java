/*
 * Shares a PK result, whose kind is given as a string code, through the same channels as the other
 * share classes. For the in-app chat message, that code and the chat's group type together choose
 * a text from MessageStrFactory. For external channels, ShareUtils maps the code to both a share
 * text and a share type. WeChat and Weibo are skipped when that type is null, and QQ and Qzone
 * also need a saved image for it. Posting to discovery first fetches PK details from the server
 * behind a blocking dialog, and opens the topic editor only when a result comes back.
 */
package cn.obnotra.iov.app.share.data;

import android.app.Activity;
import android.content.Context;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.chat.util.MessageStrFactory;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.Tools;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QuotePkDetailTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class SendPKMsg extends BaseSendMessage {

    private String mShareUrl;
    /**
     * PK kind code; shareByMessage handles "1" through "5", and ShareUtils uses the same code to
     * pick the external share text and type.
     */
    private String mPkShareType;
    private String mShareId;
    private String mCarId;

    public SendPKMsg(String carId, String shareId, String url, String pkShareType) {
        mCarId = carId;
        mShareId = shareId;
        mShareUrl = url;
        mPkShareType = pkShareType;
    }

    @Override
    public boolean shareByMessage(Context context, String chatId, String groupType) {
        // This stays empty when the code is null or not one of the five handled values, and the
        // chat message is then still sent with empty text.
        String pushContent = "";

        String mCarDisplayName = Tools.getCarDisplayNameById(mCarId);
        // A null code would throw in a string switch, so it is checked before the switch.
        if (mPkShareType != null) {
            // Each case picks between two MessageStrFactory texts: the P2Circle variant when
            // groupType is "6", the P2P variant otherwise. For example, code "2" in a group of
            // type "6" uses getP2CirclePkMileageMsg.
            switch (mPkShareType) {
                case "4":
                    if ("6".equals(groupType)) {
                        pushContent = MessageStrFactory.getP2CirclePkSpeedMsg(mCarDisplayName);
                    } else {
                        pushContent = MessageStrFactory.getP2PPkSpeedMsg(mCarDisplayName);
                    }
                    break;
                case "5":
                    if ("6".equals(groupType)) {
                        pushContent = MessageStrFactory.getP2CirclePkDriveActionMsg(mCarDisplayName);
                    } else {
                        pushContent = MessageStrFactory.getP2PPkDriveActionMsg(mCarDisplayName);
                    }

                    break;
                case "3":
                    if ("6".equals(groupType)) {
                        pushContent = MessageStrFactory.getP2CirclePkDrivingTimeMsg(mCarDisplayName);
                    } else {
                        pushContent = MessageStrFactory.getP2PPkDrivingTimeMsg(mCarDisplayName);
                    }
                    break;
                case "1":
                    if ("6".equals(groupType)) {
                        pushContent = MessageStrFactory.getP2CirclePkFuelMsg(mCarDisplayName);
                    } else {
                        pushContent = MessageStrFactory.getP2PPkFuelMsg(mCarDisplayName);
                    }
                    break;
                case "2":
                    if ("6".equals(groupType)) {
                        pushContent = MessageStrFactory.getP2CirclePkMileageMsg(mCarDisplayName);
                    } else {
                        pushContent = MessageStrFactory.getP2PPkMileageMsg(mCarDisplayName);
                    }
                    break;
                default:

                    break;
            }
        }

        final AppHelper appHelper = AppHelper.getInstance();

        // The chat message carries the chosen text with the car id and share id, and the
        // controller's send result is returned.
        Message sendMessage = new OutgoingMessageFactory(appHelper.getUserId(), chatId, groupType)
                .createInstructPkShare(pushContent, mCarId, mShareId, "10020157");

        return appHelper.getMessageController().sendMessage(appHelper.getUserId(), sendMessage);
    }

    @Override
    public void shareBySMS(Context context) {
        // The SMS is the mapped PK share text with the share URL appended directly after it.
        ShareUtils.shareBySMS(context, ShareUtils.getPKOrRankShareContent(mPkShareType, true) + mShareUrl);
    }

    @Override
    public void shareByWeiXin(Context context, boolean isFriendsCircle) {

        // If the code maps to no share type, nothing is shared to WeChat and the user gets no
        // message.
        ShareUtils.ShareType shareType = ShareUtils.getPKOrRankShareType(mPkShareType, true);

        if (shareType != null) {
            ShareUtils.shareToWeiXin(context, getShareTitle(), ShareUtils.getPKOrRankShareContent(mPkShareType, true), mShareUrl, isFriendsCircle, shareType);
        }
    }

    @Override
    public void shareByFind(Context context) {
        getQuotePkDetail(context);
    }

    @Override
    public void shareByQQ(Context context) {
        // The saved image is looked up for the mapped share type; when no path comes back, this
        // returns without sharing or showing a toast.
        String qqPicPath = ShareUtils.isSaveSuc(context, ShareUtils.getPKOrRankShareType(mPkShareType, true));
        if (MyTextUtils.isNotEmpty(qqPicPath)) {
            ShareUtils.shareByQQ((Activity) context, getShareTitle(), ShareUtils.getPKOrRankShareContent(mPkShareType, true), mShareUrl, qqPicPath);
        }
    }

    @Override
    public void shareByQzone(Context context) {
        String qQzoneShareImgpathUri = ShareUtils.isSaveSuc(context, ShareUtils.getPKOrRankShareType(mPkShareType, true));
        if (MyTextUtils.isNotEmpty(qQzoneShareImgpathUri)) {
            ArrayList<String> list = new ArrayList<>();
            list.add(qQzoneShareImgpathUri);
            ShareUtils.shareByQzone((Activity) context, getShareTitle(), ShareUtils.getPKOrRankShareContent(mPkShareType, true), mShareUrl, list);
        }
    }

    @Override
    public void shareByWeibo(Context context) {
        ShareUtils.ShareType shareType = ShareUtils.getPKOrRankShareType(mPkShareType, true);
        if (shareType != null) {
            // This Weibo call passes the quote image temp path in place of a share type, so it
            // relies on that image already being written.
            ShareUtils.shareToWeibo(context, mShareUrl, ShareUtils.getPKOrRankShareContent(mPkShareType, true), ImageUtils.getQuoteImageTempFilePath(context));
        }
    }

    @Override
    public void shareByCopy(Context context) {
        ShareUtils.shareByCopy(context, mShareUrl);
    }

    private String getShareTitle() {
        // The title comes from the pk_share string resource, read through the application instance
        // rather than the passed context.
        return PeldenoApplication.getInstance().getString(R.string.pk_share);
    }

    private void getQuotePkDetail(final Context context) {
        // The blocking dialog is dismissed in each of onSuccess, onFailure and onError, so each
        // response path frees the UI.
        final BlockDialog blockDialog = new BlockDialog(context);
        blockDialog.show();
        // The request body carries the share id and the PK kind code, and the car id is passed
        // separately to getPkDetail.
        QuotePkDetailTask.Data data = new QuotePkDetailTask.Data();
        data.shareid = mShareId;
        data.type = mPkShareType;

        DiscoveryWebService.getInstance().getPkDetail(true, mCarId, data, new MyAppServerTaskCallback<QuotePkDetailTask.QueryParams, QuotePkDetailTask.BodyJO, QuotePkDetailTask.ResJO>() {
            @Override
            public void onSuccess(QuotePkDetailTask.QueryParams queryParams, QuotePkDetailTask.BodyJO bodyJO, QuotePkDetailTask.ResJO resJO) {
                blockDialog.dismiss();
                // With a null response or a null result, the dialog closes and nothing else
                // happens, and no toast is shown.
                if (resJO != null && resJO.result != null) {
                    CommentQuoteData commentQuoteData = new CommentQuoteData();
                    // Description and URL come from the server result, while the image is the
                    // local quote temp file.
                    commentQuoteData.des = resJO.result.des;
                    commentQuoteData.data.url = resJO.result.url;
                    commentQuoteData.type = "view";
                    commentQuoteData.data.type = "pk_share";
                    commentQuoteData.img = ImageUtils.getQuoteImageTempFilePath(context);
                    // The context must be a BaseActivity for the cast that supplies page info.
                    ActivityNavDiscovery.getInstance().startPublishTopic((Activity) context, null,
                            5, commentQuoteData,
                            ((BaseActivity) context).getPageInfo());
                }
            }

            @Override
            public void onFailure(QuotePkDetailTask.QueryParams queryParams, QuotePkDetailTask.BodyJO bodyJO, QuotePkDetailTask.ResJO resJO) {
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
                // This reports false only for a BaseActivity that isDestroyedCompat marks as
                // destroyed; any other context always reports true.
                if (context instanceof BaseActivity) {
                    return ((BaseActivity) context).isDestroyedCompat() ? false : true;
                } else {
                    return true;
                }
            }
        });
    }
}
