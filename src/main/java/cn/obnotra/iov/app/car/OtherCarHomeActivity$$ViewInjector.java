/*
 * Binds the views of the OtherCarHomeActivity layout to that activity's package-private fields and
 * attaches five click handlers that call its methods. inject looks up each id in source through
 * the ButterKnife Finder, casts the view to the field's declared type and stores it on target;
 * each handler ignores the clicked view and calls one target method. reset is the counterpart of
 * inject: it nulls each field that inject assigned. The user position button gets only a click
 * handler and no field, so reset has nothing to clear for it.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.mitenix.peldeno3.R;

public class OtherCarHomeActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with an error that quotes the given field or method
   * description if the id is absent from source, so a layout lacking any of these ids stops
   * injection partway; a view of the wrong class fails at the cast instead. The anonymous
   * listeners capture target, so they keep calling this activity for as long as the views hold
   * them.
   */
  public static void inject(ButterKnife.Finder finder, final OtherCarHomeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sliding_layout, "field 'mSlidingLayout'");
    target.mSlidingLayout = (LinearLayout) view;
    // The open-map view is kept as a plain View, so no cast is needed; its handler enters map mode
    // through doOpenMap unless the activity later replaces the listener.
    view = finder.findRequiredView(source, R.id.other_home_open_map, "field 'mOtherHomeOpenMapV' and method 'doOpenMap'");
    target.mOtherHomeOpenMapV = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.doOpenMap();
        }
      });
    // Same lookup and cast as the other fields, assigned directly without the shared view variable
    // because no listener follows.
    target.mCarHomeCarAddressLayout = (LinearLayout) finder.findRequiredView(source, R.id.car_home_car_addresss_layout, "field 'mCarHomeCarAddressLayout'");
    view = finder.findRequiredView(source, R.id.car_home_car_addresss_text, "field 'mCarHomeCarAddressText'");
    target.mCarHomeCarAddressText = (TextView) view;
    view = finder.findRequiredView(source, R.id.navigate_mode_layout, "field 'mNavigateModeLayout'");
    target.mNavigateModeLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.car_other_home_car_plate_tv, "field 'mCarHomeCarPlateTv'");
    target.mCarHomeCarPlateTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.map_fun_layout, "field 'mMapFunLayout'");
    target.mMapFunLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.road_condition_cb, "field 'mMapTrafficSwitchButton'");
    target.mMapTrafficSwitchButton = (MapTrafficSwitchButton) view;
    // The car position view is a CheckBox, so a click toggles its checked state before the
    // listener runs, and carCenter therefore reads the new state.
    view = finder.findRequiredView(source, R.id.car_position_btn, "field 'mCarPositionBtn' and method 'carCenter'");
    target.mCarPositionBtn = (CheckBox) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.carCenter();
        }
      });
    view = finder.findRequiredView(source, R.id.car_other_home_pic_v, "field 'mCarOtherHomePicV' and method 'showDetail'");
    target.mCarOtherHomePicV = (CircularImage) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.showDetail();
        }
      });
    view = finder.findRequiredView(source, R.id.car_other_home_header_img, "field 'mCarOtherHomeHeaderImg' and method 'onCarAvatarClick'");
    target.mCarOtherHomeHeaderImg = (CircularImage) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onCarAvatarClick();
        }
      });
    target.mOtherCarHomeMainLayout = (FrameLayout) finder.findRequiredView(source, R.id.other_car_home_main_layout, "field 'mOtherCarHomeMainLayout'");
    view = finder.findRequiredView(source, R.id.top_content, "field 'mTopContent'");
    target.mTopContent = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.car_home_plate_text, "field 'mCarHomePlateText'");
    target.mCarHomePlateText = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_home_user_nickname, "field 'mCarHomeUserNickname'");
    target.mCarHomeUserNickname = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_home_model, "field 'mCarHomeModel'");
    target.mCarHomeModel = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_home_hfuel, "field 'mCarHomeHfuel'");
    target.mCarHomeHfuel = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_home_default_img, "field 'mCarHomeDefaultImg'");
    target.mCarHomeDefaultImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.car_home_map_main_layout, "field 'mCarHomeMapMainLayout'");
    target.mCarHomeMapMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.common_car_device_type_enterprise1, "field 'mCommonCarDeviceTypeEnterprise1'");
    target.mCommonCarDeviceTypeEnterprise1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.common_car_device_type_enterprise, "field 'mCommonCarDeviceTypeEnterprise'");
    target.mCommonCarDeviceTypeEnterprise = (ImageView) view;
    // A click binding only: the view is still looked up, so a missing id fails here, but no field
    // keeps a reference to it.
    view = finder.findRequiredView(source, R.id.user_position_btn, "method 'toUserCenter'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.toUserCenter();
        }
      });
  }

  /**
   * Drops the activity's references to the injected views; the listeners set by inject stay
   * attached to the views themselves.
   */
  public static void reset(OtherCarHomeActivity target) {
    target.mSlidingLayout = null;
    target.mOtherHomeOpenMapV = null;
    target.mCarHomeCarAddressLayout = null;
    target.mCarHomeCarAddressText = null;
    target.mNavigateModeLayout = null;
    target.mCarHomeCarPlateTv = null;
    target.mMapFunLayout = null;
    target.mMapTrafficSwitchButton = null;
    target.mCarPositionBtn = null;
    target.mCarOtherHomePicV = null;
    target.mCarOtherHomeHeaderImg = null;
    target.mOtherCarHomeMainLayout = null;
    target.mTopContent = null;
    target.mCarHomePlateText = null;
    target.mCarHomeUserNickname = null;
    target.mCarHomeModel = null;
    target.mCarHomeHfuel = null;
    target.mCarHomeDefaultImg = null;
    target.mCarHomeMapMainLayout = null;
    target.mScrollView = null;
    target.mCommonCarDeviceTypeEnterprise1 = null;
    target.mCommonCarDeviceTypeEnterprise = null;
  }
}
