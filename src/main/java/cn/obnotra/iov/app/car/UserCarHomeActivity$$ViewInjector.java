/*
 * Connects the views of UserCarHomeActivity's layout to its fields and click handlers, and later
 * drops those field references. inject looks up each id through the ButterKnife Finder in source,
 * casts the view to the field's declared type and stores it on target. For ids tied to a handler
 * it also attaches a View.OnClickListener that calls the matching no-argument method on target.
 * reset sets back to null every field that inject stored, but leaves the listeners on the views.
 * inject has to run after the layout exists on source, since every lookup goes through
 * findRequiredView; the activity calls ButterKnife.inject right after setContentView.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.obnotra.iov.app.widget.WithImageButton;
import cn.mitenix.peldeno3.R;

import uk.co.chrisjenx.paralloid.views.ParallaxScrollView;

public class UserCarHomeActivity$$ViewInjector {
    /**
     * target is final so that each anonymous listener below can capture it. Every listener ignores
     * the clicked view p0 and forwards to one handler, so a handler runs the same way whichever
     * listener fires. The quoted description passed to findRequiredView names the field and method
     * bound to that id, and the finder uses it when it reports a lookup.
     */
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.UserCarHomeActivity target, Object source) {
        View view;
        // The cast on the next line runs before the listener is attached, so a view of the wrong
        // type throws ClassCastException and never gets a listener that calls toCarCenter.
        view = finder.findRequiredView(source, R.id.car_position_btn, "field 'mCarPositionBtn' and method 'toCarCenter'");
        target.mCarPositionBtn = (CheckBox) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.toCarCenter();
                    }
                });
        // Ids bound only to a field skip the shared view variable and cast the lookup result
        // directly, because no listener needs the view afterwards.
        target.mMapTrafficSwitchButton = (MapTrafficSwitchButton) finder.findRequiredView(source, R.id.road_condition_cb, "field 'mMapTrafficSwitchButton'");
        view = finder.findRequiredView(source, R.id.map_fun_layout, "field 'mMapFunLayout'");
        target.mMapFunLayout = (LinearLayout) view;
        // The round car picture is both stored and clickable; a click goes to showDetail, which
        // leaves map mode in the activity.
        view = finder.findRequiredView(source, R.id.user_car_home_pic_v, "field 'mUserCarHomePicV' and method 'showDetail'");
        target.mUserCarHomePicV = (CircularImage) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.showDetail();
                    }
                });
        // The header image calls toCarCondition, a different handler from the round picture above,
        // even though both fields have the same CircularImage type.
        view = finder.findRequiredView(source, R.id.car_home_car_header_img, "field 'mUserCarHomeHeaderImg' and method 'toCarCondition'");
        target.mUserCarHomeHeaderImg = (CircularImage) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.toCarCondition();
                    }
                });
        target.mCarHomeStatusCb = (CheckBox) finder.findRequiredView(source, R.id.car_home_status_cb, "field 'mCarHomeStatusCb'");
        view = finder.findRequiredView(source, R.id.car_home_map_status_cb, "field 'mCarHomeMapStatusCb'");
        target.mCarHomeMapStatusCb = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.navigate_mode_layout, "field 'mNavigateModeLayout'");
        target.mNavigateModeLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.user_car_home_car_plate_tv, "field 'mCarHomeCarPlateTv'");
        target.mCarHomeCarPlateTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.car_home_map_main_layout, "field 'mCarHomeMapMainLayout'");
        target.mCarHomeMapMainLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
        target.mScrollView = (ParallaxScrollView) view;
        view = finder.findRequiredView(source, R.id.car_home_unbind_layout, "field 'mCarHomeUnbindLayout'");
        target.mCarHomeUnbindLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.car_home_car_addresss_layout, "field 'mCarHomeCarAddressLayout'");
        target.mCarHomeCarAddressLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.car_home_car_addresss_text, "field 'mCarHomeCarAddressText'");
        target.mCarHomeCarAddressText = (TextView) view;
        view = finder.findRequiredView(source, R.id.car_home_plate_text, "field 'mCarHomePlateText'");
        target.mCarHomePlateText = (TextView) view;
        view = finder.findRequiredView(source, R.id.car_home_inform_text, "field 'mCarHomeInformTv'");
        target.mCarHomeInformTv = (TextView) view;
        // The notification row is kept as a field so the activity can hide or show it, and a click
        // goes to toCarInform.
        view = finder.findRequiredView(source, R.id.car_home_inform_layout, "field 'mCarHomeInformLl' and method 'toCarInform'");
        target.mCarHomeInformLl = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.toCarInform();
                    }
                });
        target.mCarHomeNextMaintainMileText = (TextView) finder.findRequiredView(source, R.id.car_home_next_maintain_mile_text, "field 'mCarHomeNextMaintainMileText'");
        view = finder.findRequiredView(source, R.id.car_home_hfuel_text, "field 'mCarHomeHfuel'");
        target.mCarHomeHfuel = (TextView) view;
        view = finder.findRequiredView(source, R.id.car_home_breakrule_text, "field 'mCarHomeBreakruleTv'");
        target.mCarHomeBreakruleTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.car_condition_text, "field 'mCarConditionTv'");
        target.mCarConditionTv = (TextView) view;
        // The violation row calls toBreakRule; the activity makes this row visible every time the
        // detail data arrives.
        view = finder.findRequiredView(source, R.id.car_home_breakrule_layout, "field 'mCarHomeBreakruleLl' and method 'toBreakRule'");
        target.mCarHomeBreakruleLl = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.toBreakRule();
                    }
                });
        target.mCarHomeTrackLayout = (LinearLayout) finder.findRequiredView(source, R.id.car_home_track_layout, "field 'mCarHomeTrackLayout'");
        // The send button is cast to WithImageButton and calls toCarChat, which starts the group
        // lookup that leads to the car chat screen.
        view = finder.findRequiredView(source, R.id.send_btn, "field 'mSendBtn' and method 'toCarChat'");
        target.mSendBtn = (WithImageButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.toCarChat();
                    }
                });
        target.mCarHomeMainLayout = (FrameLayout) finder.findRequiredView(source, R.id.car_home_main_layout, "field 'mCarHomeMainLayout'");
        view = finder.findRequiredView(source, R.id.car_home_data_layout, "field 'mCarHomeDataLayout'");
        target.mCarHomeDataLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.common_car_device_type_enterprise1, "field 'mCommonCarDeviceTypeEnterprise1'");
        target.mCommonCarDeviceTypeEnterprise1 = (ImageView) view;
        view = finder.findRequiredView(source, R.id.common_car_device_type_enterprise, "field 'mCommonCarDeviceTypeEnterprise'");
        target.mCommonCarDeviceTypeEnterprise = (ImageView) view;
        // From here on, ids are bound only to a method. The view is looked up just to attach its
        // listener, no field keeps it, and so reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.header_right_title, "method 'toSetting'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.toSetting();
                    }
                });
        view = finder.findRequiredView(source, R.id.user_position_btn, "method 'toUserCenter'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.toUserCenter();
                    }
                });
        // toCarCirle is called by the name it has in the activity; the listener must match that
        // method name exactly.
        view = finder.findRequiredView(source, R.id.car_home_circle_layout, "method 'toCarCirle'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.toCarCirle();
                    }
                });
        // The map-open row calls doOpenMap, which switches the activity into its map view or
        // starts the device-binding flow.
        view = finder.findRequiredView(source, R.id.car_home_open_map, "method 'doOpenMap'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.doOpenMap();
                    }
                });
        view = finder.findRequiredView(source, R.id.car_home_account_layout, "method 'toAccount'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.toAccount();
                    }
                });
        // The condition row calls toNewCarCondition, which is separate from toCarCondition bound
        // to the header image above.
        view = finder.findRequiredView(source, R.id.car_condition_layout, "method 'toNewCarCondition'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.toNewCarCondition();
                    }
                });
    }

    /**
     * Nulls the 28 fields that inject assigns, one per line and in the same order. Click listeners
     * set on the views are not removed here. After reset, any activity method that reads one of
     * these fields gets null.
     */
    public static void reset(cn.obnotra.iov.app.car.UserCarHomeActivity target) {
        target.mCarPositionBtn = null;
        target.mMapTrafficSwitchButton = null;
        target.mMapFunLayout = null;
        target.mUserCarHomePicV = null;
        target.mUserCarHomeHeaderImg = null;
        target.mCarHomeStatusCb = null;
        target.mCarHomeMapStatusCb = null;
        target.mNavigateModeLayout = null;
        target.mCarHomeCarPlateTv = null;
        target.mCarHomeMapMainLayout = null;
        target.mScrollView = null;
        target.mCarHomeUnbindLayout = null;
        target.mCarHomeCarAddressLayout = null;
        target.mCarHomeCarAddressText = null;
        target.mCarHomePlateText = null;
        target.mCarHomeInformTv = null;
        target.mCarHomeInformLl = null;
        target.mCarHomeNextMaintainMileText = null;
        target.mCarHomeHfuel = null;
        target.mCarHomeBreakruleTv = null;
        target.mCarConditionTv = null;
        target.mCarHomeBreakruleLl = null;
        target.mCarHomeTrackLayout = null;
        target.mSendBtn = null;
        target.mCarHomeMainLayout = null;
        target.mCarHomeDataLayout = null;
        target.mCommonCarDeviceTypeEnterprise1 = null;
        target.mCommonCarDeviceTypeEnterprise = null;
    }
}
