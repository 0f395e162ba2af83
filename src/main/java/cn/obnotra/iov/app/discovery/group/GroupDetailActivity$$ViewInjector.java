/*
 * Binds the group detail screen's layout views to the activity's package-visible fields and routes
 * their clicks to the activity's handler methods. inject looks up each id through the ButterKnife
 * Finder on the given source, casts the view to the field's type and stores it. For rows that also
 * carry a handler, it attaches a click listener that calls that method on the target. It must run
 * after the content view is set, because every lookup is required and resolves against the
 * inflated layout; reset undoes the field half by nulling every reference inject stored.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.discovery.group.widjet.GroupCompanyShowView;
import cn.obnotra.iov.app.discovery.group.widjet.GroupShowMemberView;
import cn.obnotra.iov.app.ui.SquareImageView;
import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.obnotra.iov.app.widget.WithImageButton;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupPullHeadLayout;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupScrollView;
import cn.mitenix.peldeno3.R;

/*
    自动生成的代码，用于支持 @InjectView 和 @OnXXX 语法
*/
public class GroupDetailActivity$$ViewInjector
{
    /**
     * Finder abstracts where views are searched; with an Activity source it searches that
     * activity's view hierarchy. Each findRequiredView either returns the view or fails, using the
     * quoted description to name the field or method that could not be bound. A removed or renamed
     * id in the layout therefore surfaces here, when the screen is created, rather than as a null
     * field later.
     */
    public static final void inject (ButterKnife.Finder finder, final GroupDetailActivity target, Object source)
    {
        // One local is reused for every lookup, and each find overwrites it before the cast. Its
        // value matters only between a find and the assignment or listener call that follows.
        View view;
        view = finder.findRequiredView (source, R.id.lin_group_scroll, "field 'mScrollView'");
        // The compiler does not check this cast. If the layout declares a different widget class
        // for this id, a ClassCastException is thrown here and the remaining bindings are skipped.
        target.mScrollView = (GroupScrollView) view;
        view = finder.findRequiredView (source, R.id.pull_head_layout, "field 'mHeadLayout'");
        target.mHeadLayout = (GroupPullHeadLayout) view;
        view = finder.findRequiredView (source, R.id.bg_img_view, "field 'mBackgroundImg'");
        target.mBackgroundImg = (SquareImageView) view;
        view = finder.findRequiredView (source, R.id.lin_group_name, "field 'mGroupNameView' and method 'startGroupEdit'");
        target.mGroupNameView = (LinearLayout) view;
        // The anonymous listener captures target, which is why the parameter is final.
        // setOnClickListener also makes the row clickable; the activity later calls
        // setClickable(false) for non-managers, which stops these clicks from arriving.
        view.setOnClickListener (new View.OnClickListener(){
            @Override
            public void onClick(View view){
                target.startGroupEdit ();
            }
        });
        // Display-only fields like this one get no listener; the activity fills them from the
        // loaded group data.
        view = finder.findRequiredView (source, R.id.text_group_name, "field 'mGroupName'");
        target.mGroupName = (TextView) view;
        view = finder.findRequiredView (source, R.id.group_name_arrow, "field 'mGroupNameArrow'");
        target.mGroupNameArrow = (ImageView) view;
        view = finder.findRequiredView (source, R.id.text_group_number, "field 'mGroupNumber'");
        target.mGroupNumber = (TextView) view;
        // The field and the goMember handler share one view, so the description names both and a
        // missing id reports both.
        view = finder.findRequiredView (source, R.id.lin_group_member, "field 'mLinGroupMember' and method 'goMember'");
        target.mLinGroupMember = (LinearLayout) view;
        view.setOnClickListener (new View.OnClickListener(){
            @Override
            public void onClick(View view){
                target.goMember ();
            }
        });
        view = finder.findRequiredView (source, R.id.text_group_member_man, "field 'mGroupNumberMan'");
        target.mGroupNumberMan = (TextView) view;
        view = finder.findRequiredView (source, R.id.text_group_member_woman, "field 'mGroupNumberWoman'");
        target.mGroupNumberWoman = (TextView) view;
        view = finder.findRequiredView (source, R.id.lin_group_member_arrow, "field 'mMemberArrowIcon'");
        target.mMemberArrowIcon = (ImageView) view;
        // The member and car strips are both GroupShowMemberView instances. The activity tells
        // them apart by the view type it passes to setView, not by which field holds them.
        view = finder.findRequiredView (source, R.id.lin_group_member_view, "field 'mMemberView'");
        target.mMemberView = (GroupShowMemberView) view;
        view = finder.findRequiredView (source, R.id.lin_group_cars, "field 'mLinGroupCar' and method 'goCar'");
        target.mLinGroupCar = (LinearLayout) view;
        view.setOnClickListener (new View.OnClickListener(){
            @Override
            public void onClick(View view){
                target.goCar ();
            }
        });
        view = finder.findRequiredView (source, R.id.lin_group_cars_number, "field 'mGroupCarNum'");
        target.mGroupCarNum = (TextView) view;
        view = finder.findRequiredView (source, R.id.lin_group_cars_view, "field 'mCarsView'");
        target.mCarsView = (GroupShowMemberView) view;
        view = finder.findRequiredView (source, R.id.lin_group_cars_arrow, "field 'mCarArrowIcon'");
        target.mCarArrowIcon = (ImageView) view;
        view = finder.findRequiredView (source, R.id.lin_group_last_activity, "field 'mLinGroupActivity' and method 'goActivity'");
        target.mLinGroupActivity = (LinearLayout) view;
        view.setOnClickListener (new View.OnClickListener(){
            @Override
            public void onClick(View view){
                target.goActivity ();
            }
        });
        view = finder.findRequiredView (source, R.id.text_group_last_activity_title, "field 'mGroupActTitle'");
        target.mGroupActTitle = (TextView) view;
        view = finder.findRequiredView (source, R.id.text_group_last_activity_time, "field 'mGroupActTime'");
        target.mGroupActTime = (TextView) view;
        view = finder.findRequiredView (source, R.id.text_group_last_activity_address, "field 'mGroupActAdd'");
        target.mGroupActAdd = (TextView) view;
        view = finder.findRequiredView (source, R.id.text_group_last_activity_number, "field 'mGroupActNum'");
        target.mGroupActNum = (TextView) view;
        view = finder.findRequiredView (source, R.id.lin_group_address, "field 'mLinGroupAddress' and method 'startGroupAddress'");
        target.mLinGroupAddress = (RelativeLayout) view;
        view.setOnClickListener (new View.OnClickListener(){
            @Override
            public void onClick(View view){
                target.startGroupAddress ();
            }
        });
        view = finder.findRequiredView (source, R.id.text_group_address, "field 'mGroupAddress'");
        target.mGroupAddress = (TextView) view;
        view = finder.findRequiredView (source, R.id.address_right_arrow, "field 'mAddressArrow'");
        target.mAddressArrow = (ImageView) view;
        view = finder.findRequiredView (source, R.id.lin_admin_group, "field 'mGroupAdmin' and method 'goRight'");
        target.mGroupAdmin = (RelativeLayout) view;
        view.setOnClickListener (new View.OnClickListener(){
            @Override
            public void onClick(View view){
                target.goRight ();
            }
        });
        view = finder.findRequiredView (source, R.id.lin_group_nick, "field 'mGroupVisitingCard' and method 'startGroupVisitingCard'");
        target.mGroupVisitingCard = (LinearLayout) view;
        view.setOnClickListener (new View.OnClickListener(){
            @Override
            public void onClick(View view){
                target.startGroupVisitingCard ();
            }
        });
        view = finder.findRequiredView (source, R.id.text_group_nick, "field 'mGroupCardTxt'");
        target.mGroupCardTxt = (TextView) view;
        // The checkbox gets a click listener, not a checked-change listener. switchMsgNotification
        // therefore runs only on taps and sees the state the box has already toggled to, while
        // setChecked calls from code never reach it.
        view = finder.findRequiredView (source, R.id.setting_news_notification, "field 'mGroupMsgDisturb' and method 'switchMsgNotification'");
        target.mGroupMsgDisturb = (CheckBox) view;
        view.setOnClickListener (new View.OnClickListener(){
            @Override
            public void onClick(View view){
                target.switchMsgNotification ();
            }
        });
        view = finder.findRequiredView (source, R.id.lin_group_tags, "field 'mGroupTags' and method 'startGroupTag'");
        target.mGroupTags = (RelativeLayout) view;
        view.setOnClickListener (new View.OnClickListener(){
            @Override
            public void onClick(View view){
                target.startGroupTag ();
            }
        });
        // There are two tag grids, this one for members and one further down for non-members; the
        // activity points both at the same adapter.
        view = finder.findRequiredView (source, R.id.group_tag_view, "field 'mGroupTagShowView'");
        target.mGroupTagShowView = (GridViewNoVScroll) view;
        view = finder.findRequiredView (source, R.id.tag_right_arrow, "field 'mTagArrow'");
        target.mTagArrow = (ImageView) view;
        view = finder.findRequiredView (source, R.id.lin_group_sign, "field 'mGroupDesc' and method 'startGroupSign'");
        target.mGroupDesc = (LinearLayout) view;
        view.setOnClickListener (new View.OnClickListener(){
            @Override
            public void onClick(View view){
                target.startGroupSign ();
            }
        });
        view = finder.findRequiredView (source, R.id.group_intro_tv, "field 'mGroupSign'");
        target.mGroupSign = (TextView) view;
        view = finder.findRequiredView (source, R.id.sign_right_arrow, "field 'mSignArrow'");
        target.mSignArrow = (ImageView) view;
        view = finder.findRequiredView (source, R.id.lin_group_data, "field 'mGroupData' and method 'goActivityList'");
        target.mGroupData = (LinearLayout) view;
        view.setOnClickListener (new View.OnClickListener(){
            @Override
            public void onClick(View view){
                target.goActivityList ();
            }
        });
        view = finder.findRequiredView (source, R.id.text_group_data_act, "field 'mGroupDataAct'");
        target.mGroupDataAct = (TextView) view;
        view = finder.findRequiredView (source, R.id.text_group_data_user, "field 'mGroupDataUser'");
        target.mGroupDataUser = (TextView) view;
        view = finder.findRequiredView (source, R.id.text_group_create_date, "field 'mGroupCreate'");
        target.mGroupCreate = (TextView) view;
        // Bound without a handler: the activity only shows or hides this row, depending on
        // merchant data.
        view = finder.findRequiredView (source, R.id.lin_group_company, "field 'mLinGroupCompany'");
        target.mLinGroupCompany = (LinearLayout) view;
        // The bottom join button's clicks go to goGroupSend, which chooses between opening a join
        // request screen and joining directly.
        view = finder.findRequiredView (source, R.id.lin_bottom, "field 'mLinJoinGroup' and method 'goGroupSend'");
        target.mLinJoinGroup = (WithImageButton) view;
        view.setOnClickListener (new View.OnClickListener(){
            @Override
            public void onClick(View view){
                target.goGroupSend ();
            }
        });
        view = finder.findRequiredView (source, R.id.group_company_view, "field 'mGroupCompanyShowView'");
        target.mGroupCompanyShowView = (GroupCompanyShowView) view;
        view = finder.findRequiredView (source, R.id.search_group_main_layout, "field 'mMainLayout'");
        target.mMainLayout = (RelativeLayout) view;
        view = finder.findRequiredView (source, R.id.search_group_data_layout, "field 'mDataLayout'");
        target.mDataLayout = (RelativeLayout) view;
        view = finder.findRequiredView (source, R.id.lin_not_join, "field 'mNotJoinLayout'");
        target.mNotJoinLayout = (LinearLayout) view;
        view = finder.findRequiredView (source, R.id.lin_not_join_tag, "field 'mNotJoinTagLayout'");
        target.mNotJoinTagLayout = (LinearLayout) view;
        view = finder.findRequiredView (source, R.id.not_join_group_tag_view, "field 'mNotJoinGroupTag'");
        target.mNotJoinGroupTag = (GridViewNoVScroll) view;
        view = finder.findRequiredView (source, R.id.lin_not_join_sign, "field 'mNotJoinSignLayout'");
        target.mNotJoinSignLayout = (LinearLayout) view;
        view = finder.findRequiredView (source, R.id.text_group_sign, "field 'mNotJoinSign'");
        target.mNotJoinSign = (TextView) view;
        view = finder.findRequiredView (source, R.id.group_lin_activity, "field 'mJoinLayout'");
        target.mJoinLayout = (LinearLayout) view;
        // These three ids are bound for clicks only. No field receives the view, so reset has
        // nothing to clear for them.
        view = finder.findRequiredView (source, R.id.car_message_set, "method 'startCarMsgSet'");
        view.setOnClickListener (new View.OnClickListener(){
            @Override
            public void onClick(View view){
                target.startCarMsgSet ();
            }
        });
        // header_right_icon is searched in the same source as the body views, so the header bar
        // must already be in the activity's hierarchy when inject runs.
        view = finder.findRequiredView (source, R.id.header_right_icon, "method 'showDialog'");
        view.setOnClickListener (new View.OnClickListener(){
            @Override
            public void onClick(View view){
                target.showDialog ();
            }
        });
        view = finder.findRequiredView (source, R.id.lin_group_qrcode, "method 'showGroupQRCodePage'");
        view.setOnClickListener (new View.OnClickListener(){
            @Override
            public void onClick(View view){
                target.showGroupQRCodePage ();
            }
        });
    }

    /**
     * Clears only the injected fields; listeners attached in inject stay on their views. After
     * this, any activity code that reads these fields sees null.
     */
    public static final void reset (GroupDetailActivity target)
    {
        target.mScrollView = null;
        target.mHeadLayout = null;
        target.mBackgroundImg = null;
        target.mGroupNameView = null;
        target.mGroupName = null;
        target.mGroupNameArrow = null;
        target.mGroupNumber = null;
        target.mLinGroupMember = null;
        target.mGroupNumberMan = null;
        target.mGroupNumberWoman = null;
        target.mMemberArrowIcon = null;
        target.mMemberView = null;
        target.mLinGroupCar = null;
        target.mGroupCarNum = null;
        target.mCarsView = null;
        target.mCarArrowIcon = null;
        target.mLinGroupActivity = null;
        target.mGroupActTitle = null;
        target.mGroupActTime = null;
        target.mGroupActAdd = null;
        target.mGroupActNum = null;
        target.mLinGroupAddress = null;
        target.mGroupAddress = null;
        target.mAddressArrow = null;
        target.mGroupAdmin = null;
        target.mGroupVisitingCard = null;
        target.mGroupCardTxt = null;
        target.mGroupMsgDisturb = null;
        target.mGroupTags = null;
        target.mGroupTagShowView = null;
        target.mTagArrow = null;
        target.mGroupDesc = null;
        target.mGroupSign = null;
        target.mSignArrow = null;
        target.mGroupData = null;
        target.mGroupDataAct = null;
        target.mGroupDataUser = null;
        target.mGroupCreate = null;
        target.mLinGroupCompany = null;
        target.mLinJoinGroup = null;
        target.mGroupCompanyShowView = null;
        target.mMainLayout = null;
        target.mDataLayout = null;
        target.mNotJoinLayout = null;
        target.mNotJoinTagLayout = null;
        target.mNotJoinGroupTag = null;
        target.mNotJoinSignLayout = null;
        target.mNotJoinSign = null;
        target.mJoinLayout = null;
    }
}
