/*
 * Shows the footer of a topic detail and lets the user toggle a praise. The footer holds an
 * optional distance from the last saved location, the publish time, and the view, praise and
 * comment counts. The constructor injects the views and reads the location once. bindData keeps
 * the TopicDetailBottom it is given, and setPraiseClick later changes that same object's zan and
 * praiseNum, sends the request, and after a delay shows the new count and posts a TopicInfoEvent.
 * A comment tap only posts a CommentClickEvent.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.discovery.topic.data.TopicDetailBottom;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CommentClickEvent;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.util.AnimationUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

public class VHForDetailBottom extends RecyclerView.ViewHolder {

    private Context mContext;
    @InjectView(R.id.topic_distance_tv)
    TextView mDistanceTv;
    @InjectView(R.id.dist_and_time_divider_line)
    View mDividerView;
    @InjectView(R.id.publish_topic_time_tv)
    TextView mPublishTopicTimeTv;
    @InjectView(R.id.browse_number_tv)
    TextView mSeeNumberTv;
    @InjectView(R.id.comment_number_tv)
    TextView mCommentNumberTv;
    @InjectView(R.id.thumb_up_iv)
    ImageView mPraiseImage;
    @InjectView(R.id.thumb_up_number_tv)
    TextView mPraiseNumberTv;

    /**
     * Set by bindData and shared with setPraiseClick, which edits its praise fields in place, so
     * the caller's object sees the new values.
     */
    private TopicDetailBottom mBottomInfo;
    private PeldenoMapLatLng mPeldenoLatLng;

    /**
     * The last saved location is read once here. If none is stored, mPeldenoLatLng stays null and
     * bindData never shows a distance for this holder.
     */
    public VHForDetailBottom(Context context,View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        mContext = context;
        PeldenoMapLatLng locationData = SharedPreferencesUtils.getLastLoc(mContext);
        if (locationData != null) {
            mPeldenoLatLng = new PeldenoMapLatLng(locationData.lat, locationData.lng);
        }
    }

    public void bindData(TopicDetailBottom bottomInfo){
        if (bottomInfo == null){
            return;
        }
        mBottomInfo = bottomInfo;
        // Distance, divider and time are reset first because a recycled holder may still show the
        // previous item's values. Only the promulgatorType "1" path with a non-empty distance
        // string shows them again.
        ViewUtils.gone(mDistanceTv,mDividerView);
        mPublishTopicTimeTv.setText("");
        if ("1".equals(bottomInfo.promulgatorType)){
            String distanceStr = "";
            if (mPeldenoLatLng != null){
                distanceStr = TopicDataUtil.getDistance(mPeldenoLatLng,bottomInfo.lat,bottomInfo.lng);
            }
            if (MyTextUtils.isNotEmpty(distanceStr)){
                mDistanceTv.setText(distanceStr);
                ViewUtils.visible(mDistanceTv,mDividerView);
            }
        }
        mPublishTopicTimeTv.setText(TimeUtils.getDisplayTime(bottomInfo.promulgateTime));
        // zan equal to 1 shows the filled icon; any other value, 0 included, shows the outline
        // icon.
        if (1 == bottomInfo.zan){
            mPraiseImage.setImageResource(R.drawable.ico_thumbed_up);
        } else {
            mPraiseImage.setImageResource(R.drawable.ico_thumb_up);
        }

        // The topic_see_number format string receives seeNum as its argument.
        mSeeNumberTv.setText(String.format(mContext.getResources().getString(R.string.topic_see_number),bottomInfo.seeNum));
        mPraiseNumberTv.setText(String.valueOf(bottomInfo.praiseNum));
        mCommentNumberTv.setText(String.valueOf(bottomInfo.commentNum));
    }

    @OnClick(R.id.thumb_up_number_tv)
    void setPraiseClick(){
        // Before bindData or while offline, nothing happens: no request is sent and no count
        // changes.
        if (mBottomInfo != null && AppHelper.getInstance().getNetworkManager().isNetworkConnected()) {
            // Clicks stay off until the delayed runnable turns them back on, so repeated taps
            // during the animation cannot send a second request.
            mPraiseNumberTv.setClickable(false);
            int delayedTime;
            // zan 0 means not yet praised. With praiseNum 5 it becomes 6, and the label updates
            // after 1200 ms. Any other zan cancels instead: 5 becomes 4, and the label updates
            // after 300 ms.
            if (mBottomInfo.zan == 0) {
                PeldenoStatsCommonAgent.onADEvent(mContext, "ad3023", mBottomInfo.topicId);
                AnimationUtils.thumbUpAnim(mPraiseImage);
                DiscoveryWebService.getInstance().praiseTopic(true, mBottomInfo.topicId,mBottomInfo.promulgatorId,
                        mBottomInfo.promulgatorType,null);
                mBottomInfo.zan = 1;
                ++mBottomInfo.praiseNum;
                delayedTime = 1200;
            } else {
                AnimationUtils.cancelThumbUpAnim(mPraiseImage);
                DiscoveryWebService.getInstance().cancelPraise(true, mBottomInfo.topicId, null);
                mBottomInfo.zan = 0;
                --mBottomInfo.praiseNum;
                delayedTime = 300;
            }
            // A Handler made with no arguments uses the calling thread's looper, here the thread
            // running the click, so the runnable can update the views.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // mBottomInfo is read when the delay ends, so the label and the event carry
                    // the changed zan and praiseNum for subscribers showing the same topic.
                    mPraiseNumberTv.setText(String.valueOf(mBottomInfo.praiseNum));
                    EventBusManager.global().post(new TopicInfoEvent(TopicInfoEvent.VALUE_CURRENT_ACTIVITY_TOPIC_DETAIL, TopicInfoEvent.VALUE_EVENT_TYPE_UPDATE, mBottomInfo.topicId, mBottomInfo.zan, mBottomInfo.praiseNum, null, null));
                    mPraiseNumberTv.setClickable(true);
                }
            }, delayedTime);
        }
    }

    @OnClick(R.id.comment_number_tv)
    void setCommentClick(){
        EventBusManager.global().post(new CommentClickEvent());
    }
}
