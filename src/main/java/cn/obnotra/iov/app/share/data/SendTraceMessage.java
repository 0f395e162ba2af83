/*
 * Shares a car's driving track, either a history trace or a directions route, through several
 * channels. Chat sharing builds an outgoing instruct message from the stored car id, time range,
 * trace id and instruct, and hands it to the message controller. Link channels first ask
 * ChatWebService for a share URL, store it in mShareUrl, then dispatch on an integer channel code
 * to SMS, WeChat, QQ, Qzone, Weibo or copy. The Discovery path asks DiscoveryWebService for quote
 * data and opens the topic publishing screen. Every network path uses one lazily created
 * BlockDialog, shown before the request and dismissed in each callback.
 */
package cn.obnotra.iov.app.share.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.car.track.data.TrackInfo;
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
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QuoteHistoryTrackTask;
import cn.obnotra.iov.app.webapi.task.QuoteMergeTrackTask;
import cn.obnotra.iov.app.webapi.task.ShareTrackTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

/**
 * All fields except mShareUrl and mBlockDialog are set in the constructor, and only those two are
 * assigned later inside this class; mShareType is public, so outside code can still change it.
 */
public class SendTraceMessage extends BaseSendMessage {
    private String mCarId;
    private long mStartTimeEdit;
    private long mEndTimeEdit;
    /**
     * The dialog is created with the Context of the first link or Discovery share and then reused,
     * so later shares show it on that first Context even when a different one is passed in.
     */
    private BlockDialog mBlockDialog;
    private String mTraceId;
    private String mStartPlace;
    private String mEndPlace;
    private String mInstruct;
    /**
     * This drives the share title, the content wording ("路线" or "轨迹"), which Discovery request is
     * made, and the type passed to ShareUtils when it saves images.
     */
    public ShareUtils.ShareType mShareType;
    /**
     * Link and quote requests read the trip statistics from this without a null check, so it must
     * be non-null before any of them runs.
     */
    private TrackInfo mTrackInfo;
    /**
     * This is assigned only after a link request succeeds and before the channel dispatch, and the
     * channel helpers read it, so they must run after that assignment.
     */
    private String mShareUrl;
    /**
     * When true, Discovery sharing uses the merge-track request whatever mShareType is.
     */
    private boolean isMergerList;

    public SendTraceMessage(TrackListActivity.StartType startType, long startTimeEdit, long endTimeEdit,
                            String traceId, String carId, TrackInfo trackInfo, String startPlace, String endPlace,
                            String instruct, boolean isMergerList) {
        mStartTimeEdit = startTimeEdit;
        mEndTimeEdit = endTimeEdit;
        mTraceId = traceId;
        mCarId = carId;
        mTrackInfo = trackInfo;
        mStartPlace = startPlace;
        mEndPlace = endPlace;
        mInstruct = instruct;
        this.isMergerList = isMergerList;
        // Only DIRECTING_WAY maps to SHOW_WAY. Every other start type, including null, becomes
        // HISTORY_TRACE.
        mShareType = TrackListActivity.StartType.DIRECTING_WAY == startType ? ShareUtils.ShareType.SHOW_WAY :
                ShareUtils.ShareType.HISTORY_TRACE;
    }


    @Override
    public boolean shareByMessage(Context context, String chatId, String chatType) {
        // No network round trip happens here: the result of sendMessage is returned directly, and
        // context is unused.
        return send(chatId, chatType);
    }

    @Override
    public void shareBySMS(final Context context) {
        // Channel code 1 is dispatched to the SMS intent in ShareTrackByLink's success callback.
        ShareTrackByLink(1, context);
    }

    @Override
    public void shareByWeiXin(final Context context, final boolean isCircle) {
        // Code 3 is used when isCircle is true and 2 otherwise. Both reach shareToWeiXin with the
        // matching flag.
        ShareTrackByLink(isCircle ? 3 : 2, context);
    }

    @Override
    public void shareByFind(final Context context) {
        // The get* request methods call show on mBlockDialog without creating it, so it must exist
        // before they run.
        if (mBlockDialog == null) {
            mBlockDialog = new BlockDialog(context);
        }
        // A merged list takes priority. Otherwise mShareType selects the request, and any other
        // share type does nothing.
        if (isMergerList) {
            getQuoteMergeTrack(context);
        } else {
            if (mShareType == ShareUtils.ShareType.HISTORY_TRACE) {
                getQuoteHistory(context);
            } else if (mShareType == ShareUtils.ShareType.SHOW_WAY) {
                getQuoteGivingDirections(context);
            }
        }
    }

    @Override
    public void shareByQQ(final Context context) {
        // Code 6 shares to QQ only if a share image can be saved first.
        ShareTrackByLink(6, context);
    }

    @Override
    public void shareByQzone(final Context context) {
        // Code 7 shares to Qzone, which has the same image-save check as QQ.
        ShareTrackByLink(7, context);
    }

    @Override
    public void shareByWeibo(final Context context) {
        // Code 8 shares to Weibo without the image-save check.
        ShareTrackByLink(8, context);
    }

    @Override
    public void shareByCopy(Context context) {
        // Code 9 copies the share URL.
        ShareTrackByLink(9, context);
    }

    private boolean send(String chatId, String type) {
        // The display name is used only in the message text; mCarId itself goes into the message
        // payload.
        String cid = Tools.getCarDisplayNameById(mCarId);
        String sendText;
        // A chat type of "6" selects the P2C wording. Any other value, including null, uses the
        // P2P wording.
        if ("6".equals(type)) {
            sendText = MessageStrFactory.getP2CCarHistoryPositionMyMsg(cid);
        } else {
            sendText = MessageStrFactory.getP2PCarHistoryPositionMyMsg(cid);
        }

        AppHelper appHelper = AppHelper.getInstance();
        // The same user id both creates and sends the message.
        Message message = new OutgoingMessageFactory(appHelper.getUserId(), chatId, type)
                .createInstructHistoryTrace(sendText, mCarId, mStartTimeEdit, mEndTimeEdit, mTraceId, mInstruct);
        return AppHelper.getInstance().getMessageController().sendMessage(appHelper.getUserId(), message);
    }

    private void ShareTrackByLink(final int type, final Context context) {
        if (mBlockDialog == null) {
            mBlockDialog = new BlockDialog(context);
        }
        // The dialog is shown before the request, and onFailure, onSuccess and onError each
        // dismiss it.
        mBlockDialog.show();
        // The request carries the time range, places and trip statistics, and the URL it returns
        // is what every channel shares.
        ChatWebService.getInstance().shareCarTrack(true, mCarId, mStartTimeEdit, mEndTimeEdit, mStartPlace, mEndPlace,
                mTrackInfo.mile, mTrackInfo.fuel, mTrackInfo.speed, mTrackInfo.mspeed, mTrackInfo.duration,
                new MyAppServerTaskCallback<ShareTrackTask.QueryParams, ShareTrackTask.ReqBodyJO, ShareTrackTask
                        .ResJO>() {
                    @Override
                    public void onFailure(ShareTrackTask.QueryParams queryParams, ShareTrackTask.ReqBodyJO reqBodyJO,
                                          ShareTrackTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(context, resJO);
                    }

                    @Override
                    public void onSuccess(ShareTrackTask.QueryParams queryParams, ShareTrackTask.ReqBodyJO reqBodyJO,
                                          ShareTrackTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // A success with no result or an empty url is reported as a link failure
                        // and no channel runs, so mShareUrl keeps its previous value.
                        if (resJO.result == null || TextUtils.isEmpty(resJO.result.url)) {
                            ToastUtils.showFailure(context, PeldenoApplication.getInstance().getString(R.string.link_share_failure));
                            return;
                        }

                        mShareUrl = resJO.result.url;
                        // The codes match the public callers: 1 SMS, 2 and 3 WeChat, 6 QQ, 7
                        // Qzone, 8 Weibo, 9 copy. Any other code does nothing.
                        switch (type) {
                            case 1:
                                shareTrackBySMS(context);
                                break;
                            case 2:
                                shareToWeiXin(context, false);
                                break;
                            case 3:
                                shareToWeiXin(context, true);
                                break;
                            case 6:
                                // If isSaveSuc returns an empty path, the QQ share is skipped and
                                // no message is shown.
                                String imagePathQQ = ShareUtils.isSaveSuc(context, mShareType);
                                if (MyTextUtils.isNotEmpty(imagePathQQ)) {
                                    // The cast requires the context to be an Activity.
                                    ShareUtils.shareByQQ((Activity) context, getShareTitle(), getShareContent(mStartPlace, mEndPlace), mShareUrl, imagePathQQ);
                                }
                                break;
                            case 7:
                                String imagePathQZ = ShareUtils.isSaveSuc(context, mShareType);
                                if (MyTextUtils.isNotEmpty(imagePathQZ)) {
                                    // Qzone takes a list of images, so the single saved path is
                                    // wrapped in one.
                                    ArrayList<String> imageList = new ArrayList<>();
                                    imageList.add(imagePathQZ);
                                    ShareUtils.shareByQzone((Activity) context, getShareTitle(), getShareContent(mStartPlace, mEndPlace), mShareUrl, imageList);
                                }
                                break;
                            case 8:
                                // Weibo is given the quote image temp path directly, without the
                                // isSaveSuc step used for QQ and Qzone.
                                ShareUtils.shareToWeibo(context, mShareUrl, getShareContent(mStartPlace, mEndPlace), ImageUtils.getQuoteImageTempFilePath(context));
                                break;
                            case 9:
                                ShareUtils.shareByCopy(context, mShareUrl);
                                break;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(context);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Unlike the Discovery callbacks, this casts context to BaseActivity
                        // without an instanceof check, so link sharing needs a BaseActivity
                        // context. It returns false once that activity reports it is destroyed.
                        return !((BaseActivity) context).isDestroyedCompat();
                    }
                });
    }

    private void shareToWeiXin(Context context, boolean isCircle) {
        // The circle share sends an empty content, so only the title and link go out. The other
        // WeChat share includes the route text.
        String content = isCircle ? "" : getShareContent(mStartPlace, mEndPlace);
        ShareUtils.shareToWeiXin(context, getShareTitle(), content, mShareUrl, isCircle, mShareType);
    }

    private String getShareTitle() {
        // SHOW_WAY uses the show-way title string, and every other share type uses the
        // history-trace title.
        String title = ShareUtils.ShareType.SHOW_WAY == mShareType ? PeldenoApplication.getInstance().getString(R.string.show_way_share) :
                PeldenoApplication.getInstance().getString(R.string.history_trace_share);
        return title;
    }

    private String getShareContent(String startPlace, String endPlace) {
        // A null or "--" place becomes "未知" before formatting. For example, start "A" and end "--"
        // on a history trace give "这是从A到未知的行驶轨迹，请查看。", and a SHOW_WAY share uses "路线" in place of
        // "轨迹".
        startPlace = null == startPlace || startPlace.equals("--") ? "未知" : startPlace;
        endPlace = null == endPlace || endPlace.equals("--") ? "未知" : endPlace;
        return "这是从" + startPlace + "到" + endPlace + "的行驶" + (ShareUtils.ShareType.SHOW_WAY == mShareType ? "路线" : "轨迹") + "，请查看。";
    }

    private void shareTrackBySMS(Context context) {
        // "smsto:" with no number opens an SMS composer with no recipient.
        Uri smsToUri = Uri.parse("smsto:");
        Intent intentMessage = new Intent(Intent.ACTION_SENDTO, smsToUri);
        // The URL is appended directly after the content text, with no separator.
        String content = getShareContent(mStartPlace, mEndPlace) + mShareUrl;
        intentMessage.putExtra("sms_body", content);
        context.startActivity(intentMessage);
    }

    private void getQuoteHistory(final Context context) {

        // The request is built from the constructor values and mTrackInfo. mBlockDialog must
        // already exist here, which shareByFind ensures.
        QuoteHistoryTrackTask.Data data = new QuoteHistoryTrackTask.Data();
        data.cid = mCarId;
        data.start = mStartTimeEdit;
        data.end = mEndTimeEdit;
        data.saddress = mStartPlace;
        data.eaddress = mEndPlace;
        data.hfuel = mTrackInfo.hfuel;
        data.mile = mTrackInfo.mile;
        data.traceid = mTraceId;
        data.duration = mTrackInfo.duration;
        data.speed = mTrackInfo.speed;
        data.mspeed = mTrackInfo.mspeed;

        mBlockDialog.show();
        DiscoveryWebService.getInstance().getQuoteHistory(true, mCarId, data,
                new MyAppServerTaskCallback<QuoteHistoryTrackTask.QueryParams, QuoteHistoryTrackTask.BodyJO,
                        QuoteHistoryTrackTask.ResJO>() {
                    @Override
                    public void onSuccess(QuoteHistoryTrackTask.QueryParams queryParams,
                                          QuoteHistoryTrackTask.BodyJO bodyJO, QuoteHistoryTrackTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // A success with a null body or result only closes the dialog and shows no
                        // message.
                        if (resJO != null && resJO.result != null) {
                            // The returned description and url are packed into a "view" quote with
                            // the quote image temp path. The context must be both an Activity and
                            // a BaseActivity for the publish call that follows.
                            CommentQuoteData commentQuoteData = new CommentQuoteData();
                            commentQuoteData.des = resJO.result.des;
                            commentQuoteData.data.url = resJO.result.url;
                            commentQuoteData.type = "view";
                            commentQuoteData.data.type = "historical_track";
                            commentQuoteData.img = ImageUtils.getQuoteImageTempFilePath(context);
                            ActivityNavDiscovery.getInstance().startPublishTopic((Activity) context, null,
                                    5, commentQuoteData, ((BaseActivity)context).getPageInfo());
                        }
                    }

                    @Override
                    public void onFailure(QuoteHistoryTrackTask.QueryParams queryParams,
                                          QuoteHistoryTrackTask.BodyJO bodyJO, QuoteHistoryTrackTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(context, resJO);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(context);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Any context that is not a BaseActivity always accepts; a destroyed
                        // BaseActivity returns false.
                        return (context instanceof BaseActivity) ? !((BaseActivity) context).isDestroyedCompat() : true;
                    }
                });
    }

    private void getQuoteGivingDirections(final Context context) {

        // This sends the same fields as getQuoteHistory, but through the directions request.
        QuoteHistoryTrackTask.Data data = new QuoteHistoryTrackTask.Data();
        data.cid = mCarId;
        data.start = mStartTimeEdit;
        data.end = mEndTimeEdit;
        data.saddress = mStartPlace;
        data.eaddress = mEndPlace;
        data.hfuel = mTrackInfo.hfuel;
        data.mile = mTrackInfo.mile;
        data.traceid = mTraceId;
        data.duration = mTrackInfo.duration;
        data.speed = mTrackInfo.speed;
        data.mspeed = mTrackInfo.mspeed;

        mBlockDialog.show();
        DiscoveryWebService.getInstance().getQuoteGivingDirections(true, mCarId, data, new MyAppServerTaskCallback<QuoteHistoryTrackTask.QueryParams, QuoteHistoryTrackTask.BodyJO,
                QuoteHistoryTrackTask.ResJO>() {
            @Override
            public void onSuccess(QuoteHistoryTrackTask.QueryParams queryParams,
                                  QuoteHistoryTrackTask.BodyJO bodyJO, QuoteHistoryTrackTask.ResJO resJO) {
                mBlockDialog.dismiss();
                if (resJO != null && resJO.result != null) {
                    CommentQuoteData commentQuoteData = new CommentQuoteData();
                    commentQuoteData.des = resJO.result.des;
                    commentQuoteData.data.url = resJO.result.url;
                    commentQuoteData.type = "view";
                    // The quote built here has the same form as getQuoteHistory's, including the
                    // "historical_track" data type.
                    commentQuoteData.data.type = "historical_track";
                    commentQuoteData.img = ImageUtils.getQuoteImageTempFilePath(context);
                    ActivityNavDiscovery.getInstance().startPublishTopic((Activity) context, null, 5, commentQuoteData,
                            ((BaseActivity)context).getPageInfo());
                }
            }

            @Override
            public void onFailure(QuoteHistoryTrackTask.QueryParams queryParams,
                                  QuoteHistoryTrackTask.BodyJO bodyJO, QuoteHistoryTrackTask.ResJO resJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(context, resJO);
            }

            @Override
            public void onError(Throwable e) {
                mBlockDialog.dismiss();
                ToastUtils.showError(context);
            }

            @Override
            public boolean acceptResp() {
                return (context instanceof BaseActivity) ? !((BaseActivity) context).isDestroyedCompat() : true;
            }
        });
    }

    private void getQuoteMergeTrack(final Context context) {

        // This uses the merge-track task's Data type but fills the same fields as the other quote
        // requests.
        QuoteMergeTrackTask.Data data = new QuoteMergeTrackTask.Data();
        data.cid = mCarId;
        data.start = mStartTimeEdit;
        data.end = mEndTimeEdit;
        data.saddress = mStartPlace;
        data.eaddress = mEndPlace;
        data.hfuel = mTrackInfo.hfuel;
        data.mile = mTrackInfo.mile;
        data.traceid = mTraceId;
        data.duration = mTrackInfo.duration;
        data.speed = mTrackInfo.speed;
        data.mspeed = mTrackInfo.mspeed;

        mBlockDialog.show();
        DiscoveryWebService.getInstance().getMergeTrack(true, mCarId, data,
                new MyAppServerTaskCallback<QuoteMergeTrackTask.QueryParams, QuoteMergeTrackTask.BodyJO,
                        QuoteMergeTrackTask.ResJO>() {
                    @Override
                    public void onSuccess(QuoteMergeTrackTask.QueryParams queryParams,
                                          QuoteMergeTrackTask.BodyJO bodyJO, QuoteMergeTrackTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        if (resJO != null && resJO.result != null) {
                            CommentQuoteData commentQuoteData = new CommentQuoteData();
                            commentQuoteData.des = resJO.result.des;
                            commentQuoteData.data.url = resJO.result.url;
                            commentQuoteData.type = "view";
                            // This differs from the other quote builders only in its "merge_track"
                            // data type.
                            commentQuoteData.data.type = "merge_track";
                            commentQuoteData.img = ImageUtils.getQuoteImageTempFilePath(context);
                            ActivityNavDiscovery.getInstance().startPublishTopic((Activity) context, null, 5, commentQuoteData,
                                    ((BaseActivity)context).getPageInfo());
                        }
                    }

                    @Override
                    public void onFailure(QuoteMergeTrackTask.QueryParams queryParams,
                                          QuoteMergeTrackTask.BodyJO bodyJO, QuoteMergeTrackTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(context, resJO);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(context);
                    }

                    @Override
                    public boolean acceptResp() {
                        return (context instanceof BaseActivity) ? !((BaseActivity) context).isDestroyedCompat() : true;
                    }
                });
    }
}
