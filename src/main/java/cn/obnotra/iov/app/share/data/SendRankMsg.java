/*
 * Builds and sends one ranking share over many channels: an in-app chat message, SMS, WeChat, QQ,
 * Qzone, Weibo, a copied link, or a new discovery topic that quotes the ranking. The four values
 * given to the constructor drive every channel. The rank share type string picks the message text,
 * the type code and the share title, and it is passed to ShareUtils to get the share type and
 * content. The QQ and Qzone channels first ask ShareUtils.isSaveSuc for a saved image path and
 * show a save-failure toast when none comes back. The discovery channel is asynchronous: it
 * fetches the rank detail from the server behind a blocking dialog and only then opens the topic
 * publisher.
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
import cn.obnotra.iov.app.webapi.task.QuoteRankDetailTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class SendRankMsg extends BaseSendMessage {
    private String mCarId;
    /**
     * Values "0" to "5" pick a ranking variant in the switches below. Null or any other value
     * falls through to the defaults.
     */
    private String mRankShareType;
    private String mShareUrl;
    private String mShareId;

    public SendRankMsg(String carId, String shareId, String shareUrl, String rankShareType) {
        this.mCarId = carId;
        this.mShareId = shareId;
        this.mShareUrl = shareUrl;
        this.mRankShareType = rankShareType;
    }

    /**
     * Picks a message text and type code from mRankShareType, sends the result through the app
     * message controller and returns what the controller reports. The text depends on both the
     * rank type and the conversation type. For example, rank type "1" in conversation "6" uses the
     * circle fuel text with code 10020102, while any other conversation gets the person-to-person
     * fuel text. A null or unrecognised rank type leaves text and code as empty strings, and the
     * message is still sent.
     */
    @Override
    public boolean shareByMessage(Context context, String targetId, String conversationType) {
        String str = "";
        String type = "";
        AppHelper appHelper = AppHelper.getInstance();
        // The car's display name is looked up once and put into whichever text variant is chosen.
        String carName = Tools.getCarDisplayNameById(mCarId);

        if (mRankShareType != null) {
            // "6" is the circle conversation type
            switch (mRankShareType) {
                case "0":
                    // Only rank type "0" uses this code. Types "1" to "5" all share 10020102.
                    type = "10020101";

                    if ("6".equals(conversationType)) {
                        str = MessageStrFactory.getP2CircleRankingListMsg(carName);
                    } else {
                        str = MessageStrFactory.getP2PRankingListMsg(carName);
                    }
                    break;
                case "1":
                    type = "10020102";

                    if ("6".equals(conversationType)) {
                        str = MessageStrFactory.getP2CircleRankingFuelMsg(carName);
                    } else {
                        str = MessageStrFactory.getP2PRankingFuelMsg(carName);
                    }
                    break;
                case "2":
                    type = "10020102";

                    if ("6".equals(conversationType)) {
                        str = MessageStrFactory.getP2CircleRankingMileageMsg(carName);
                    } else {
                        str = MessageStrFactory.getP2PRankingMileageMsg(carName);
                    }
                    break;
                case "3":
                    type = "10020102";

                    if ("6".equals(conversationType)) {
                        str = MessageStrFactory.getP2CircleRankingDrivingTimeMsg(carName);
                    } else {
                        str = MessageStrFactory.getP2PRankingDrivingTimeMsg(carName);
                    }
                    break;
                case "4":
                    type = "10020102";

                    if ("6".equals(conversationType)) {
                        str = MessageStrFactory.getP2CircleRankingSpeedMsg(carName);
                    } else {
                        str = MessageStrFactory.getP2PRankingSpeedMsg(carName);
                    }
                    break;
                case "5":
                    type = "10020102";

                    if ("6".equals(conversationType)) {
                        str = MessageStrFactory.getP2CircleRankingDriveActionMsg(carName);
                    } else {
                        str = MessageStrFactory.getP2PRankingDriveActionMsg(carName);
                    }
                    break;
            }
        }
        // The current user id is read here as the sender and read again for the send call below.
        Message message = new OutgoingMessageFactory(appHelper.getUserId(), targetId, conversationType)
                .createInstructRankShare(str, mCarId, mShareId, type);
        return appHelper.getMessageController().sendMessage(appHelper.getUserId(), message);

    }

    /**
     * The URL is appended directly to the rank share content, with no separator.
     */
    @Override
    public void shareBySMS(Context context) {
        ShareUtils.shareBySMS(context, ShareUtils.getPKOrRankShareContent(mRankShareType, false) + mShareUrl);
    }

    /**
     * Nothing is shared when ShareUtils finds no share type for mRankShareType. When shareToQuan
     * is true, the title is forced to the generic rank title.
     */
    @Override
    public void shareByWeiXin(Context context, boolean shareToQuan) {
        ShareUtils.ShareType type = ShareUtils.getPKOrRankShareType(mRankShareType, false);
        if (type != null) {
            String content = ShareUtils.getPKOrRankShareContent(mRankShareType, false);
            ShareUtils.shareToWeiXin(context, getShareTitle(mRankShareType, shareToQuan), content, mShareUrl,
                    shareToQuan, type);
        }
    }

    /**
     * Delegates to the asynchronous rank-detail fetch, which ends by opening the topic publisher.
     */
    @Override
    public void shareByFind(Context context) {
        getQuoteRankDetail(context);
    }

    /**
     * The context must be an Activity because of the cast. Without a saved image path only a
     * failure toast is shown.
     */
    @Override
    public void shareByQQ(Context context) {
        String temp = ShareUtils.isSaveSuc(context, ShareUtils.getPKOrRankShareType(mRankShareType, false));
        if (MyTextUtils.isNotEmpty(temp)) {
            ShareUtils.shareByQQ((Activity) context, getShareTitle(mRankShareType, false),
                    ShareUtils.getPKOrRankShareContent(mRankShareType, false), mShareUrl, temp);
        } else {
            ToastUtils.showSavePicFail(context);
        }
    }

    /**
     * Same flow as QQ, except the single saved image path is wrapped in a one-element list.
     */
    @Override
    public void shareByQzone(Context context) {
        String temp = ShareUtils.isSaveSuc(context, ShareUtils.getPKOrRankShareType(mRankShareType, false));
        if (MyTextUtils.isNotEmpty(temp)) {
            ArrayList<String> arr = new ArrayList<>();
            arr.add(temp);
            ShareUtils.shareByQzone((Activity) context, getShareTitle(mRankShareType, false),
                    ShareUtils.getPKOrRankShareContent(mRankShareType, false), mShareUrl, arr);
        } else {
            ToastUtils.showSavePicFail(context);
        }
    }

    /**
     * Skipped when there is no share type. It attaches the quote image temp file path rather than
     * a share type.
     */
    @Override
    public void shareByWeibo(Context context) {
        ShareUtils.ShareType type = ShareUtils.getPKOrRankShareType(mRankShareType, false);
        if (type != null) {
            String content = ShareUtils.getPKOrRankShareContent(mRankShareType, false);
            ShareUtils.shareToWeibo(context, mShareUrl, content, ImageUtils.getQuoteImageTempFilePath(context));
        }
    }

    @Override
    public void shareByCopy(Context context) {
        ShareUtils.shareByCopy(context, mShareUrl);
    }

    /**
     * Starts from the generic rank_share title. Only when shareToQuan is false do types "1" to "5"
     * replace it with a type-specific title. For example, ("3", false) gives drive_rank_share,
     * while ("3", true), ("0", false) and a null type all keep rank_share.
     */
    private String getShareTitle(String rankShareType, boolean shareToQuan) {
        String title = PeldenoApplication.getInstance().getString(R.string.rank_share);
        if (!shareToQuan) {
            if (rankShareType != null) {
                switch (rankShareType) {
                    case "0":
                        title = PeldenoApplication.getInstance().getString(R.string.rank_share);
                        break;
                    case "1":
                        title = PeldenoApplication.getInstance().getString(R.string.fuel_rank_share);
                        break;
                    case "2":
                        title = PeldenoApplication.getInstance().getString(R.string.mil_rank_share);
                        break;
                    case "3":
                        title = PeldenoApplication.getInstance().getString(R.string.drive_rank_share);
                        break;
                    case "4":
                        title = PeldenoApplication.getInstance().getString(R.string.speed_rank_share);
                        break;
                    case "5":
                        title = PeldenoApplication.getInstance().getString(R.string.comfort_rank_share);
                        break;
                }
            }
        }
        return title;
    }

    /**
     * Shows a BlockDialog and requests rank detail for mCarId with the share id and rank type. The
     * success, failure and error callbacks all dismiss the dialog. On success it builds a
     * CommentQuoteData from the server's description and URL, fixed "view"/"rank" types and the
     * quote image temp path, then opens topic publishing with value 5. The context must be a
     * BaseActivity because of the casts on that path.
     */
    private void getQuoteRankDetail(final Context context) {
        final BlockDialog blockDialog = new BlockDialog(context);
        blockDialog.show();
        QuoteRankDetailTask.Data data = new QuoteRankDetailTask.Data();
        data.shareid = mShareId;
        data.type = mRankShareType;
        DiscoveryWebService.getInstance().getRankDetail(true,mCarId,data, new MyAppServerTaskCallback<QuoteRankDetailTask.QueryParams, QuoteRankDetailTask.BodyJO, QuoteRankDetailTask.ResJO>() {
            @Override
            public void onSuccess(QuoteRankDetailTask.QueryParams queryParams, QuoteRankDetailTask.BodyJO bodyJO, QuoteRankDetailTask.ResJO resJO) {
                blockDialog.dismiss();
                // A response without a result dismisses the dialog silently: no toast and no
                // navigation.
                if (resJO != null && resJO.result != null) {
                    CommentQuoteData commentQuoteData = new CommentQuoteData();
                    commentQuoteData.des = resJO.result.des;
                    commentQuoteData.data.url = resJO.result.url;
                    commentQuoteData.type = "view";
                    commentQuoteData.data.type = "rank";
                    commentQuoteData.img = ImageUtils.getQuoteImageTempFilePath(context);
                    ActivityNavDiscovery.getInstance().startPublishTopic((Activity) context, null, 5, commentQuoteData, ((BaseActivity) context).getPageInfo());
                }
            }

            @Override
            public void onFailure(QuoteRankDetailTask.QueryParams queryParams, QuoteRankDetailTask.BodyJO bodyJO, QuoteRankDetailTask.ResJO resJO) {
                blockDialog.dismiss();
                ToastUtils.showFailure(context, resJO);
            }

            @Override
            public void onError(Throwable error) {
                blockDialog.dismiss();
                ToastUtils.showError(context);
            }

            // Returns false once a BaseActivity context reports that it is destroyed, and true for
            // any other kind of context.
            @Override
            public boolean acceptResp() {
                if (context instanceof BaseActivity) {
                    return !((BaseActivity) context).isDestroyedCompat();
                }
                return true;
            }
        });
    }
}
