/*
 * Fills one activity card in a RecyclerView list and turns taps on it into navigation, statistics
 * events and like requests. The constructor injects the views, sets up the horizontal avatar strip
 * and adds a card-wide click that opens the activity intro screen. bindData, or the slimmer
 * bindForSearch, copies an ActivityResJo into the views and keeps its id and type in fields that
 * every click handler later sends. bindData also stores the like state as the icon's tag, which
 * thumbUp reads to choose between liking and cancelling. Navigation casts the item view's context
 * to BaseActivity, so the view must be inflated from one.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.ActivitiesActivity;
import cn.obnotra.iov.app.discovery.activity.ActivityIntroActivity;
import cn.obnotra.iov.app.discovery.activity.adapter.SignedUserAvatorAdapter;
import cn.obnotra.iov.app.discovery.activity.callback.CancelThumbUpTaskCallback;
import cn.obnotra.iov.app.discovery.activity.callback.ThumbUpTaskCallback;
import cn.obnotra.iov.app.discovery.util.SearchUtil;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.PhotoResJo;
import cn.obnotra.iov.app.widget.DividerItemDecoration;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ActivityHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_activity_type)
    TextView typeTv;
    @InjectView(R.id.activity_cover_iv)
    RoundedImageView mActivityCoverIv;
    @InjectView(R.id.activity_tag_tv)
    TextView mActivityTagTv;
    @InjectView(R.id.activity_title_tv)
    TextView mActivityTitleTv;
    @InjectView(R.id.activity_time_tv)
    TextView mActivityTimeTv;
    @InjectView(R.id.activity_addr_tv)
    TextView mActivityAddrTv;
    @InjectView(R.id.activity_participants_tv)
    TextView mActivityParticipantsTv;
    @InjectView(R.id.applied_number_tv)
    TextView mAppliedNumberTv;
    @InjectView(R.id.applied_user_avators_view)
    RecyclerView mAppliedUserAvatarsView;
    @InjectView(R.id.applied_layout)
    RelativeLayout mAppliedLayout;
    @InjectView(R.id.browse_number_tv)
    TextView mBrowseNumberTv;
    @InjectView(R.id.comment_number_tv)
    TextView mCommentNumberTv;
    @InjectView(R.id.thumb_up_layout)
    LinearLayout mThumbUpLayout;
    @InjectView(R.id.thumb_up_iv)
    ImageView mThumbUpIv;
    @InjectView(R.id.thumb_up_number_tv)
    TextView mThumbUpNumberTv;
    @InjectView(R.id.life_item_records_layout)
    RelativeLayout mRecordsLayout;
    @InjectView(R.id.top_divider_line)
    View topDividerLine;
    @InjectView(R.id.activity_bottom_space)
    View bottomSpace;
    @InjectView(R.id.issue_time_tv)
    TextView mIssueTimeTv;
    @InjectView(R.id.iv_activity_or_apply_over)
    ImageView mOverIv;

    private Context mContext;
    private Resources res;

    private long mActivityId;
    private int mActivityType;
    /**
     * Screen marker set through setCurrentAct. Only the value 100 makes card, like and comment
     * clicks also report an ad event; it starts at 0, so nothing is reported until it is set.
     */
    private int mCurrentAct;


    public ActivityHolder(View itemView) {
        this(itemView, false, false);
    }

    /**
     * isGoneTopLine hides the divider above the card. showTopType makes typeTv visible, and only
     * then can bindData show the type label, because bindData checks that visibility.
     */
    public ActivityHolder(View itemView, boolean isGoneTopLine, boolean showTopType) {
        super(itemView);
        init(itemView);
        if (isGoneTopLine) {
            ViewUtils.gone(topDividerLine);
        }
        if (showTopType) {
            ViewUtils.visible(typeTv);
        }
    }

    private void init(View itemView) {
        // Must come first: every field used below and in the listeners is null until this assigns
        // it.
        ButterKnife.inject(this, itemView);
        mContext = itemView.getContext();
        res = mContext.getResources();

        // Avatars run sideways in one row. Fixed size tells the strip its own size does not depend
        // on its adapter's contents.
        mAppliedUserAvatarsView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mAppliedUserAvatarsView.setHasFixedSize(true);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, 0);
        mAppliedUserAvatarsView.addItemDecoration(itemDecoration);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext != null) {
                    // The card click reads mActivityId and mActivityType at tap time, so it opens
                    // whichever activity the last bind stored; before any bind both are 0.
                    if (mCurrentAct == 100) {
                        PeldenoStatsCommonAgent.onADEvent(mContext, "ad3027",
                                String.valueOf(mActivityId));
                    }
                    // getPageInfo comes from BaseActivity, so a context that is not one makes this
                    // cast throw.
                    mContext.startActivity(ActivityIntroActivity.newIntent(mContext,
                                                                           mActivityId, mActivityType,
                                                                           ((BaseActivity) mContext).getPageInfo()));
                }

            }
        });
    }

    public void bindData(ActivityResJo entity) {
        bindData(entity, false);
    }

    public void bindData(ActivityResJo entity, boolean showType) {
        if (entity != null) {
            mActivityId = entity.actid;
            mActivityType = entity.acttype;

            // typeTv keeps showing only when it is visible and showType is true. Once hidden here
            // it stays hidden for later binds on this holder, even with showType true, since the
            // check reads the current visibility. A type other than 1, 2 or 3 leaves the earlier
            // text.
            if (typeTv.getVisibility() == View.VISIBLE && showType) {
                switch (entity.type) {
                    case 1:
                        typeTv.setText(res.getString(R.string.my_organized_activity));
                        break;
                    case 2:
                        typeTv.setText(res.getString(R.string.my_join_activity));
                        break;
                    case 3:
                        typeTv.setText(res.getString(R.string.my_history_activity));
                        break;
                }
            }else{
                ViewUtils.gone(typeTv);
            }

            ImageLoaderHelper.displayImage(entity.pic, mActivityCoverIv, ImageLoaderHelper.OPTIONS_DEF_ACTIVITY_BG);
            mActivityTitleTv.setText(entity.title);
            mActivityTimeTv.setText(res.getString(R.string.activity_time, MyDateUtils.toActivityTime(entity.stime, entity.etime)));
            // The address row is shown for non-blank text and hidden otherwise, so a recycled card
            // never keeps an old address.
            if (MyTextUtils.isNotBlank(entity.addr)) {
                ViewUtils.visible(mActivityAddrTv);
                mActivityAddrTv.setText(res.getString(R.string.activity_address, entity.addr));
            } else {
                ViewUtils.gone(mActivityAddrTv);
            }
            mActivityParticipantsTv.setText(res.getString(R.string.activity_applied, entity.applycnt));

            List<PhotoResJo> friends = entity.friends;
            if (friends != null && !friends.isEmpty()) {
                ViewUtils.visible(mAppliedLayout);

                List<String> mAvatars = new ArrayList<>();
                int count = 0;
                // At most five avatars are shown, while the label gets the full friend count. For
                // 8 friends the strip holds the first five paths and the label receives the marker
                // character and 8; for 4 friends it gets an empty marker and 4.
                if (friends.size() > 5) {
                    count = 5;
                } else {
                    count = friends.size();
                }

                for (int i = 0; i < count; i++) {
                    mAvatars.add(friends.get(i).path);
                }

                int size = friends.size();
                mAppliedNumberTv.setText(res.getString(R.string.activity_friends_applied, size < 6 ? "" : "等", size));

                // A new adapter is built on every bind, replacing the one left from the previous
                // item.
                SignedUserAvatorAdapter avatorAdapter = new SignedUserAvatorAdapter(mContext, mAvatars);
                mAppliedUserAvatarsView.setAdapter(avatorAdapter);

            } else {
                ViewUtils.gone(mAppliedLayout);
            }

            // browsing_number is a format pattern filled with the view count vnum.
            mBrowseNumberTv.setText(String.format(res.getString(R.string.browsing_number), entity.vnum));
            mThumbUpNumberTv.setText(String.valueOf(entity.znum));
            mCommentNumberTv.setText(String.valueOf(entity.rnum));

            //Store thumb up status.
            mThumbUpIv.setTag(entity.iszan);
            // iszan equal to 1 shows the filled icon; any other value shows the empty one. thumbUp
            // unboxes the tag as an Integer, so bindData has to run before the thumb-up layout is
            // tapped.
            mThumbUpIv.setImageResource(entity.iszan == 1 ? R.drawable.ico_thumbed_up : R.drawable.ico_thumb_up);

            mIssueTimeTv.setText(MyDateUtils.toActivityIssueTime(entity.ptime));
            // The badge is hidden first so a recycled card does not keep the previous one.
            // applyended 2 shows the activity-over image, 1 the apply-over image, and any other
            // value leaves it hidden.
            ViewUtils.gone(mOverIv);
            if (entity.applyended == 2) {
                ViewUtils.visible(mOverIv);
                mOverIv.setImageResource(R.drawable.ic_activity_is_over);
            } else if (entity.applyended == 1) {
                ViewUtils.visible(mOverIv);
                mOverIv.setImageResource(R.drawable.ic_apply_is_over);
            }

        }
    }

    /**
     * 对于活动的搜索展示数据的实体
     * @param filter
     * @param entity
     */
    public void bindForSearch(@NonNull String filter,ActivityResJo entity){
        // Unlike bindData, this sets no like tag and leaves the like, comment and browse counts
        // untouched.
        if (entity != null){
            mActivityId = entity.actid;
            mActivityType = entity.acttype;

            // bindData never makes these four views visible again, so a holder used for search
            // results should stay in search use.
            ViewUtils.gone(mRecordsLayout,mActivityTagTv,bottomSpace,topDividerLine);

            ImageLoaderHelper.displayImage(entity.pic,mActivityCoverIv,ImageLoaderHelper.OPTIONS_DEF_ACTIVITY_BG);
            mActivityTimeTv.setText(mContext.getResources().getString(R.string.activity_time, MyDateUtils.toActivityTime(entity.stime, entity.etime)));
            if (MyTextUtils.isNotBlank(entity.addr)){
                mActivityAddrTv.setText(mContext.getResources().getString(R.string.activity_address,entity.addr));
            }else {
                ViewUtils.gone(mActivityAddrTv);
            }
            mActivityParticipantsTv.setText(mContext.getResources().getString(R.string.activity_applied,entity.applycnt));

            // The title goes through SearchUtil.highlightServerMatch with entity.match instead of
            // a plain setText.
            SearchUtil.highlightServerMatch(mActivityTitleTv,entity.title,entity.match);

            ViewUtils.gone(mOverIv);
            if (entity.applyended == 2) {
                ViewUtils.visible(mOverIv);
                mOverIv.setImageResource(R.drawable.ic_activity_is_over);
            } else if (entity.applyended == 1) {
                ViewUtils.visible(mOverIv);
                mOverIv.setImageResource(R.drawable.ic_apply_is_over);
            }
        }
    }


    @OnClick(R.id.thumb_up_layout)
    void thumbUp() {
        // Disabling blocks further taps. The layout goes to the request callback along with the
        // icon and the count text, and nothing in this class enables it again.
        mThumbUpLayout.setEnabled(false);
        int tagId = (Integer) mThumbUpIv.getTag();
        // Tag 1 means the card is already liked, so the tap cancels; any other value sends a like.
        if (tagId == 1) {
            cancelThumbUpActivity(true);
        } else {
            ThumbUp(true);
        }
    }

    /**
     * Both request methods are called only from thumbUp, which always asks for the progress
     * dialog.
     */
    private void ThumbUp(boolean showProgressDialog) {
        if (mCurrentAct == 100) {
            PeldenoStatsCommonAgent.onADEvent(mContext, "ad3028", String.valueOf(mActivityId));
        }
        DiscoveryWebService.getInstance().zanActivity(showProgressDialog, mActivityId, new ThumbUpTaskCallback(mContext,
                                                                                                               mThumbUpIv,mThumbUpNumberTv,mThumbUpLayout));
    }

    private void cancelThumbUpActivity(boolean showProgressDialog) {
        DiscoveryWebService.getInstance().cancelZanActivity(showProgressDialog, mActivityId, new CancelThumbUpTaskCallback
                (mContext, mThumbUpIv, mThumbUpNumberTv, mThumbUpLayout));
    }

    @OnClick(R.id.activity_tag_tv)
    void showActivitiesList() {
        // Opens the activity list screen; only the page info is passed, nothing about this card.
        if (mContext != null) {
            mContext.startActivity(ActivitiesActivity.newIntent(mContext, ((BaseActivity) mContext).getPageInfo()));
        }
    }

    @OnClick(R.id.comment_number_tv)
    void commentActivity() {
        // Tapping the comment count opens activity details with the stored id and type, reporting
        // ad3029 first when the screen marker is 100.
        if (mCurrentAct == 100) {
            PeldenoStatsCommonAgent.onADEvent(mContext, "ad3029", String.valueOf(mActivityId));
        }
        ActivityNav.discovery()
                .startActivityDetails(mContext, mActivityId, mActivityType, ((BaseActivity) mContext).getPageInfo());
    }

    public void hideTag() {
        // invisible keeps the tag's space in the layout, unlike gone.
        ViewUtils.invisible(mActivityTagTv);
    }

    public void showIssueTime() {
        // bindData fills the issue time on every bind, but it is only shown after this call.
        ViewUtils.visible(mIssueTimeTv);
    }

    public void setCurrentAct(int currentAct){
        // Read at tap time, so it can be set before or after binding.
        mCurrentAct = currentAct;
    }
}
