/*
 * RecyclerView row showing an activity's browse, comment and like counts from a DetailCountEntity.
 * The like icon's Integer tag, 0 or 1, holds the shared like state: thumbUp reads it to pick a
 * like or cancel request, and the callbacks update it and the shown count after the server
 * replies. mThumbUpNumber is kept here separately and is changed right away on each tap, before
 * the reply, for the TopicInfoEvent posted to EventBusManager. Tapping the comment count posts a
 * CommentActivityEvent.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.discovery.activity.callback.CancelThumbUpTaskCallback;
import cn.obnotra.iov.app.discovery.activity.callback.ThumbUpTaskCallback;
import cn.obnotra.iov.app.discovery.activity.model.DetailCountEntity;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CommentActivityEvent;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.mitenix.peldeno3.R;

public class DetailDataHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.comment_number_tv)
    TextView mCommentsTv;

    @InjectView(R.id.thumb_up_layout)
    LinearLayout mThumbUpLayout;

    @InjectView(R.id.thumb_up_number_tv)
    TextView mThumbUpNumTv;

    @InjectView(R.id.thumb_up_iv)
    ImageView mThumbUpIv;

    @InjectView(R.id.browse_number_tv)
    TextView mScannsTv;

    @InjectView(R.id.empty_top_view)
    View mEmptyTopView;

    @InjectView(R.id.empty_bottom_view)
    View mEmptyBottomView;

    Context mContext;

    long mActivityId;
    /**
     * -1 means no entity has been bound yet. After the first bind the field only serves as that
     * marker, because thumbUp never updates it.
     */
    int mThumbUpState = -1;
    int mCommentNumber;
    /**
     * -1 until the first bind. After that, later binds leave it alone and only thumbUp changes it.
     */
    int mThumbUpNumber = -1;
    int mBrowseCnt = -1;

    public DetailDataHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        mContext = itemView.getContext();
        // A starting tag of 0 keeps the unboxing casts in bindData and thumbUp from hitting a null
        // tag before any bind.
        mThumbUpIv.setTag(0);
        ViewUtils.visible(mEmptyTopView, mEmptyBottomView);
    }

    public void bindData(DetailCountEntity entity) {

        // A null entity leaves every view and field as it was.
        if (null == entity) {
            return;
        }
        mActivityId = entity.activityId;
        mCommentNumber = entity.commentNumber;
        mBrowseCnt = entity.scanNumber;
        mScannsTv.setText(String.format(mContext.getResources().getString(R.string.topic_see_number), mBrowseCnt));
        mCommentsTv.setText(String.valueOf(mCommentNumber));
        // if not thumb up or cancel thumb up, don't reset value
        if (mThumbUpNumber == -1) {
            // Taken from the entity only on the first bind, so a rebind after taps does not
            // overwrite the locally adjusted count.
            mThumbUpNumber = entity.thumbUpNumber;
            mThumbUpNumTv.setText(String.valueOf(entity.thumbUpNumber)); // point number
        }
        // The server's like status becomes the tag only on the first bind. Later binds keep
        // whatever tag the callbacks set.
        if (mThumbUpState == -1) {
            mThumbUpState = entity.thumbUpStatus;// zan status  1-zan  0-not zan
            mThumbUpIv.setTag(mThumbUpState);
        }
        // The icon follows the tag, not mThumbUpState, so it shows the liked image once a like
        // callback has set the tag to 1.
        mThumbUpIv.setImageResource((Integer) mThumbUpIv.getTag() == 0 ? R.drawable
                .ico_thumb_up : R.drawable.ico_thumbed_up);

    }

    @OnClick(R.id.thumb_up_layout)
    void thumbUp() {
        // thumb up
        mThumbUpLayout.setEnabled(false);
        // The tag is read before any request reply arrives, so it reflects the state shown at tap
        // time.
        int tag = (int) mThumbUpIv.getTag();
        // Tag 1 means liked, so the tap cancels; any other value sends a like.
        if (tag == 1) {
            // thumb up is on ,cancel event
            // cancel thumb up
            DiscoveryWebService.getInstance()
                    .cancelZanActivity(true,
                            mActivityId,
                            new CancelThumbUpTaskCallback(mContext, mThumbUpIv, mThumbUpNumTv, mThumbUpLayout));
        } else {
            // thumb up is off ,thumb up event
            // add thumb up
            DiscoveryWebService.getInstance()
                    .zanActivity(true,
                            mActivityId,
                            new ThumbUpTaskCallback(mContext, mThumbUpIv, mThumbUpNumTv, mThumbUpLayout));

        }
        //  publish event for update list
        String snsTopicId = String.valueOf(mActivityId);
        // The event reports the inverse of the tapped state at once. For example, tag 0 with a
        // count of 5 gives status 1 and count 6.
        Integer thumbUpStatus = tag != 1 ? 1 : 0;
        // Each branch changes mThumbUpNumber in place and assigns the new value back to it, so the
        // field moves by exactly one.
        mThumbUpNumber = tag == 1 ? --mThumbUpNumber : ++mThumbUpNumber;
        Integer thumbUpCnt = mThumbUpNumber;
        Integer commentCnt = mCommentNumber;
        Integer browseCnt = mBrowseCnt;
        final TopicInfoEvent event = new TopicInfoEvent(TopicInfoEvent.VALUE_CURRENT_ACTIVITY_ACTIVITY_DETAIL,
                TopicInfoEvent.VALUE_EVENT_TYPE_UPDATE, snsTopicId, thumbUpStatus,
                thumbUpCnt, commentCnt, browseCnt);
        // Posted right after the request is started and before its reply, so listeners get the
        // expected counts even if the request later fails.
        EventBusManager.global()
                .post(event);
    }

    @OnClick(R.id.comment_number_tv)
    void commentActivity() {
        // Only raises the event; this holder does not open any comment screen itself.
        EventBusManager.global().post(new CommentActivityEvent(true));
    }
}
