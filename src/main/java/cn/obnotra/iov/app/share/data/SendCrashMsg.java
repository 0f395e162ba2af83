/*
 * Shares an accident playback, identified by car id and share id, to chat, WeChat, SMS, QQ, Qzone,
 * Weibo, the clipboard or a discovery topic. Its text comes from string resources: a fixed title,
 * a content line with the event date formatted from mTime, and for chat a request line with the
 * car's display name. The find channel first asks DiscoveryWebService for the restore data while a
 * blocking dialog is shown, and opens the topic editor only when the response carries a result. QQ
 * and Qzone need ShareUtils.isSaveSuc to return a non-empty local image path, and otherwise show a
 * save-failure toast.
 */
package cn.obnotra.iov.app.share.data;

import android.app.Activity;
import android.content.Context;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QuoteCrashRestoreTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

/**
 * 事故回放后的分享对接代码
 */
public class SendCrashMsg extends BaseSendMessage {
    private String mShareId;
    private String mCarId;
    private String mShareUrl;
    /**
     * Event time in seconds; getShareContent multiplies it by 1000 before formatting.
     */
    private long mTime;
    /**
     * Fixed for every instance. It selects which saved image isSaveSuc looks for and is passed on
     * to WeChat.
     */
    private final ShareUtils.ShareType mShareType = ShareUtils.ShareType.CRASH_BACK;

    public SendCrashMsg(String carId, String shareId, long time, String shareUrl) {
        mCarId = carId;
        mShareId = shareId;
        mShareUrl = shareUrl;
        mTime = time;
    }

    /**
     * Builds a crash-back news message from the request text, car id and share id, with teamId and
     * type as the destination, and returns whatever the message controller's sendMessage reports.
     */
    @Override
    public boolean shareByMessage(Context context, String teamId, String type) {
        AppHelper appHelper = AppHelper.getInstance();
        String userId = AppHelper.getInstance().getUserId();
        Message message = new OutgoingMessageFactory(userId, teamId, type)
                .createCrashBackNews(getReqShareContent(), mCarId, mShareId);
        return appHelper.getMessageController().sendMessage(userId, message);
    }

    @Override
    public void shareByWeiXin(Context context, boolean type) {
        ShareUtils.shareToWeiXin(context, getShareTitle(), getShareContent(mTime), mShareUrl, type, mShareType);
    }

    @Override
    public void shareByFind(Context context) {
        getCrashRestoreData(context);
    }

    @Override
    public void shareBySMS(Context context) {
        ShareUtils.shareBySMS(context, getShareContent(mTime) + mShareUrl);
    }
    @Override
    public void shareByQQ(Context context) {
        String localPath = ShareUtils.isSaveSuc(context,mShareType);
        if (MyTextUtils.isNotEmpty(localPath)) {
            ShareUtils.shareByQQ((Activity) context, getShareTitle(), getShareContent(mTime), mShareUrl,localPath);
        } else {
            ToastUtils.showSavePicFail(context);
        }
    }

    @Override
    public void shareByQzone(Context context) {
        String localPath = ShareUtils.isSaveSuc(context,mShareType);
        if (MyTextUtils.isNotEmpty(localPath)){
            ArrayList<String> picPath = new ArrayList<>();
            picPath.add(localPath);
            ShareUtils.shareByQzone((Activity)context,getShareTitle(),getShareContent(mTime),mShareUrl,picPath);
        }else{
            ToastUtils.showSavePicFail(context);
        }
    }

    /**
     * Hands over the quote temp file path, but this method writes nothing to that path, so it
     * shares whatever file is already there.
     */
    @Override
    public void shareByWeibo(Context context){
        ShareUtils.shareToWeibo(context,mShareUrl,getShareContent(mTime),ImageUtils.getQuoteImageTempFilePath(context));
    }

    @Override
    public void shareByCopy(Context context){
        ShareUtils.shareByCopy(context,mShareUrl);
    }

    private String getShareTitle() {
        return PeldenoApplication.getInstance().getString(R.string.crash_share_title);
    }
    /**
     * Converts seconds to milliseconds for TimeUtils.getDate. For example, time 1600000000 becomes
     * 1600000000000 ms, is rendered with the yyyy年MM月dd日 pattern and is then inserted into the
     * crash_share_content format.
     */
    private String getShareContent(long time) {
        return String.format(PeldenoApplication.getInstance().getString(R.string.crash_share_content), TimeUtils.getDate(time * 1000, "yyyy年MM月dd日"));
    }
    /**
     * Looks up the car by the current user id and mCarId and puts its display name into
     * req_crash_share_content. This needs getCarInfo to return a car for that pair.
     */
    private String getReqShareContent() {
        final AppHelper appHelper = AppHelper.getInstance();
        CarInfo mCarInfo = appHelper.getCarData().getCarInfo(appHelper.getUserId(), mCarId);
        String carName = mCarInfo.getDisplayName();
        return String.format(PeldenoApplication.getInstance().getString(R.string.req_crash_share_content), carName);
    }

    private void getCrashRestoreData(final Context context){
        // The dialog is dismissed as the first step of each of onSuccess, onFailure and onError.
        final BlockDialog blockDialog = new BlockDialog(context);
        blockDialog.show();
        QuoteCrashRestoreTask.Data data = new QuoteCrashRestoreTask.Data();
        data.shareid = mShareId;
        DiscoveryWebService.getInstance().getCrashRestore(true, mCarId, data, new MyAppServerTaskCallback<QuoteCrashRestoreTask.QueryParams, QuoteCrashRestoreTask.BodyJO, QuoteCrashRestoreTask.ResJO>() {
            @Override
            public boolean acceptResp() {
                // Returns false only when the context is a BaseActivity that reports itself
                // destroyed; any other context accepts the response.
                return !(context instanceof BaseActivity) || !((BaseActivity) context).isDestroyedCompat();
            }

            @Override
            public void onSuccess(QuoteCrashRestoreTask.QueryParams query, QuoteCrashRestoreTask.BodyJO body, QuoteCrashRestoreTask.ResJO res) {
                blockDialog.dismiss();
                // When res or res.result is null, the dialog closes and nothing else happens, with
                // no toast.
                if (null != res && null != res.result) {
                    CommentQuoteData commentQuoteData = new CommentQuoteData();
                    commentQuoteData.des = res.result.des;
                    commentQuoteData.data.url = res.result.url;
                    commentQuoteData.type = "view";
                    commentQuoteData.data.type = "crash";
                    commentQuoteData.img = ImageUtils.getQuoteImageTempFilePath(context);
                    // Casts the context to BaseActivity both for the launch and for the PageInfo,
                    // so this path requires the caller's context to be a BaseActivity.
                    ActivityNavDiscovery.getInstance().startPublishTopic((BaseActivity) context, null, 5, commentQuoteData, ((BaseActivity) context).getPageInfo());
                }
            }
            @Override
            public void onFailure(QuoteCrashRestoreTask.QueryParams query, QuoteCrashRestoreTask.BodyJO body, QuoteCrashRestoreTask.ResJO res) {
                blockDialog.dismiss();
                ToastUtils.showFailure(context, res);
            }
            @Override
            public void onError(Throwable cause) {
                blockDialog.dismiss();
                ToastUtils.showError(context);
            }
        });
    }
}
