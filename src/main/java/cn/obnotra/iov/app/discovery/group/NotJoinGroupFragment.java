/*
 * Renders a group's detail page from a GetGroupDetailTask.GroupInfo. onCreateView inflates the
 * layout and has ButterKnife fill the @InjectView fields, and onDestroyView clears them;
 * setGroupData must be called between the two. It writes each section in turn: name and id,
 * labels, introduction, up to five member and five car photos, location, the newest activity, the
 * counts and the creation date. Sections with no data are hidden, and divider margins depend on
 * which of the labels and introduction blocks stay visible. The member and car arrows are hidden
 * on every call.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.discovery.group.adapter.GroupLabelAdapter;
import cn.obnotra.iov.app.discovery.group.adapter.GroupMemberOrCarAdapter;
import cn.obnotra.iov.app.util.DistanceUtils;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.obnotra.iov.app.widget.GroupInfoItemView;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The tag and mActivity used in setGroupData are not declared here and are inherited from
 * BaseFragment.
 */
public class NotJoinGroupFragment extends BaseFragment {

    /**
     * Each field is assigned directly by the generated injector from the id in its annotation, so
     * the fields cannot be private. They are null before onCreateView and again after
     * onDestroyView.
     */
    @InjectView(R.id.group_name_view)
    GroupInfoItemView mGroupNameView;
    @InjectView(R.id.group_id_view)
    GroupInfoItemView mGroupIdView;
    @InjectView(R.id.group_labels_view)
    GridViewNoVScroll mGroupLabelsView;
    @InjectView(R.id.group_labels_layout)
    RelativeLayout mGroupLabelsLayout;
    @InjectView(R.id.group_intro_tv)
    TextView mGroupIntroTv;
    @InjectView(R.id.group_intro_layout)
    RelativeLayout mGroupIntroLayout;
    @InjectView(R.id.group_member_title_tv)
    TextView mGroupMemberTitleTv;
    @InjectView(R.id.text_group_member_man)
    TextView mTextGroupMemberMan;
    @InjectView(R.id.text_group_member_woman)
    TextView mTextGroupMemberWoman;
    @InjectView(R.id.member_recycler_view)
    RecyclerView mMemberRecyclerView;
    @InjectView(R.id.group_member_layout)
    RelativeLayout mGroupMemberLayout;
    @InjectView(R.id.group_car_title_tv)
    TextView mGroupCarTitleTv;
    @InjectView(R.id.car_number_tv)
    TextView mCarNumberTv;
    @InjectView(R.id.car_recycler_view)
    RecyclerView mCarRecyclerView;
    @InjectView(R.id.group_car_layout)
    RelativeLayout mGroupCarLayout;
    @InjectView(R.id.group_activity_title_tv)
    TextView mGroupActivityTitleTv;
    @InjectView(R.id.activity_title_tv)
    TextView mActivityTitleTv;
    @InjectView(R.id.activity_time_tv)
    TextView mActivityTimeTv;
    @InjectView(R.id.activity_addr_tv)
    TextView mActivityAddrTv;
    @InjectView(R.id.activity_participants_tv)
    TextView mActivityParticipantsTv;
    @InjectView(R.id.group_activity_layout)
    RelativeLayout mGroupActivityLayout;
    @InjectView(R.id.group_site_view)
    GroupInfoItemView mGroupSiteView;
    @InjectView(R.id.all_activities_title_tv)
    TextView mAllActivitiesTitleTv;
    @InjectView(R.id.all_participants_title_tv)
    TextView mAllParticipantsTitleTv;
    @InjectView(R.id.activity_number_tv)
    TextView mActivityNumberTv;
    @InjectView(R.id.participants_number_tv)
    TextView mParticipantsNumberTv;
    @InjectView(R.id.group_created_time_view)
    GroupInfoItemView mGroupCreatedTimeView;
    @InjectView(R.id.member_arrow_iv)
    ImageView mMemberArrowIv;
    @InjectView(R.id.car_arrow_iv)
    ImageView mCarArrowIv;
    /**
     * Declared as a plain View because setGroupData only touches its layout params, zeroing the
     * left margin.
     */
    @InjectView(R.id.labels_divider_line)
    View mLabelsDividerLine;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; passing container still gives the root proper layout params.
        View v = inflater.inflate(R.layout.fragment_group_details_not_join, container, false);
        // Must run before setGroupData, whose first view call would otherwise hit a null field.
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every injected field so the fragment instance, which can outlive its view, holds
        // no views of the destroyed hierarchy.
        ButterKnife.reset(this);
    }

    /**
     * Preconditions: groupInfo is non-null and the views are bound. gid is passed with every
     * setGroupItemInfo call alongside the value to display.
     */
    public void setGroupData(GetGroupDetailTask.GroupInfo groupInfo) {
        String gid = groupInfo.gid;
        mGroupNameView.setGroupItemInfo(gid, groupInfo.gname);
        mGroupIdView.setGroupItemInfo(gid, groupInfo.gnumber);

        List<Label> glabel = groupInfo.glabel;
        //群标签
        if (glabel == null || glabel.isEmpty()) {
            // A null or empty label list hides the whole block. Otherwise a new adapter is set on
            // each call, so calling again replaces the labels rather than adding to them.
            ViewUtils.gone(mGroupLabelsLayout);
        } else {
            ViewUtils.visible(mGroupLabelsLayout);
            mGroupLabelsView.setAdapter(new GroupLabelAdapter(glabel));
        }

        //群简介
        if (TextUtils.isEmpty(groupInfo.gdes)) {
            // TextUtils.isEmpty treats null and "" alike, so either hides the block, while
            // whitespace-only text is still shown.
            ViewUtils.gone(mGroupIntroLayout);
        } else {
            ViewUtils.visible(mGroupIntroLayout);
            mGroupIntroTv.setText(groupInfo.gdes);
        }

        // These checks read the visibility set just above, so they must stay after both blocks.
        // With labels shown and the introduction hidden, the labels divider runs from the left
        // edge.
        if (mGroupLabelsLayout.getVisibility() == View.VISIBLE && mGroupIntroLayout.getVisibility() == View.GONE) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLabelsDividerLine.getLayoutParams();
            params.leftMargin = 0;
            mLabelsDividerLine.setLayoutParams(params);
        }
        // With both blocks hidden, the group id row's divider is drawn from the left edge instead.
        if (mGroupLabelsLayout.getVisibility() == View.GONE && mGroupIntroLayout.getVisibility() == View.GONE) {
            mGroupIdView.setDividerLeftMargin(0);
        }

        //群成员

        ViewUtils.gone(mMemberArrowIv);
        // The male count is formatted into the group_sex_num string, and the female count uses the
        // same string on the next line.
        mTextGroupMemberMan.setText(getString(R.string.group_sex_num, groupInfo.male));
        mTextGroupMemberWoman.setText(getString(R.string.group_sex_num, groupInfo.fmale));

        List<GetGroupDetailTask.GroupMember> gMember = groupInfo.gmember;

        List<String> memberPhotos = new ArrayList<>();

        if (gMember != null && !gMember.isEmpty()) {
            int mSize;
            // Caps the photos at five: eight members give five entries, three give three.
            if (gMember.size() > 5) {
                mSize = 5;
            } else {
                mSize = gMember.size();
            }
            for (int i = 0; i < mSize; i++) {
                String upic = gMember.get(i).upic;
                // Missing photo URLs become "" so the adapter gets no null entries and positions
                // still line up. For example, seven members with no photo at index 2 give five
                // entries with "" at index 2.
                if (TextUtils.isEmpty(upic)) {
                    upic = "";
                }
                memberPhotos.add(upic);
            }
            // The same adapter class serves members here with 1 and cars below with 2.
            GroupMemberOrCarAdapter memberAdapter = new GroupMemberOrCarAdapter(1, memberPhotos);
            mMemberRecyclerView.setAdapter(memberAdapter);
        } else {
            // Only the photo list is hidden; the title and gender counts above stay visible.
            ViewUtils.gone(mMemberRecyclerView);
        }
        //群车辆

        ViewUtils.gone(mCarArrowIv);
        mCarNumberTv.setText(getString(R.string.group_car_num, groupInfo.gcarnum));

        List<GetGroupDetailTask.GroupCar> gCar = groupInfo.gcar;

        List<String> carPhotos = new ArrayList<>();

        if (gCar != null && !gCar.isEmpty()) {
            int cSize;
            // Same five-entry cap as the members; e.g. two cars give two photos.
            if (gCar.size() > 5) {
                cSize = 5;
            } else {
                cSize = gCar.size();
            }
            for (int i = 0; i < cSize; i++) {
                String cpic = gCar.get(i).cpic;
                if (TextUtils.isEmpty(cpic)) {
                    // An empty or null car photo becomes "", as with members.
                    cpic = "";
                }
                carPhotos.add(cpic);
            }
            GroupMemberOrCarAdapter carAdapter = new GroupMemberOrCarAdapter(2, carPhotos);
            mCarRecyclerView.setAdapter(carAdapter);
        } else {
            ViewUtils.gone(mCarRecyclerView);
        }

        //群位置
        if (!TextUtils.isEmpty(groupInfo.glocation)) {
            // The location row appears only when glocation has text.
            ViewUtils.visible(mGroupSiteView);
            mGroupSiteView.setGroupItemInfo(gid, groupInfo.glocation);
        } else {
            ViewUtils.gone(mGroupSiteView);
        }

        //群活动

        GetGroupDetailTask.Activity gActivity = groupInfo.new_activities;
        Log.i(tag, "setGroupData() gActivity=" + gActivity);

        // The null check comes first so actid and title are never read on a null activity. The
        // block is hidden when there is no activity, its id is 0 or its title is empty.
        if (gActivity == null || gActivity.actid == 0 || TextUtils.isEmpty(gActivity.title)) {
            ViewUtils.gone(mGroupActivityLayout);
        } else {
            ViewUtils.visible(mGroupActivityLayout);
            mActivityTitleTv.setText(gActivity.title);
            mActivityTimeTv.setText(MyDateUtils.toActivityTime(gActivity.stime, gActivity.etime));
            // The distance from mActivity to the activity's lat/lng is computed before the address
            // check, but it is only used in the address line.
            String distance = DistanceUtils.getActivityDistance(PeldenoMapUtils.getDistance(mActivity, gActivity.lat, gActivity.lng));
            if (MyTextUtils.isBlank(gActivity.addr)) {
                ViewUtils.gone(mActivityAddrTv);
            } else {
                ViewUtils.visible(mActivityAddrTv);
                // Address A and distance string D are shown as "A (D)".
                mActivityAddrTv.setText(gActivity.addr + " (" + distance + ")");
            }
            mActivityParticipantsTv.setText(getString(R.string.activity_participant_number, gActivity.applycnt));
        }
        //统计
        mActivityNumberTv.setText(String.valueOf(groupInfo.activities_times));
        mParticipantsNumberTv.setText(String.valueOf(groupInfo.participant_count));

        // The L suffix makes the multiplication long, so a value such as 1500000000 becomes
        // 1500000000000 instead of overflowing int. The result is then formatted as yyyy-MM-dd.
        mGroupCreatedTimeView.setGroupItemInfo(gid, TimeUtils.getDate(groupInfo.create_date * 1000L, "yyyy-MM-dd"));
        // The creation-time row's divider always starts at the left edge, whatever other sections
        // are shown.
        mGroupCreatedTimeView.setDividerLeftMargin(0);
    }
}
