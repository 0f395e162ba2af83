/*
 * Shares a drive report for a day, month, year or custom period, using a title, content, SMS text,
 * target URL and a view to capture that the caller supplies. The constructor maps the numeric date
 * type to a ShareUtils.ShareType, which decides which saved image QQ and Qzone look up and is
 * passed on to WeChat. Chat sharing builds a sentence from the car's display name and a period
 * string from getShareTime, then sends an instruct message with code C10030101. Weibo and the find
 * channel first render mCutView into the quote temp file through captureImage, and stop with an
 * error toast if there is no view or the save fails.
 */
package cn.obnotra.iov.app.share.data;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.Tools;
import cn.obnotra.iov.app.util.ViewUtils;

import java.util.ArrayList;

/**
 * 用车报告后的分享类
 */
public class SendDriveReportMsg extends BaseSendMessage {
    public static final int DATE_TYPE = 1;//本日类型 ShareUtils.ShareType.DRIVE_REPORT_DAY;
    public static final int MONTH_TYPE = 2;// 本月  ShareUtils.ShareType.DRIVE_REPORT_MONTH;
    public static final int YEAR_TYPE = 3;//本年  ShareUtils.ShareType.DRIVE_REPORT_YEAR;
    public static final int YEAR_CUSTOM_TYPE = 6; // ShareUtils.ShareType.DRIVE_REPORT_YEAR_CUSTOM
    /**
     * Stays DRIVE_REPORT_DAY when the constructor gets a date type other than 1, 2, 3 or 6, while
     * mDateType still stores the raw value.
     */
    ShareUtils.ShareType mShareType = ShareUtils.ShareType.DRIVE_REPORT_DAY;//本日

    private String mTitle;
    private String mContent;
    private String mSMSContent;
    private String mTargetUrl;
    private String mPicUrl;
    private String mCid;
    private int mDateType;//本日类型 1；本月 2 本年 3 6自定义 ShareUtils.ShareType.DRIVE_REPORT_YEAR_CUSTOM
    private String mShareId;
    private long mShareTime;
    /**
     * transient keeps the view out of Java serialization of this object. The view may be null,
     * which Weibo and find check before capturing.
     */
    private transient View mCutView;

    public SendDriveReportMsg(int dateType, String cid, final String targetUrl, final String SMSContent, final String title,
                              final String picUrl, final String content, long shareTime, String shareId, View shareImgView) {
        //时间戳类型 1：日 2：月 3：年 6：自定义
        mShareId = shareId;
        mShareTime = shareTime;
        mTargetUrl = targetUrl;
        mContent = content;
        mSMSContent = SMSContent;
        mPicUrl = picUrl;
        mTitle = title;
        mDateType = dateType;
        mCid = cid;
        mCutView = shareImgView;
        //1:DRIVE_REPORT_DAY, 2:DRIVE_REPORT_MONTH, 3:DRIVE_REPORT_YEAR, 6:DRIVE_REPORT_YEAR_CUSTOM
        if (dateType == DATE_TYPE) {
            mShareType = ShareUtils.ShareType.DRIVE_REPORT_DAY;
        } else if (dateType == MONTH_TYPE) {
            mShareType = ShareUtils.ShareType.DRIVE_REPORT_MONTH;
        } else if (dateType == YEAR_TYPE) {
            mShareType = ShareUtils.ShareType.DRIVE_REPORT_YEAR;
        } else if (dateType == YEAR_CUSTOM_TYPE) {
            mShareType = ShareUtils.ShareType.DRIVE_REPORT_YEAR_CUSTOM;
        }
    }

    @Override
    public boolean shareByMessage(final Context context, String teamId, String type) {
        String carName;
        carName = Tools.getCarDisplayNameById(mCid);
        String content;
        // Type "6" gets the request wording and any other type gets the statement wording; both
        // are then replaced when the share type is the custom year.
        if ("6".equals(type)) {
            content = carName + ",把" + getShareTime(mDateType) + "的用车报告分享一下。";
        } else {
            content = "我让" + carName + "把他" + getShareTime(mDateType) + "的用车报告分享给你。";
        }
        // Checks mShareType, which only date type 6 maps to, and overrides either wording chosen
        // above.
        if (mShareType == ShareUtils.ShareType.DRIVE_REPORT_YEAR_CUSTOM) {
            content = carName + "，分享一下" + getShareTime(mDateType) + "的用车详情回顾。";
        }
        final AppHelper appHelper = AppHelper.getInstance();
        final Message message = new OutgoingMessageFactory(appHelper.getUserId(), teamId, type)
                .createInstructDriveReportShare(content, mCid, mShareId, mDateType, "C10030101");
        return appHelper.getMessageController().sendMessage(appHelper.getUserId(), message);
    }

    @Override
    public void shareBySMS(Context context) {
        ShareUtils.shareBySMS(context, mSMSContent + mTargetUrl);
    }

    @Override
    public void shareByWeiXin(Context context, boolean type) {
        ShareUtils.shareToWeiXin(context, mTitle, mContent, mTargetUrl, type, mShareType);
    }

    @Override
    public void shareByFind(Context context) {
        getQuote(context);
    }

    @Override
    public void shareByQQ(Context context) {
        String localPath = ShareUtils.isSaveSuc(context,mShareType);
        if (MyTextUtils.isNotEmpty(localPath)) {
            ShareUtils.shareByQQ((Activity) context, mTitle, mContent, mTargetUrl,localPath);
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
            ShareUtils.shareByQzone((Activity)context,mTitle,mContent,mTargetUrl,picPath);
        }else{
            ToastUtils.showSavePicFail(context);
        }
    }

    @Override
    public void shareByWeibo(Context context){
        // The null test runs first, so captureImage never receives a null view; the image shared
        // is the quote temp file that captureImage wrote.
        if(mCutView != null && captureImage(context,mCutView,false)){
            ShareUtils.shareToWeibo(context,mTargetUrl, mContent,ImageUtils.getQuoteImageTempFilePath(context));
        }else{
            ToastUtils.showFailure(context,"分享出错");
        }
    }

    @Override
    public void shareByCopy(Context context){
        ShareUtils.shareByCopy(context,mTargetUrl);
    }

    /**
     * mShareTime is in seconds and is multiplied by 1000 for TimeUtils. The day type gives
     * year-month-day, the month type gives year-month, and both the year and custom types give
     * only the year. Any unknown type falls back to the day format.
     */
    private String getShareTime(int shareTimeType) {

        String timesString;
        switch (shareTimeType) {
            case DATE_TYPE:
                timesString = TimeUtils.getYYYYMMDDCN(mShareTime * 1000);
                break;
            case MONTH_TYPE:
                timesString = TimeUtils.getYYYYMMCN(mShareTime * 1000);
                break;
            case YEAR_TYPE:
                timesString = TimeUtils.getYYYYCN(mShareTime * 1000);
                break;
            case YEAR_CUSTOM_TYPE:
                timesString = TimeUtils.getYYYYCN(mShareTime * 1000);
                break;
            default:
                timesString = TimeUtils.getYYYYMMDDCN(mShareTime * 1000);
                break;
        }
        return timesString;
    }
    private void getQuote(final Context context) {
        if(null == mCutView){
            ToastUtils.showFailure(context,"分享出错");
            return;
        }
        // The same failure toast is shown for a missing view and for a failed capture.
        if(captureImage(context,mCutView,false)) {
            CommentQuoteData commentQuoteData = new CommentQuoteData();
            commentQuoteData.des = mContent;
            commentQuoteData.data.url = mTargetUrl;
            commentQuoteData.type = "view";
            commentQuoteData.data.type = "report";
            commentQuoteData.img = ImageUtils.getQuoteImageTempFilePath(context);
            // Needs a context that is both an Activity and a BaseActivity, since both casts are
            // made.
            ActivityNavDiscovery.getInstance().startPublishTopic((Activity) context, null, 5, commentQuoteData, ((BaseActivity) context).getPageInfo());
        }else{
            ToastUtils.showFailure(context,"分享出错");
        }
    }
    /**
     * Renders the view to a Bitmap through ViewUtils, saves it as the quote temp image and returns
     * the save result. Height is read from the view's width as well, so the capture is square: a
     * 1080-pixel-wide view gives 1080 by 1080, or 540 by 540 with isCenter, which halves both by
     * integer division.
     */
    public boolean captureImage(Context context, View cutView, boolean isCenter) {
        int width = cutView.getWidth();
        int height = cutView.getWidth();
        if (isCenter) {
            width /= 2;
            height /= 2;
        }
        final Bitmap bitmap = ViewUtils.getBitmapFromView(cutView, width, height);
        final boolean result = ImageUtils.saveQuoteImageTempFilePath(context, bitmap);
        return result;
    }
}
