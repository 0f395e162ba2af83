/*
 * Share payload for an activity item. In-app messaging builds an event-share message from the
 * stored title, picture, times, address and type. The discovery channel first fetches quote
 * details from the server and then opens the topic-publish screen with them. The object is created
 * with type 1, so the inherited external channels request share data for mObjId as a non-group
 * object, and isGroupType returns false.
 */
package cn.obnotra.iov.app.share.data;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QuoteActivityDetailTask;

public class ActivityShareMessage extends FindShareMessage {
    private String mActivityTitle;
    private String mPictureUrl;
    private String mActivityAddr;
    private long mStartTime;
    private long mEndTime;
    private ActivityTypeEnum mTopicTypeEnum;
    private String mQuoteId;

    /**
     * topicTypeEnum must not be null, since both shareByMessage and shareByFind read its type
     * string.
     */
    public ActivityShareMessage(String objId, String actTitle, String pictureUrl, String actAddr,
                                long startTime, long endTime, ActivityTypeEnum topicTypeEnum, String quoteId) {
        super(objId, 1);
        mActivityTitle = actTitle;
        mPictureUrl = pictureUrl;
        mActivityAddr = actAddr;
        mStartTime = startTime;
        mEndTime = endTime;
        mTopicTypeEnum = topicTypeEnum;
        mQuoteId = quoteId;
    }

    @Override
    public boolean shareByMessage(Context context, String groupId, String groupType) {


        // Addresses the message from the current user id to the given group, with a fixed
        // invitation line as its text; the controller's send result is returned unchanged.
        AppHelper appHelper = AppHelper.getInstance();
        String localId = appHelper.getUserId();
        Message msg = new OutgoingMessageFactory(localId, groupId, groupType)
                .createInstructEventShare(mActivityTitle, mPictureUrl, mStartTime, mEndTime,mActivityAddr,"很有意思的活动，快快加入吧～",mTopicTypeEnum.getType(),mObjId);
        return appHelper.getMessageController().sendMessage(localId, msg);
    }


    @Override
    public void shareByFind(Context context) {
        getQuoteTopicDetail(context, mTopicTypeEnum.mType);
    }


    /**
     * Shows a blocking dialog and asks the server for details of activity mObjId with the given
     * type string. On success it maps the reply into a CommentQuoteData of type view with data
     * type activity.
     */
    private void getQuoteTopicDetail(final Context context, final String type) {
        final BlockDialog bd = new BlockDialog(context);
        bd.show();

        final QuoteActivityDetailTask.Data data = new QuoteActivityDetailTask.Data();
        data.actid = mObjId;
        data.type = type;

        DiscoveryWebService.getInstance().getQuoteActivityDetail(true,data, new MyAppServerTaskCallback<QuoteActivityDetailTask.QueryParams, QuoteActivityDetailTask.BodyJO, QuoteActivityDetailTask.ResJO>() {
            @Override
            public void onSuccess(QuoteActivityDetailTask.QueryParams queryParams, QuoteActivityDetailTask.BodyJO bodyJO, QuoteActivityDetailTask.ResJO resJO) {
                bd.dismiss();
                // A success with no result only closes the dialog; nothing is published and no
                // toast is shown.
                if (resJO != null && resJO.result != null) {
                    CommentQuoteData data = new CommentQuoteData();
                    data.des = resJO.result.des;
                    data.data.url =  resJO.result.url;
                    data.type = "view";
                    data.data.type = "activity";

                    // The image is copied only when the server returned a non-empty one, so an
                    // empty string never replaces the quote's default.
                    if (!TextUtils.isEmpty(resJO.result.img) ) {
                        data.img = resJO.result.img;
                    }

                    // context must be a BaseActivity here, because it is cast to Activity to start
                    // publishing and to BaseActivity to pass its page info.
                    ActivityNavDiscovery.getInstance().startPublishTopic(((Activity) context), null, 5, data,
                            ((BaseActivity)context).getPageInfo());
                }
            }

            @Override
            public void onFailure(QuoteActivityDetailTask.QueryParams queryParams, QuoteActivityDetailTask.BodyJO bodyJO, QuoteActivityDetailTask.ResJO res) {
                bd.dismiss();
                ToastUtils.showFailure(context, res);
            }

            @Override
            public void onError(Throwable throwable) {
                bd.dismiss();
                ToastUtils.showError(context);
            }

            @Override
            public boolean acceptResp() {

                // Contexts that are not a BaseActivity cannot report destruction, so replies are
                // always accepted for them.
                if (context instanceof BaseActivity) {
                    return !((BaseActivity) context).isDestroyedCompat();
                }
                return true;
            }
        });

    }



    /**
     * Maps each kind of activity to the type string sent to the message factory and to the detail
     * request.
     */
    public enum ActivityTypeEnum {
        ONLINE_ACTIVITY_INTRO("online_activity_intro"),
        OFFLINE_ACTIVITY_INTRO( "offline_activity_intro"),
        CUSTOM_ACTIVITY_INTRO( "custom_activity_intro");

        private String mType;

        ActivityTypeEnum(String mType) {

            this.mType = mType;
        }

        public String getType() {
            return mType;
        }
    }

}
