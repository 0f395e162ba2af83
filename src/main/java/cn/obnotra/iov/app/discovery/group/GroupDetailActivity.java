/*
 * Shows a group's detail page and lets the viewer act on it according to membership and role.
 * requestData loads the group from GroupWebService and is called by onResume every time the screen
 * comes to the foreground. The response is kept in mGroupInfo and rendered by setView, which
 * switches between a member layout and a non-member layout and enables the edit rows only for
 * roles 2 and 3. Click handlers bound by the injector use mGroupInfo and mGroupId to open editor,
 * member, car, activity, QR code and join screens, and editor results are written straight into
 * the matching view in onActivityResult. One CommonActionDialog serves both the overflow menu and
 * the clear-chat confirmation, and leaving the group deletes the local chat session, group record
 * and messages before going home.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.group.widjet.GroupCompanyShowView;
import cn.obnotra.iov.app.discovery.group.widjet.GroupShowMemberView;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.share.data.BaseSendMessage;
import cn.obnotra.iov.app.share.data.FindShareMessage;
import cn.obnotra.iov.app.share.listener.FindShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.sys.navi.ActivityNavPublicAccount;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.SquareImageView;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.UserImageRequest;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.DeleteUserGroupsTask;
import cn.obnotra.iov.app.webapi.task.EditGroupInfoTask;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.webapi.task.JoinGroupTask;
import cn.obnotra.iov.app.webapi.task.SetCircleMsgRemindTask;
import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.obnotra.iov.app.widget.WithImageButton;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupPullHeadLayout;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupScrollView;
import cn.obnotra.iov.app.widget.pullOnDetail.PtrDefaultHandler;
import cn.obnotra.iov.app.widget.pullOnDetail.PtrHandler;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the add-button listener for the member and car strips, receiving their taps in
 * Onclick with VIEW_TYPE_MEMBER or VIEW_TYPE_CAR.
 */
public class GroupDetailActivity extends BaseActivity implements GroupShowMemberView.OnAddButtonListener {
    public static final int PELDENO_DATA_JUMP_IN = 101;
    private static final int POINT = 4;
    @InjectView (R.id.lin_group_scroll)
    GroupScrollView mScrollView;
    @InjectView (R.id.pull_head_layout)
    GroupPullHeadLayout mHeadLayout;
    @InjectView (R.id.bg_img_view)
    SquareImageView mBackgroundImg;
    @InjectView (R.id.lin_group_name)
    LinearLayout mGroupNameView;
    @InjectView (R.id.text_group_name)
    TextView mGroupName;
    @InjectView (R.id.group_name_arrow)
    ImageView mGroupNameArrow;
    @InjectView (R.id.text_group_number)
    TextView mGroupNumber;
    @InjectView (R.id.lin_group_member)
    LinearLayout mLinGroupMember;
    @InjectView (R.id.text_group_member_man)
    TextView mGroupNumberMan;
    @InjectView (R.id.text_group_member_woman)
    TextView mGroupNumberWoman;
    @InjectView (R.id.lin_group_member_arrow)
    ImageView mMemberArrowIcon;
    @InjectView (R.id.lin_group_member_view)
    GroupShowMemberView mMemberView;
    @InjectView (R.id.lin_group_cars)
    LinearLayout mLinGroupCar;
    @InjectView (R.id.lin_group_cars_number)
    TextView mGroupCarNum;
    @InjectView (R.id.lin_group_cars_view)
    GroupShowMemberView mCarsView;
    @InjectView (R.id.lin_group_cars_arrow)
    ImageView mCarArrowIcon;
    @InjectView (R.id.lin_group_last_activity)
    LinearLayout mLinGroupActivity;
    @InjectView (R.id.text_group_last_activity_title)
    TextView mGroupActTitle;
    @InjectView (R.id.text_group_last_activity_time)
    TextView mGroupActTime;
    @InjectView (R.id.text_group_last_activity_address)
    TextView mGroupActAdd;
    @InjectView (R.id.text_group_last_activity_number)
    TextView mGroupActNum;
    @InjectView (R.id.lin_group_address)
    RelativeLayout mLinGroupAddress;
    @InjectView (R.id.text_group_address)
    TextView mGroupAddress;
    @InjectView (R.id.address_right_arrow)
    ImageView mAddressArrow;
    @InjectView (R.id.lin_admin_group)
    RelativeLayout mGroupAdmin;
    @InjectView (R.id.lin_group_nick)
    LinearLayout mGroupVisitingCard;
    @InjectView (R.id.text_group_nick)
    TextView mGroupCardTxt;
    @InjectView (R.id.setting_news_notification)
    CheckBox mGroupMsgDisturb;
    @InjectView (R.id.lin_group_tags)
    RelativeLayout mGroupTags;
    @InjectView (R.id.group_tag_view)
    GridViewNoVScroll mGroupTagShowView;
    @InjectView (R.id.tag_right_arrow)
    ImageView mTagArrow;
    @InjectView (R.id.lin_group_sign)
    LinearLayout mGroupDesc;
    @InjectView (R.id.group_intro_tv)
    TextView mGroupSign;
    @InjectView(R.id.sign_right_arrow)
    ImageView mSignArrow;
    @InjectView (R.id.lin_group_data)
    LinearLayout mGroupData;
    @InjectView (R.id.text_group_data_act)
    TextView mGroupDataAct;
    @InjectView (R.id.text_group_data_user)
    TextView mGroupDataUser;
    @InjectView (R.id.text_group_create_date)
    TextView mGroupCreate;
    @InjectView (R.id.lin_group_company)
    LinearLayout mLinGroupCompany;
    @InjectView (R.id.lin_bottom)
    WithImageButton mLinJoinGroup;
    @InjectView(R.id.group_company_view)
    GroupCompanyShowView mGroupCompanyShowView;
    @InjectView(R.id.search_group_main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.search_group_data_layout)
    RelativeLayout mDataLayout;
    @InjectView(R.id.lin_not_join)
    LinearLayout mNotJoinLayout;
    @InjectView(R.id.lin_not_join_tag)
    LinearLayout mNotJoinTagLayout;
    @InjectView(R.id.not_join_group_tag_view)
    GridViewNoVScroll mNotJoinGroupTag;
    @InjectView(R.id.lin_not_join_sign)
    LinearLayout mNotJoinSignLayout;
    @InjectView(R.id.text_group_sign)
    TextView mNotJoinSign;
    @InjectView(R.id.group_lin_activity)
    LinearLayout mJoinLayout;


    /**
     * Null until the first successful requestData. goRight, goMember, goGroupSend, showDialog,
     * Onclick and showGroupQRCodePage check it before use.
     */
    private GetGroupDetailTask.GroupInfo mGroupInfo;//圈子基本信息
    /**
     * Read from the launching intent in init; onResume makes no requests while it is blank.
     */
    private String mGroupId;//圈子ID
    /**
     * Passed to GroupShowMemberView.setView and handed back in Onclick to tell which strip's add
     * button was tapped.
     */
    public static final int VIEW_TYPE_MEMBER = 1;//查询成员列表
    public static final int VIEW_TYPE_CAR = 2;//查询圈子车辆列表
    private GroupImagesFragment mGroupImagesFragment;
    /**
     * Compared with GroupActivity.GROUP_ACTIVITY in goGroupSend to choose which ad event is
     * logged.
     */
    private int mJumpType;
    /**
     * Switches between the main and data layouts to show success, a failure code or the
     * dismissed-group state. Its retry callback reloads the detail.
     */
    private ViewTipModule mViewTipModule;
    /**
     * One adapter feeds both the member tag grid and the non-member tag grid, so the branch of
     * setView that ran last decides what it holds.
     */
    private GroupTagGridAdapter adapter;
    /**
     * Built once in init from the group id with type 2, and handed to FindShareListener when a
     * member invites others.
     */
    private BaseSendMessage mBaseSendMessage;
    /**
     * Created lazily and reused by showDialog and clearChatMsg. Each of them replaces the dialog's
     * content and click listener before showing it.
     */
    private CommonActionDialog dialog;
    /**
     * Shared item list for that dialog; both builders clear it first so items from an earlier
     * opening do not pile up.
     */
    private List<ActionDialogAdapter.FontColor> mColorStrList = new ArrayList<>();

    /**
     * The order matters. The content view must exist before the header and ButterKnife bind
     * against it, and the tip module and init need the bound fields. No data is requested here;
     * the first request comes from onResume, which runs after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        bindHeaderView();
        ButterKnife.inject(mActivity);
        super.setLeftTitle();
        setHeaderTitle(getString(R.string.group_info));
        setViewTipModule();
        init();
    }

    /**
     * Page identifier returned for statistics reporting.
     */
    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1120002"};
    }

    /**
     * Needs mMainLayout and mDataLayout to be injected already. Its retry reloads only the detail,
     * not the member list.
     */
    private void setViewTipModule() {
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData(mGroupId);
            }
        });
    }

    /**
     * Reloading on every resume makes changes made in screens opened from here show up after
     * returning. The member list request runs alongside the detail request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MyTextUtils.isNotBlank(mGroupId)){
            requestData(mGroupId);
            getMemberList(mGroupId);
        }
    }

    /**
     * mBlockDialog is the inherited blocking dialog that requestGroupMembersInfo and getExitGroups
     * later show.
     */
    private void init() {
        Intent intent = getIntent();
        mGroupId = IntentExtra.getGroupId(intent);
        mJumpType = IntentExtra.getAdEventJumpType(intent);
        mBlockDialog = new BlockDialog(mActivity);
        adapter = new GroupTagGridAdapter(this);
        mGroupTagShowView.setAdapter(adapter);
        mBaseSendMessage = new FindShareMessage(mGroupId, 2);

        // Pull-up and pull-down on the header layout are each allowed only when PtrDefaultHandler
        // approves them for mScrollView's current scroll position.
        mHeadLayout.setHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoPullUp(GroupPullHeadLayout frame) {
                return PtrDefaultHandler.checkContentCanBePulledUp(frame, mScrollView);
            }

            @Override
            public boolean checkCanDoPullDown(GroupPullHeadLayout frame) {
                return PtrDefaultHandler.checkCanDoRefreshDown(frame, mScrollView);
            }
        });
        // The images fragment is declared in the layout and found by id, so it exists once
        // setContentView has run. It is initialised here with false, and setView enables editing
        // for managers afterwards.
        mGroupImagesFragment = (GroupImagesFragment)getFragmentManager().findFragmentById(R.id.user_images_fragment);
        mGroupImagesFragment.initFragment(false, mGroupId, new GroupImagesFragment.BackGroundSettingCallBack() {
            @Override
            public void setBackGround(String bg) {
                setBackground(bg);
            }

            @Override
            public void setViewHeight(int height) {
                ViewUtils.setAlbumBgHeight(mActivity, mHeadLayout, height);
            }

            // New avatar images are sent as a group edit with only groupImages and groupId set.
            // The supplied UpdateGroupInfoCallBack is not used; updateGroupInfo reloads the detail
            // on success.
            @Override
            public void setAvatar(int avatarId, ArrayList<UserImageRequest> avatarImageUrls,
                                     GroupEditorActivity.UpdateGroupInfoCallBack updateGroupInfoCallBack) {
                updateGroupInfo(EditGroupInfoTask.BodyJOBuilder.create().groupImages(avatarImageUrls).groupId
                        (mGroupId));
            }

        });
    }

    /**
     * Renders one GroupInfo. Its only caller is requestData, which has just set mGroupInfo to the
     * same object, so the lines that read mGroupInfo instead of the parameter see the same data.
     * Visibility and clickability are set in both branches of each condition because the same
     * views are reused on every refresh, and a change of role or membership must undo the previous
     * render.
     */
    private void setView(final GetGroupDetailTask.GroupInfo groupInfo) {

        mGroupName.setText(groupInfo.gname);

        ImageLoaderHelper.displayAvatar(groupInfo.gback, mBackgroundImg);


        // Managers get the admin row, the edit arrows, clickable edit rows and an editable album.
        // Everyone else gets those rows made non-clickable, which stops the click listeners
        // attached by the injector.
        boolean isManager = isManager(groupInfo.role);
        if (isManager) {
            ViewUtils.visible(mGroupAdmin,
                    mTagArrow,
                    mAddressArrow,
                    mSignArrow,
                    mGroupNameArrow);
            mGroupNameView.setClickable(true);
            mLinGroupAddress.setClickable(true);
            mGroupDesc.setClickable(true);
            mGroupTags.setClickable(true);
            mGroupImagesFragment.setEditEnable(true);
        } else {
            mGroupNameView.setClickable(false);
            mLinGroupAddress.setClickable(false);
            mGroupDesc.setClickable(false);
            mGroupTags.setClickable(false);
            // GONE removes the admin row and sign arrow from layout, while INVISIBLE keeps the
            // space taken by the other three arrows.
            ViewUtils.gone(mGroupAdmin, mSignArrow);
            ViewUtils.invisible(mTagArrow, mAddressArrow, mGroupNameArrow);
        }

        mGroupImagesFragment.setImages(groupInfo.galbum);
        List<GetGroupDetailTask.GroupMember>  members = groupInfo.gmember;
        mGroupNumberMan.setText(getString(R.string.group_sex_num,groupInfo.male));
        mGroupNumberWoman.setText(getString(R.string.group_sex_num,groupInfo.fmale));
        // Only a non-empty nickname replaces the text; otherwise the visiting card keeps its
        // previous value.
        if (MyTextUtils.isNotEmpty(mGroupInfo.nickname)){
            mGroupCardTxt.setText(mGroupInfo.nickname);
        }
        List<GetGroupDetailTask.GroupCar> cars = groupInfo.gcar;
        // Members see the overflow icon, the member and car arrows and the joined section, and
        // their strips get this activity as add-button listener. Non-members see the join button
        // and the not-joined section, and their strips get no listener.
        if(groupInfo.isJoinGroup()){
            setRightIcon(R.drawable.friend_home_more_btn);
            ViewUtils.gone(mLinJoinGroup,mNotJoinLayout);
            ViewUtils.visible(mJoinLayout,mMemberArrowIcon,mCarArrowIcon);
            mLinGroupMember.setClickable(true);
            mMemberView.setView(getMembers(members), VIEW_TYPE_MEMBER,true,this);
             // With no cars, the row is made non-clickable and shows the no-car text. The strip is
             // still set, with the empty list that getCars returns for null or empty input.
             if(cars==null|| cars.isEmpty()){
                 mLinGroupCar.setClickable(false);
                 mGroupCarNum.setText(getString(R.string.no_car_joined));
                 mCarsView.setView(getCars(cars), VIEW_TYPE_CAR,true,this);
             }else{
                 mLinGroupCar.setClickable(true);
                 mCarsView.setView(getCars(cars), VIEW_TYPE_CAR,true,this);
                 // The number shown comes from gcarnum, not from the length of the car list.
                 mGroupCarNum.setText(String.format(getString(R.string.group_car_num), groupInfo.gcarnum));
             }
            if(groupInfo.glabel==null||groupInfo.glabel.isEmpty()){
                ViewUtils.gone(mGroupTags);
            }else{
                ViewUtils.visible(mGroupTags,mGroupTagShowView);
                if(isManager){
                    // The touch listener returns true for every event, so the grid never passes
                    // touches on to its items. Any touch that ends in ACTION_UP opens the tag
                    // editor with the current labels.
                    mGroupTagShowView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if(event.getAction()== MotionEvent.ACTION_UP){
                                ActivityNavDiscovery.getInstance().startGroupEditTagActivity(mActivity,mGroupId,mGroupInfo.glabel,mPageInfo);
                            }
                           return true;
                        }
                    });
                }
                // Labels go to the shared adapter. When there are none, the whole tags row is
                // hidden and the adapter keeps its earlier data.
                adapter.setData(groupInfo.glabel);
            }
            if(MyTextUtils.isBlank(groupInfo.gdes)){
                ViewUtils.gone(mGroupDesc);
            }else {
                ViewUtils.visible(mGroupDesc);
                mGroupSign.setText(groupInfo.gdes);
            }

        }else{
            ViewUtils.gone(mMemberArrowIcon,mCarArrowIcon,mJoinLayout);
            ViewUtils.visible(mLinJoinGroup,mNotJoinLayout);
            mLinGroupMember.setClickable(false);
            mLinGroupCar.setClickable(false);
            mMemberView.setView(getMembers(members), VIEW_TYPE_MEMBER,false,null);
            if(cars==null||cars.size()==0){
                mGroupCarNum.setText(getString(R.string.no_car_joined));
                mCarsView.setView(getCars(cars), VIEW_TYPE_CAR,false,null);
            }else{
                mCarsView.setView(getCars(cars), VIEW_TYPE_CAR,false,null);
                mGroupCarNum.setText(String.format(getString(R.string.group_car_num), groupInfo.gcarnum));
            }
            // The not-joined grid is pointed at the same adapter the member grid uses.
            mNotJoinGroupTag.setAdapter(adapter);
            if(groupInfo.glabel==null||groupInfo.glabel.size()==0){
                ViewUtils.gone(mNotJoinTagLayout);
            }else{
                ViewUtils.visible(mNotJoinTagLayout,mNotJoinGroupTag);
                adapter.setData(groupInfo.glabel);
            }
            if(MyTextUtils.isBlank(groupInfo.gdes)){
                ViewUtils.gone(mNotJoinSignLayout);
            }else{
                ViewUtils.visible(mNotJoinSignLayout);
                mNotJoinSign.setText(groupInfo.gdes);
            }
        }

        mGroupNumber.setText(groupInfo.gnumber);
        // The long-press dialog receives the gnumber captured from this render's groupInfo.
        mGroupNumber.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TopicDataUtil.showTextLongClickDialog(mActivity, groupInfo.gnumber);
                return true;
            }
        });
        // create_date is in seconds. Multiplying by the long literal 1000l makes the product long,
        // so 1500000000 becomes 1500000000000 ms with no int overflow before it is formatted as
        // yyyy-MM-dd.
        mGroupCreate.setText(TimeUtils.getDate(groupInfo.create_date*1000l,"yyyy-MM-dd"));
        // remind 0 shows as checked. switchMsgNotification sends 0 for checked and 1 for
        // unchecked, which keeps the same mapping.
        mGroupMsgDisturb.setChecked((mGroupInfo.remind==0)?true:false);
        if(MyTextUtils.isBlank(groupInfo.glocation)){
            ViewUtils.gone(mLinGroupAddress);
        }else{
            ViewUtils.visible(mLinGroupAddress);
        }
        // The text is set even when the row is hidden, so an empty location still clears any old
        // text.
        mGroupAddress.setText(groupInfo.glocation);


        boolean isActivity = isShowActivity(groupInfo);
        // The activity row is hidden first and shown again only if isShowActivity passes; the next
        // line repeats the same hide.
        ViewUtils.gone(mLinGroupActivity);
        mLinGroupActivity.setVisibility(View.GONE);
        if (isActivity) {
            final GetGroupDetailTask.Activity newActivity = groupInfo.new_activities;
            ViewUtils.visible(mLinGroupActivity);
            ViewUtils.visible(mGroupData);
            mGroupActTitle.setText(newActivity.title);
            mGroupActTime.setText(MyDateUtils.toActivityTime(newActivity.stime, newActivity.etime));
            // The distance from the current position to the activity's coordinates is formatted by
            // getStringDistance and added in brackets after the address, for example "addr
            // (1.2km)". A blank address hides that line.
            double distanceValue = PeldenoMapUtils.getDistance(mActivity, newActivity.lat, newActivity.lng);
            String distance = getStringDistance(distanceValue);
            if (MyTextUtils.isBlank(newActivity.addr)) {
                ViewUtils.gone(mGroupActAdd);
            } else {
                ViewUtils.visible(mGroupActAdd);
                mGroupActAdd.setText(newActivity.addr + " (" + distance + ")");
            }
            mGroupActNum.setText(getString(R.string.activity_participant_number, newActivity.applycnt));
            String act = String.format(getString(R.string.group_act_num), groupInfo.activities_times);
            String userCount = String.format(getString(R.string.group_total_num), groupInfo.participant_count);
            // The highlight length is the digit count of each number: 12 activities gives 2, so
            // highlight styles the first two characters. This covers the number only when the
            // string resource begins with it.
            int actHighLen = String.valueOf(groupInfo.activities_times).length();
            int userCountHighLen = String.valueOf(groupInfo.participant_count).length();
            mGroupDataAct.setText(highlight(act, actHighLen));
            mGroupDataUser.setText(highlight(userCount, userCountHighLen));
        } else {
            ViewUtils.gone(mLinGroupActivity);
            ViewUtils.gone(mGroupData);
        }

        // Related merchants appear only when isMonster is true and the list is non-empty. The
        // merchant click listener is set either way and opens that merchant's public account
        // detail.
        if(mGroupInfo.isMonster()&& groupInfo.relate_merchant !=null&& groupInfo.relate_merchant.size()>0){
            mGroupCompanyShowView.setData(groupInfo.relate_merchant);
            ViewUtils.visible(mLinGroupCompany);
        }else{
            ViewUtils.gone(mLinGroupCompany);
        }
        mGroupCompanyShowView.setOnMerchantClick(new GroupCompanyShowView.OnMerchantClick() {
            @Override
            public void onClick(String id, String name) {
                ActivityNavPublicAccount.getInstance().startPublicDetailActivity(mActivity, id, "",mPageInfo);
            }
        });
    }


    /**
     * Roles 2 and 3 count as managers; showDialog and exitGroup also handle role 3 on its own.
     */
    private boolean isManager(int role) {
        return role == 2 || role == 3 ;
    }

    /**
     * Maps members to their upic values in order. Null input yields an empty list rather than
     * null, so setView can pass the result on without checking.
     */
    private ArrayList<String> getMembers(List<GetGroupDetailTask.GroupMember> list) {
        ArrayList<String> mMembers = new ArrayList<>();
        if (list != null) {
            for (int i = 0; list.size() > i; i++) {
                mMembers.add(list.get(i).upic);
            }
        }
        return mMembers;
    }

    /**
     * Same as getMembers but takes each car's cpic; null input also yields an empty list.
     */
    private ArrayList<String> getCars(List<GetGroupDetailTask.GroupCar> list) {
        ArrayList<String> mCars = new ArrayList<>();
        if (list != null) {
            for (int i = 0; list.size() > i; i++) {
                mCars.add(list.get(i).cpic);
            }
        }
        return mCars;
    }

    /**
     * Requires a new_activities entry and at least one non-zero count among activities_times and
     * participant_count. If both counts are zero, the section stays hidden even when an activity
     * exists.
     */
    private boolean isShowActivity(GetGroupDetailTask.GroupInfo info) {
        if (info != null && info.new_activities != null &&
                (info.activities_times != 0 || info.participant_count != 0)) {
            return true;
        }
        return false;
    }

    /**
     * The value is treated as meters. Negative gives "", below 500 gives "<500m", and 500 to 999
     * is cut to whole meters (742.9 → "742m"). From 1000 up it is shown in km with one decimal
     * (1234 → "1.2km").
     */
    private String getStringDistance(double value) {
        String distance = "";
        if (value>=0){
            if (value < 1000 ) {
                if (value>=500) {
                    distance = String.format("%dm", (int)value);
                }else {
                    distance = String.format("<500m");
                }
            } else {
                distance = String.format("%.1fkm", value / 1000);
            }
        }
        return distance;
    }

    /**
     * A null or empty uri leaves the current background in place; the album fragment calls this
     * through its background callback.
     */
    public void setBackground(String uri) {
        if (MyTextUtils.isNotEmpty(uri)) {
            ImageLoaderHelper.displayAlbumBg(uri, mBackgroundImg);
        }
    }


    /**
     * A success with no result body counts as failure code 1001. Error 9998 shows the
     * dismissed-group state with its own image and text, any other failure shows 1001, and an
     * exception shows 1002. acceptResp drops responses that arrive after the activity is
     * destroyed.
     */
    private void requestData(String groupId) {
        GroupWebService.getInstance().getGroupDetail(groupId, new MyAppServerGetTaskCallback<GetGroupDetailTask.QueryParams, GetGroupDetailTask.ResJO>() {
            @Override
            public void onSuccess(GetGroupDetailTask.QueryParams queryParams, Void bodyParams, GetGroupDetailTask.ResJO result) {

                if (result == null || result.result == null) {
                    mViewTipModule.showFailState("1001");
                    return;
                }
                mGroupInfo = result.result;
                setView(mGroupInfo);
                mViewTipModule.showSuccessState();
            }

            @Override
            public void onFailure(GetGroupDetailTask.QueryParams queryParams, Void bodyParams, GetGroupDetailTask.ResJO result) {
                if (result!=null&&result.getError()==9998){
                    mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_sweat,getResources()
                            .getString(R.string.group_is_dismissed));
                }  else {
                    mViewTipModule.showFailState("1001");
                }
            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                mViewTipModule.showFailState("1002");
            }
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Each callback only defers to GetGroupInfoAndMemberTaskCallback's own handling; nothing in
     * this activity reads the result.
     */
    private void getMemberList(String groupId){
        GroupWebService.getInstance().getGroupInfoAndMember(true, groupId, new GetGroupInfoAndMemberTaskCallback() {
            @Override
            public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams, GetGroupInfoAndMemberTask.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);
            }

            @Override
            public void onFailure(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams, GetGroupInfoAndMemberTask.ResJO result) {
                super.onFailure(queryParams, bodyParams, result);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * A missing result is ignored with no message. A non-blank tip is shown as a success toast,
     * and flag 1 with a non-empty id also opens the circle chat, passing "6".
     */
    private void joinGroup(final String groupId) {
        GroupWebService.getInstance().joinGroup(groupId,
                new MyAppServerTaskCallback<JoinGroupTask.QueryParams, JoinGroupTask.Body,
                        JoinGroupTask.ResJO>
                        () {

                    @Override
                    public void onSuccess(JoinGroupTask.QueryParams queryParams,
                                          JoinGroupTask.Body bodyParams, JoinGroupTask
                            .ResJO result) {
                        if (result == null || result.result == null) {
                            return;
                        }
                        if (MyTextUtils.isNotBlank(result.result.tip)) {
                            ToastUtils.showSuccess(mActivity, result.result.tip);
                        }
                        if(result.result.flag==1&& MyTextUtils.isNotEmpty(groupId)){
                            // 加入圈子后自动打开圈子聊天
                            ActivityNav.chat().startCircleChat(mActivity, groupId, "6", null);
                        }
                    }

                    @Override
                    public void onFailure(JoinGroupTask.QueryParams queryParams,
                                          JoinGroupTask.Body bodyParams, JoinGroupTask.ResJO
                                                  result) {
                        ToastUtils.showFailure(mActivity, result);
                    }

                    @Override
                    public void onError(Throwable error) {
                        error.printStackTrace();
                        ToastUtils.showError(mActivity);
                    }
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }


    /**
     * Makes the same request as getMemberList but shows the blocking dialog until success, failure
     * or error dismisses it, and toasts on failure and error.
     */
    void requestGroupMembersInfo(String groupId) {
        mBlockDialog.show();
        GroupWebService.getInstance().getGroupInfoAndMember(true, groupId, new GetGroupInfoAndMemberTaskCallback() {
            @Override
            public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams, GetGroupInfoAndMemberTask.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);
                mBlockDialog.dismiss();
            }

            @Override
            public void onFailure(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams, GetGroupInfoAndMemberTask.ResJO result) {
                super.onFailure(queryParams, bodyParams, result);
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, result);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    @Override
    protected void onBackBtnClick() {
        super.onBackBtnClick();
    }

    /**
     * The statistics event is logged even when mGroupInfo is still null and no screen opens.
     */
    @OnClick (R.id.lin_admin_group)
    void goRight() {
        if(mGroupInfo!=null){
            ActivityNavDiscovery.getInstance().startAdminGroup(mActivity,mPageInfo,mGroupInfo);
        }
        PeldenoStatsCommonAgent.onEvent(mActivity,"031203");

    }

    /**
     * Opens the member manager in mode 1, passing the viewer's role; exitGroup opens it in mode 4.
     */
    @OnClick (R.id.lin_group_member)
    void goMember() {
        if (mGroupInfo != null) {
            ActivityNavDiscovery.getInstance().startGroupMemberManagerActivity(mActivity, mGroupId, 1, mGroupInfo.role,mPageInfo,mGroupInfo);
        }
    }

    @OnClick (R.id.lin_group_cars)
    void goCar() {
        ActivityNavDiscovery.getInstance().startGroupCarsActivity(mActivity, mGroupId,mPageInfo);
    }

    /**
     * Reads mGroupInfo.new_activities directly. The row is made visible only after isShowActivity
     * has confirmed that this field is present.
     */
    @OnClick (R.id.lin_group_last_activity)
    void goActivity() {
        ActivityNavDiscovery.getInstance().startActivityIntro(mActivity, mGroupInfo.new_activities.actid, mGroupInfo.new_activities.acttype,getPageInfo());
    }

    @OnClick (R.id.lin_group_data)
    void goActivityList() {
        // Opens the user activity list with type 4 for this group's gid.
        ActivityNavDiscovery.getInstance().startUserActivity(mActivity, 4, mGroupInfo.gid,getPageInfo());
    }

    @OnClick (R.id.lin_bottom)
    void goGroupSend() {
        if(mGroupInfo!=null){
            // Jump type GROUP_ACTIVITY logs a different ad event. Joining is then a request screen when
            // isVerify() is true, or an immediate join call.
            if (mJumpType==GroupActivity.GROUP_ACTIVITY){
                PeldenoStatsCommonAgent.onADEvent(mActivity, "ad3017", mGroupInfo.gid);
            }else{
                PeldenoStatsCommonAgent.onADEvent(mActivity, "ad3011", mGroupInfo.gid);
            }
            PeldenoStatsCommonAgent.onEvent(mActivity,"060411");
            // The ad and statistics events are logged before this check, so a blank id still logs
            // them but joins nothing.
            if (!MyTextUtils.isBlank(mGroupId)) {
                if (mGroupInfo.isVerify()) {
                    ActivityNavDiscovery.getInstance().startJoinGroup(mActivity, mGroupId,mPageInfo);
                } else {
                    joinGroup(mGroupId);
                }
            }
        }
    }

    @OnClick (R.id.lin_group_nick)
    void startGroupVisitingCard() {
        // Passes the nickname from the stored user info and the current card text to the remark
        // editor. Its result returns under REQUEST_CODE_GROUP_VISITING_CARD and is written to
        // mGroupCardTxt in onActivityResult.
        String userName = getAppHelper().getUserInfoData().getMyInfo(getUserId_2()).getNickname();
        String groupCarId = mGroupCardTxt.getText().toString();
        ActivityNavUser.getInstance().startGroupRemarkActivity(mActivity, ActivityRequestCode.REQUEST_CODE_GROUP_VISITING_CARD, userName, getString(R.string.group_detail_nick), groupCarId, mGroupId,mPageInfo);
        PeldenoStatsCommonAgent.onEvent(mActivity, "031201");

    }

    /**
     * Colours the first start characters of text and sets them to 18dp; with start 2 on "12
     * activities", only "12" is styled. start must lie between 0 and the text length, or setSpan
     * rejects the range.
     */
    public SpannableStringBuilder highlight(String text, int start) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.left_orange));
        ssb.setSpan(colorSpan, 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18, true);
        ssb.setSpan(sizeSpan, 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    @OnClick (R.id.car_message_set)
    void startCarMsgSet() {
        PeldenoStatsCommonAgent.onEvent(mActivity,"031202");
        ActivityNavDiscovery.getInstance().startGroupSetCarMsg(mActivity,mPageInfo,mGroupId);
    }

    @OnClick (R.id.lin_group_name)
    void startGroupEdit() {
        // The current name text is the editor's starting value. The result returns under
        // REQUEST_CODE_GROUP_NAME, and only the name view is updated locally.
        ActivityNavDiscovery.getInstance().starCommonUserItemEditActivity(mActivity, mGroupId, ActivityRequestCode.REQUEST_CODE_GROUP_NAME,
                this.mGroupName.getText().toString(),true,mPageInfo);

    }

    @OnClick (R.id.lin_group_tags)
    void startGroupTag() {

        // Uses the labels from the last render as the editor's starting set; the result returns
        // under REQUEST_CODE_GROUP_TAG.
        ActivityNavDiscovery.getInstance().startGroupEditTagActivity(mActivity,mGroupId,mGroupInfo.glabel,mPageInfo);
    }

    @OnClick (R.id.lin_group_address)
    void startGroupAddress() {
        ActivityNavDiscovery.getInstance().startGroupEditAddressActivity(mActivity,mGroupId,mPageInfo);
    }
    @OnClick (R.id.lin_group_sign)
    void startGroupSign() {
        // The current description text is the starting value; the result returns under
        // REQUEST_CODE_GROUP_DESC.
        ActivityNavDiscovery.getInstance().startUpdateGroupDesc(mActivity,mGroupId,mGroupSign.getText().toString(),true,mPageInfo, ActivityRequestCode.REQUEST_CODE_GROUP_DESC);
    }

    @OnClick (R.id.setting_news_notification)
    void switchMsgNotification() {
        // The tap has already toggled the checkbox when this runs, so the type reflects the new
        // state: checked sends 0, unchecked 1. Failure or error flips the box back to undo the
        // tap, and success refreshes the group info using a default callback.
        int type = (mGroupMsgDisturb.isChecked()) ? 0 : 1;
        ChatWebService.getInstance().setCircleMsgRemind(true, mGroupInfo.gid, type, new MyAppServerTaskCallback<SetCircleMsgRemindTask.QueryParams, SetCircleMsgRemindTask.ReqBodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(SetCircleMsgRemindTask.QueryParams queryParams, SetCircleMsgRemindTask.ReqBodyJO reqBodyJO, AppServerResJO result) {
                GroupWebService.getInstance().getGroupInfoAndMember(true, mGroupInfo.gid, new GetGroupInfoAndMemberTaskCallback());
            }

            @Override
            public void onFailure(SetCircleMsgRemindTask.QueryParams queryParams, SetCircleMsgRemindTask.ReqBodyJO reqBodyJO, AppServerResJO result) {
                mGroupMsgDisturb.setChecked(!mGroupMsgDisturb.isChecked());
                ToastUtils.showFailure(mActivity, result);
            }

            @Override
            public void onError(Throwable error) {
                mGroupMsgDisturb.setChecked(!mGroupMsgDisturb.isChecked());
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    @OnClick(R.id.header_right_icon)
    void showDialog(){
        if(mGroupInfo!=null){
            mColorStrList.clear();
            if(dialog==null){
                dialog = new CommonActionDialog(mActivity);
            }
            String[] strings;
            // Role 3 gets the group_dialog_string1 items and other roles get group_dialog_string2.
            // The listener's positions must follow those arrays' order. For role 3, 0 clears chat
            // and 1 exits; for others, 0 clears chat, 1 opens startGroupsInformActivity with type
            // "4", and 2 exits.
            if (mGroupInfo.role==3) {
                strings = getResources().getStringArray(R.array.group_dialog_string1);
            }else{
                strings = getResources().getStringArray(R.array.group_dialog_string2);
            }

            for (int i = 0; i < strings.length; i++) {
                ActionDialogAdapter.FontColor fontColor = new ActionDialogAdapter.FontColor(strings[i]);
                mColorStrList.add(fontColor);
            }
            dialog.addDialogContent(mColorStrList);
            // Hides the top prompt that clearChatMsg sets on this same dialog.
            dialog.setGoneTopPrompt();
            dialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    // The dialog is dismissed before any action because clearChatMsg shows the
                    // same dialog again with new content.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if(mGroupInfo.role==3){
                        switch (position) {
                            case 0:
                                clearChatMsg();
                                break;
                            case 1:
                                exitGroup();
                                break;
                            default:
                                break;
                        }
                    }else{
                        switch (position) {
                            case 0:
                                clearChatMsg();
                                break;
                            case 1:
                                ActivityNav.discovery().startGroupsInformActivity(mActivity, "4", mGroupInfo.gid, mPageInfo);
                                PeldenoStatsCommonAgent.onEvent(mActivity,"031205");
                                break;
                            case 2:
                                exitGroup();
                                break;
                            default:
                                break;
                        }
                    }


                }
            });
            dialog.show();
        }
    }


    /**
     * Each editor result updates only its matching view. onResume runs after this on return and
     * reloads the full detail anyway.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case ActivityRequestCode.REQUEST_CODE_GROUP_NAME:
                if (resultCode == RESULT_OK) {
                    String nickName = IntentExtra.getGroupName(data);
                    mGroupName.setText(nickName);
                }
                break;
            case ActivityRequestCode.REQUEST_CODE_GROUP_DESC:
                if (resultCode == RESULT_OK) {
                    String groupDesc = IntentExtra.getContent(data);
                    mGroupSign.setText(groupDesc);
                }
                break;
            case ActivityRequestCode.REQUEST_CODE_GROUP_TAG:
                if (resultCode == RESULT_OK) {
                    List<Label> list = IntentExtra.getGroupLabels(data);
                    // A null label list leaves the tag grid as it was.
                    if (list!=null)
                        adapter.setData(list);
                }
                break;
            case ActivityRequestCode.REQUEST_CODE_GROUP_ADDRESS:
                if (resultCode == RESULT_OK) {
                    String address = IntentExtra.getAddress(data);
                    mGroupAddress.setText(address);
                }
                break;
            case ActivityRequestCode.REQUEST_CODE_GROUP_VISITING_CARD:
                if (resultCode == RESULT_OK){
                    String card = IntentExtra.getGroupRemark(data);
                    mGroupCardTxt.setText(card);
                }
                break;
            default:
                break;
        }
    }

    private void exitGroup() {
        if (mGroupInfo.gid != null) {
            // A role 3 user in a group with more than one member is sent toward the member manager
            // in mode 4 instead of leaving; anyone else is asked to confirm the exit. Both prompts
            // act on BUTTON_NEGATIVE.
            if(mGroupInfo.role==3&&mGroupInfo.gmember.size()>1){
                DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.group_exit), getString(R.string.group_appoint), getString(R.string.cancle), getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                       if(which==DialogInterface.BUTTON_NEGATIVE){
                           ActivityNavDiscovery.getInstance().startGroupMemberManagerActivity(mActivity, mGroupInfo.gid, 4, mGroupInfo.role,mPageInfo);
                       }
                        dialog.dismiss();
                    }
                });
            }else {
                DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.group_exit), getString(R.string.real_exit_group), getString(R.string.cancle), getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which==DialogInterface.BUTTON_NEGATIVE){
                            getExitGroups();
                        }
                        dialog.dismiss();
                    }
                });
            }

            // Logged when a prompt opens, whatever the user then chooses.
            PeldenoStatsCommonAgent.onEvent(mActivity,"031206");
        }

    }

    /**
     * On success, the group's chat session, the local group record and all its messages are
     * deleted for the current user, then home is opened with its clear-top flag. Failure and error
     * dismiss the blocking dialog and show a toast.
     */
    private void getExitGroups(){
        mBlockDialog.show();
        GroupWebService.getInstance().exitUserGroup(true,mGroupInfo.gid,new MyAppServerGetTaskCallback<DeleteUserGroupsTask.QueryParams, AppServerResJO>(){
            @Override
            public void onSuccess(DeleteUserGroupsTask.QueryParams queryParams, Void requestPayload, AppServerResJO result) {
                ToastUtils.showSuccess(mActivity, getString(R.string.exit_success));
                getAppHelper().getMessageController().deleteGroupChat(getUserId_2(), mGroupInfo.gid);//删除会话列表中群聊
                getAppHelper().getGroupData().deleteGroupInfo(getUserId_2(), mGroupInfo.gid);//删除圈子表
                getAppHelper().getMessageController().deleteGroupAllMessage(getUserId_2(), mGroupInfo.gid);//删除所有群聊消息
                ActivityNav.home().startHomeFlagIsClearTop(mActivity,mPageInfo);

            }

            @Override
            public void onFailure(DeleteUserGroupsTask.QueryParams queryParams, Void requestPayload, AppServerResJO result) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, result);
            }

            @Override
            public void onError(Throwable error) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }
    /**
     * Reuses the shared dialog as a one-item confirmation, replacing its item list and top prompt
     * and installing a new listener. Choosing any item deletes all local messages of the group. A
     * false return shows the failure toast, while an exception is caught with no message at all.
     */
    private void clearChatMsg(){
        PeldenoStatsCommonAgent.onEvent(mActivity,"031204");
        mColorStrList.clear();
        if(dialog==null){
            dialog = new CommonActionDialog(mActivity);
        }
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    boolean isSuccess = getAppHelper().getMessageController().deleteGroupAllMessage(getUserId_2(), mGroupInfo.gid);
                    if (isSuccess) {
                        ToastUtils.showSuccess(mActivity, getString(R.string.delete_success));
                    } else {
                        ToastUtils.showFailure(mActivity, getString(R.string.delete_fail));
                    }
                } catch (Exception e) {
                }
            }
        });
        mColorStrList.add(new ActionDialogAdapter.FontColor(getString(R.string.setting_clean_chat_record), R.color.action_dialog_btn_tx));
        dialog.addDialogContent(mColorStrList);
        dialog.setTopPrompt(getString(R.string.clear_chat_records));
        dialog.show();

    }

    @Override
    public void Onclick(int type) {
        // For the member strip, needcheck 3 with a viewer role of 1 or lower shows the
        // close_other_invite_friends alert, and num at or above total shows the group-full toast.
        // Otherwise the share dialog opens with channel 203 and a listener that carries the group
        // info. The car strip opens the add-car screen.
        if (mGroupInfo!=null){
            if (type == VIEW_TYPE_MEMBER) {
                PeldenoStatsCommonAgent.onEvent(mActivity,"1120002001");
                if (mGroupInfo.needcheck==3&&mGroupInfo.role<=1){
                    DialogUtils.showAlertDialog(mActivity, getString(R.string.tip),
                            getString(R.string.close_other_invite_friends), getString(R.string.confirm), null);
                }else if(mGroupInfo.num>=mGroupInfo.total){
                    ToastUtils.show(this,getString(R.string.group_was_full));
                } else {
                    PeldenoStatsCommonAgent.onEvent(mActivity,"150612");
                    StatisticsUtils.onEvent(mActivity,"groupdata_invite");
                    FindShareListener listener = new FindShareListener(mActivity,mBaseSendMessage);
                    listener.setGroupInfo(mGroupInfo);
                    ShareUtils.showSharePlatformDialog(mActivity, 203, listener, getString(R.string.invite_share_title), getString(R.string.invite_share_chat_content));
                }
            } else if (type == VIEW_TYPE_CAR) {
                ActivityNavDiscovery.getInstance().startGroupAddCar(mActivity,mPageInfo,mGroupId);
            }
        }

    }

    private void updateGroupInfo(EditGroupInfoTask.BodyJOBuilder builder) {

        // On success the server's message is toasted and the detail is reloaded so the new images
        // show; failure and error only toast.
        GroupWebService.getInstance().editGroupInfo(builder, new MyAppServerTaskCallback<EditGroupInfoTask.QueryParams, Map<String, Object>, EditGroupInfoTask.ResJO>() {
            @Override
            public void onSuccess(EditGroupInfoTask.QueryParams queryParams, Map<String, Object> requestPayload, EditGroupInfoTask.ResJO result) {
                ToastUtils.showSuccess(mActivity, result.getMsg());
                requestData(mGroupId);
            }

            @Override
            public void onFailure(EditGroupInfoTask.QueryParams queryParams, Map<String, Object> requestPayload, EditGroupInfoTask.ResJO result) {
                ToastUtils.showFailure(mActivity, result);
            }

            @Override
            public void onError(Throwable error) {
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    @OnClick(R.id.lin_group_qrcode)
        // 点击跳转圈子二维码详情页面
    void showGroupQRCodePage() {
        // Opens only when a QR code string exists. gpic is used as the image, and the avatar URL
        // derived from the group id takes its place when gpic is blank.
        if (mGroupInfo != null && !MyTextUtils.isBlank(mGroupInfo.qrcode)){
            String url = mGroupInfo.gpic;
            if (MyTextUtils.isBlank(url)){
                url = ImageLoaderHelper.checkAndGetCircleAvatarUrl(mGroupId);
            }
            ActivityNav.qrcode().startGroupQRCodePage(mActivity, ((BaseActivity)mActivity).getPageInfo(),
                    mGroupInfo.qrcode, mGroupInfo.gname, url, mGroupInfo.gnumber);
        }
    }
}
