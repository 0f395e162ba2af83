/*
 * Shows the details of a group the current user has already joined. onCreateView inflates the
 * layout and binds the view fields, and onViewCreated turns the member and car rows into
 * horizontal lists. setGroupData, called from outside with a GetGroupDetailTask.GroupInfo, fills
 * each section and hides those whose data is missing or empty. It stores the group in mGroupInfo,
 * which isGroupManager and the click listeners read later. It must therefore run after
 * onCreateView and before onDestroyView resets the fields, and its host activity must be a
 * GroupDetailsActivity, whose PageInfo is forwarded on every navigation.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.discovery.group.adapter.GroupLabelAdapter;
import cn.obnotra.iov.app.discovery.group.adapter.GroupMemberOrCarAdapter;
import cn.obnotra.iov.app.discovery.group.widjet.GroupCompanyShowView;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.sys.navi.ActivityNavPublicAccount;
import cn.obnotra.iov.app.util.DistanceUtils;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.widget.DividerItemDecoration;
import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.obnotra.iov.app.widget.GroupInfoItemView;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已加入群
 */

public class JoinedGroupFragment extends BaseFragment {

    /**
     * All the annotated fields below are set by ButterKnife.inject in onCreateView and set back to
     * null by ButterKnife.reset in onDestroyView, so they can only be used while the view exists.
     */
    @InjectView(R.id.group_name_view)
    GroupInfoItemView mGroupNameView;
    @InjectView(R.id.group_id_view)
    GroupInfoItemView mGroupIdView;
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
    TextView mGroupActivityTitleTv; //群活动标题
    @InjectView(R.id.activity_title_tv)
    TextView mActivityTitleTv; //群活动名称
    @InjectView(R.id.activity_time_tv)
    TextView mActivityTimeTv; //群活动时间
    @InjectView(R.id.activity_addr_tv)
    TextView mActivityAddrTv; //群活动地址（距离）
    @InjectView(R.id.activity_participants_tv)
    TextView mActivityParticipantsTv; //群活动参与人数
    @InjectView(R.id.group_activity_layout)
    RelativeLayout mGroupActivityLayout;
    @InjectView(R.id.group_site_view)
    GroupInfoItemView mGroupSiteView; //群地址
    @InjectView(R.id.my_group_card_view)
    GroupInfoItemView mMyGroupCardView; //我的群名片
    @InjectView(R.id.msg_disturb_switch_view)
    GroupInfoItemView mMsgDisturbSwitchView; //消息免打扰
    @InjectView(R.id.car_msg_setting_view)
    GroupInfoItemView mCarMsgSettingView; //车辆消息设置
    @InjectView(R.id.group_labels_view)
    GridViewNoVScroll mGroupLabelsView;
    @InjectView(R.id.group_labels_layout)
    LinearLayout mGroupLabelsLayout;
    @InjectView(R.id.group_intro_tv)
    TextView mGroupIntroTv; //群介绍
    @InjectView(R.id.group_intro_layout)
    RelativeLayout mGroupIntroLayout;
    @InjectView(R.id.all_activities_title_tv)
    TextView mAllActivitiesTitleTv; //所有活动标题
    @InjectView(R.id.all_participants_title_tv)
    TextView mAllParticipantsTitleTv; //所有参与人标题
    @InjectView(R.id.activity_number_tv)
    TextView mActivityNumberTv; //活动次数
    @InjectView(R.id.participants_number_tv)
    TextView mParticipantsNumberTv; //参与人数
    @InjectView(R.id.group_created_time_view)
    GroupInfoItemView mGroupCreatedTimeView; //群创建时间
    @InjectView(R.id.related_company_view)
    GroupCompanyShowView mRelatedCompanyView; //关联公司
    @InjectView(R.id.related_company_layout)
    RelativeLayout mRelatedCompanyLayout;
    @InjectView(R.id.manage_group_layout)
    LinearLayout mManageGroupLayout;
    @InjectView(R.id.manage_group_view)
    GroupInfoItemView mManageGroupView;


    /**
     * Null until the first setGroupData call, so isGroupManager returns false before then; click
     * listeners read it when clicked, so they see the latest group passed in.
     */
    private GetGroupDetailTask.GroupInfo mGroupInfo;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is not attached to container here because the fragment framework adds
        // the returned view itself.
        View view = inflater.inflate(R.layout.fragment_group_details_joined, container, false);
        // Binding has to happen before onViewCreated, which relies on the two RecyclerView fields
        // being non-null.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //横向滚动
        initRecyclerView(mMemberRecyclerView);
        // Both rows get identical setup, so any change to initRecyclerView affects members and
        // cars alike.
        initRecyclerView(mCarRecyclerView);

    }


    private void initRecyclerView(RecyclerView recyclerView) {
        // The third constructor argument false keeps items in normal left-to-right order rather
        // than reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        // With a fixed size, changes to the adapter's items do not make the RecyclerView resize
        // itself, only relayout its children.
        recyclerView.setHasFixedSize(true); //固定宽高
        recyclerView.addItemDecoration(new DividerItemDecoration(mActivity, 0));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this reset a late setGroupData call would hit null view fields, so data must not
        // be delivered once the view is destroyed.
        ButterKnife.reset(this);
    }

    public void setGroupData(final GetGroupDetailTask.GroupInfo groupInfo) {
        // The cast throws ClassCastException if the host is not a GroupDetailsActivity; pageInfo
        // is final so the click listeners below can capture it.
        final PageInfo pageInfo = ((GroupDetailsActivity) mActivity).getPageInfo();

        this.mGroupInfo = groupInfo;
        // groupId is the first argument of every setGroupItemInfo call and is also captured by the
        // address-edit listener.
        final String groupId = mGroupInfo.gid;
        mGroupNameView.setGroupItemInfo(groupId, mGroupInfo.gname); //群名称
        mGroupIdView.setGroupItemInfo(groupId, mGroupInfo.gnumber); //群号

        mTextGroupMemberMan.setText(getString(R.string.group_sex_num, mGroupInfo.male));
        mTextGroupMemberWoman.setText(getString(R.string.group_sex_num, mGroupInfo.fmale));
        List<GetGroupDetailTask.GroupMember> gmember = mGroupInfo.gmember;
        List<String> dataMember = new ArrayList<String>();
        // Builds at most four entries: up to three picture URLs, then the add icon. With 5
        // members: URLs of members 0 to 2, the icon at i == 3, then break, giving 4. With 2
        // members: 2 URLs, then the size check adds the icon, giving 3. A null or empty list gives
        // the icon alone. The icon therefore appears exactly once and always last.
        if (gmember != null && !gmember.isEmpty()) {
            for (int i = 0; i < gmember.size(); i++) {
                if (i < 3) {
                    String url = gmember.get(i).upic;
                    // A null or empty picture becomes "", so the adapter never receives a null
                    // entry.
                    if (TextUtils.isEmpty(url)) {
                        url = "";
                    }
                    dataMember.add(url);
                } else if (i == 3) {
                    // The icon's drawable id is stored as its decimal string in the same list as
                    // the URLs, so the adapter must tell resource ids and URLs apart.
                    dataMember.add(String.valueOf(R.drawable.icon_circle_add));
                    break;
                }
            }
            if (dataMember.size() < 4) {
                dataMember.add(String.valueOf(R.drawable.icon_circle_add));
            }
        } else {
            dataMember.add(String.valueOf(R.drawable.icon_circle_add));
        }
        // The car row below uses the same adapter class, constructed with 2 instead of 1.
        GroupMemberOrCarAdapter memberOrCarAdapter = new GroupMemberOrCarAdapter(1, dataMember);
        mMemberRecyclerView.setAdapter(memberOrCarAdapter);

        mCarNumberTv.setText(getString(R.string.group_car_num, groupInfo.gcarnum));
        // The car list follows exactly the member rules above, using each car's cpic: at most
        // three pictures, then one add icon.
        List<GetGroupDetailTask.GroupCar> gcar = groupInfo.gcar;
        List<String> dataCar = new ArrayList<String>();
        if (gcar != null && !gcar.isEmpty()) {
            for (int i = 0; i < gcar.size(); i++) {
                if (i < 3) {
                    String url = gcar.get(i).cpic;
                    if (TextUtils.isEmpty(url)) {
                        url = "";
                    }
                    dataCar.add(url);
                } else if (i == 3) {
                    dataCar.add(String.valueOf(R.drawable.icon_circle_add));
                    break;
                }
            }
            if (dataCar.size() < 4) {
                dataCar.add(String.valueOf(R.drawable.icon_circle_add));
            }
        } else {
            dataCar.add(String.valueOf(R.drawable.icon_circle_add));
        }
        GroupMemberOrCarAdapter groupCarAdapter = new GroupMemberOrCarAdapter(2, dataCar);
        mCarRecyclerView.setAdapter(groupCarAdapter);

        //活动
        GetGroupDetailTask.Activity gActivity = groupInfo.new_activities;
        Log.i(tag, "setGroupData() gActivity=" + gActivity);
        // The activity block is shown only when an activity exists, its actid is non-zero and its
        // title is non-empty; otherwise the whole layout is hidden.
        if (gActivity != null && gActivity.actid != 0 && !TextUtils.isEmpty(gActivity.title)) {
            ViewUtils.visible(mGroupActivityLayout);
            mActivityTitleTv.setText(gActivity.title);
            mActivityTimeTv.setText(MyDateUtils.toActivityTime(gActivity.stime, gActivity.etime));
            // The distance is computed from the activity's lat/lng even when no address follows,
            // but it is only displayed inside the address text.
            String distanceStr = DistanceUtils.getActivityDistance(PeldenoMapUtils.getDistance(mActivity, gActivity.lat, gActivity.lng)); //距离
            if (MyTextUtils.isBlank(gActivity.addr)) { //有地址时显示,没有地址时不显示
                ViewUtils.gone(mActivityAddrTv);
            } else {
                ViewUtils.visible(mActivityAddrTv);
                // Example text: an address "Park" with distance string "1.2km" shows as "Park
                // (1.2km)".
                mActivityAddrTv.setText(gActivity.addr + " (" + distanceStr + ")");
            }
            mActivityParticipantsTv.setText(getString(R.string.activity_participant_number, gActivity.applycnt));
        } else {
            ViewUtils.gone(mGroupActivityLayout);
        }


        //群地址
        if (!TextUtils.isEmpty(mGroupInfo.glocation)) {
            // The margin is set to 0 each time the row is shown; the arrow and click handler are
            // added only for managers.
            ViewUtils.visible(mGroupSiteView);
            mGroupSiteView.setDividerLeftMargin(0);
            mGroupSiteView.setGroupItemInfo(groupId, mGroupInfo.glocation);
            // Non-managers see the address without an arrow; this branch does not remove a
            // listener set by an earlier call.
            if (isGroupManager()) {
                mGroupSiteView.showRightArrow();
                mGroupSiteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // groupId and pageInfo are captured here, so the editor opens for the
                        // group given to this call.
                        ActivityNavDiscovery.getInstance().startGroupEditAddressActivity(mActivity, groupId, pageInfo);
                    }
                });
            }
        } else {
            ViewUtils.gone(mGroupSiteView);
        }


        //群管理
        if (isGroupManager()) {
            ViewUtils.visible(mManageGroupLayout);
            mManageGroupView.setDividerLeftMargin(0);
            // The listener sits on the whole layout, not on mManageGroupView, and passes
            // mGroupInfo as it is when clicked.
            mManageGroupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavDiscovery.getInstance().startGroupEditActivity(mActivity, mGroupInfo, pageInfo);
                }
            });
        } else {
            ViewUtils.gone(mManageGroupLayout);
        }

        //我的群名片
        mMyGroupCardView.setGroupCard(mGroupInfo.nickname);
        mMyGroupCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //群消息免打扰
        mMsgDisturbSwitchView.setMsgDisturb(mGroupInfo.remind);
        //消息设置
        mCarMsgSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //TODO:进入消息设置界面

            }
        });

        //群标签
        List<Label> gLabel = mGroupInfo.glabel;
        // A null or empty label list hides the whole labels layout instead of showing an empty
        // grid.
        if (gLabel != null && !gLabel.isEmpty()) {
            ViewUtils.visible(mGroupLabelsLayout);
            GroupLabelAdapter groupLabelAdapter = new GroupLabelAdapter(gLabel);
            mGroupLabelsView.setAdapter(groupLabelAdapter);
        } else {
            ViewUtils.gone(mGroupLabelsLayout);
        }

        //群介绍
        if (TextUtils.isEmpty(mGroupInfo.gdes)) {
            // An empty or null description hides the intro layout along with its text.
            ViewUtils.gone(mGroupIntroLayout);
        } else {
            ViewUtils.visible(mGroupIntroLayout);
            mGroupIntroTv.setText(mGroupInfo.gdes);
        }
        //活动次数
        mActivityNumberTv.setText(String.valueOf(mGroupInfo.activities_times));
        //参与人数
        mParticipantsNumberTv.setText(String.valueOf(mGroupInfo.participant_count));
        //群创建时间
        mGroupCreatedTimeView.setGroupItemInfo(groupId, TimeUtils.getDate(mGroupInfo.create_date * 1000L, "yyyy-MM-dd"));


        //关联公司
        if (mGroupInfo.isMonster()) {//车怪

            // Related merchants appear only when isMonster() is true and relate_merchant is
            // non-empty; both other cases hide the layout.
            if (groupInfo.relate_merchant != null && !groupInfo.relate_merchant.isEmpty()) {
                ViewUtils.visible(mRelatedCompanyLayout);
                mRelatedCompanyView.setData(groupInfo.relate_merchant);
                mRelatedCompanyView.setOnMerchantClick(new GroupCompanyShowView.OnMerchantClick() {
                    @Override
                    public void onClick(String merchantId, String merchantName) {
                        // The clicked merchant's name is ignored, and "" is passed in its place.
                        ActivityNavPublicAccount.getInstance().startPublicDetailActivity(mActivity, merchantId, "", pageInfo);
                    }
                });
            } else {
                ViewUtils.gone(mRelatedCompanyLayout);
            }
        } else {
            ViewUtils.gone(mRelatedCompanyLayout);
        }

        // Every branch above sets the company layout's visibility first. When it ends up hidden,
        // the creation-time row's divider margin goes to 0, so this check must stay after that
        // block.
        if (mRelatedCompanyLayout.getVisibility() == View.GONE) {
            mGroupCreatedTimeView.setDividerLeftMargin(0);
        }
    }


    /**
     * 群管理员
     */
    private boolean isGroupManager() {
        // Only roles 2 and 3 count as manager; a null mGroupInfo or any other role gives false.
        return (mGroupInfo != null && (mGroupInfo.role == 2 || mGroupInfo.role == 3));
    }


}
