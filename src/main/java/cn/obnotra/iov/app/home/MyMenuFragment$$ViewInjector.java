/*
 * Connects MyMenuFragment to its inflated layout: inject looks up each required view by id in the
 * source, stores it in the fragment's matching field with a cast to the field's type, and attaches
 * click listeners that call the fragment's handler methods. reset undoes the field half by setting
 * those same fields back to null. MyMenuFragment calls inject from onCreateView, right after
 * inflating, and reset from onDestroyView. Between those two calls every bound field is non-null,
 * so code that may run after the view is gone, such as network callbacks, has to null-check them.
 */
package cn.obnotra.iov.app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.obnotra.iov.app.widget.ListViewNoVScroll;
import cn.mitenix.peldeno3.R;

/**
 * Holds only static methods and no state; each call works on the target and source it is given.
 */
public class MyMenuFragment$$ViewInjector {
    /**
     * Each lookup goes through the finder with the layout id and a description string, which
     * ButterKnife puts in the error it raises when the id is missing from the source. A lookup
     * either binds a field, wires a click to a method, or both, and the listener is attached to
     * the found view itself. A view whose real type does not match the field's type fails at the
     * cast with a ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.home.MyMenuFragment target, Object source) {
        View view;
        // The first lookup reuses the local view variable, as every later one does, so each
        // binding must finish with that view before the next lookup overwrites it.
        view = finder.findRequiredView(source, R.id.user_avatar_icon, "field 'mUserAvatarIcon'");
        target.mUserAvatarIcon = (ImageView) view;
        view = finder.findRequiredView(source, R.id.add_car, "field 'mAddCar' and method 'addCarClick'");
        target.mAddCar = (FullHorizontalButton) view;
        // The anonymous listener captures the final target, so a click calls the handler on this
        // same fragment instance at click time, after inject has returned.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.addCarClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.user_nickname, "field 'mUserNickName'");
        target.mUserNickName = (TextView) view;
        view = finder.findRequiredView(source, R.id.setting, "field 'settingBtn' and method 'settingClick'");
        target.settingBtn = (FullHorizontalButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.settingClick();
                    }
                });
        // The car list is a ListViewNoVScroll; the fragment later sets its adapter and item click
        // listener in initView.
        view = finder.findRequiredView(source, R.id.my_car_list_view, "field 'mCarListView'");
        target.mCarListView = (ListViewNoVScroll) view;
        view = finder.findRequiredView(source, R.id.car_list_bottom_divide_line, "field 'mCarListBottomDivideLine'");
        // The divider line is kept as a plain View because the fragment only toggles its
        // visibility.
        target.mCarListBottomDivideLine = (View) view;
        // The description names the field and the handler because this one lookup does both jobs:
        // it binds mLibaoScroe and routes clicks to beansClick.
        view = finder.findRequiredView(source, R.id.beans, "field 'mLibaoScroe' and method 'beansClick'");
        target.mLibaoScroe = (FullHorizontalButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.beansClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.wallet, "field 'mWallet' and method 'walletClick'");
        target.mWallet = (FullHorizontalButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.walletClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.two_dimension_code, "field 'mTwoDimensionCode' and method 'twoDimensionCodeClick'");
        target.mTwoDimensionCode = (FullHorizontalButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.twoDimensionCodeClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.common_info, "field 'mCommonInfo' and method 'getCommonInfo'");
        target.mCommonInfo = (FullHorizontalButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.getCommonInfo();
                    }
                });
        view = finder.findRequiredView(source, R.id.order, "field 'morder' and method 'orderClick'");
        target.morder = (FullHorizontalButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.orderClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.collection, "field 'mCollection' and method 'collectionClick'");
        target.mCollection = (FullHorizontalButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.collectionClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.service_call_rescue, "field 'rescueBtn' and method 'rescueClick'");
        target.rescueBtn = (FullHorizontalButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.rescueClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.business_cooperation, "field 'businessBtn' and method 'businessCooperation'");
        target.businessBtn = (FullHorizontalButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.businessCooperation();
                    }
                });
        // This layout is where the fragment inserts its extra configured menu buttons, so it is
        // bound only as a field and gets no click handler.
        view = finder.findRequiredView(source, R.id.store_view_area, "field 'mMallLayout'");
        target.mMallLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.my_menu_go_group_list, "field 'mGoGroupList' and method 'goGroupList'");
        target.mGoGroupList = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.goGroupList();
                    }
                });
        // The five count labels (topics, activities, groups, friends, public accounts) are
        // field-only; the fragment fills them from a server response in loadNum.
        view = finder.findRequiredView(source, R.id.topic_num, "field 'tNum'");
        target.tNum = (TextView) view;
        view = finder.findRequiredView(source, R.id.activity_num, "field 'aNum'");
        target.aNum = (TextView) view;
        view = finder.findRequiredView(source, R.id.group_num, "field 'gNum'");
        target.gNum = (TextView) view;
        view = finder.findRequiredView(source, R.id.friend_num, "field 'fNum'");
        target.fNum = (TextView) view;
        view = finder.findRequiredView(source, R.id.public_account_num, "field 'pNum'");
        target.pNum = (TextView) view;
        view = finder.findRequiredView(source, R.id.user_info_sex, "field 'mSexIcon'");
        target.mSexIcon = (ImageView) view;
        view = finder.findRequiredView(source, R.id.score_icon, "field 'mGradesImg'");
        target.mGradesImg = (ImageView) view;
        // event and topic are RelativeLayout rows bound both as fields, for show and hide, and as
        // click targets. Their separator lines that follow are field-only.
        view = finder.findRequiredView(source, R.id.event, "field 'event' and method 'goMyEvent'");
        target.event = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.goMyEvent();
                    }
                });
        view = finder.findRequiredView(source, R.id.event_line, "field 'eventLine'");
        target.eventLine = (View) view;
        view = finder.findRequiredView(source, R.id.topic, "field 'topic' and method 'goMyTopic'");
        target.topic = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.goMyTopic();
                    }
                });
        view = finder.findRequiredView(source, R.id.topic_line, "field 'topicLine'");
        target.topicLine = (View) view;
        view = finder.findRequiredView(source, R.id.score_task, "field 'mScoreTask' and method 'scoreClick'");
        target.mScoreTask = (FullHorizontalButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.scoreClick();
                    }
                });
        // From here on, views are bound only to a method and not to a field. reset therefore has
        // nothing to clear for them, and their listeners stay attached to the views.
        view = finder.findRequiredView(source, R.id.user_info_area, "method 'userInfoAreaClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.userInfoAreaClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.public_account, "method 'goPublicAccountList'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.goPublicAccountList();
                    }
                });
        view = finder.findRequiredView(source, R.id.friend, "method 'goFriendList'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.goFriendList();
                    }
                });
        view = finder.findRequiredView(source, R.id.feedback, "method 'feedback'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.feedback();
                    }
                });
    }

    /**
     * Nulls exactly the 28 fields that inject assigns, in the same order. It does not remove click
     * listeners from the views, and it leaves the four views that were bound only to a method
     * untouched.
     */
    public static void reset(cn.obnotra.iov.app.home.MyMenuFragment target) {
        target.mUserAvatarIcon = null;
        target.mAddCar = null;
        target.mUserNickName = null;
        target.settingBtn = null;
        target.mCarListView = null;
        target.mCarListBottomDivideLine = null;
        target.mLibaoScroe = null;
        target.mWallet = null;
        target.mTwoDimensionCode = null;
        target.mCommonInfo = null;
        target.morder = null;
        target.mCollection = null;
        target.rescueBtn = null;
        target.businessBtn = null;
        target.mMallLayout = null;
        target.mGoGroupList = null;
        target.tNum = null;
        target.aNum = null;
        target.gNum = null;
        target.fNum = null;
        target.pNum = null;
        target.mSexIcon = null;
        target.mGradesImg = null;
        target.event = null;
        target.eventLine = null;
        target.topic = null;
        target.topicLine = null;
        target.mScoreTask = null;
    }
}
