/*
 * Binds the views of ParkingMapFragment's layout to its fields, wires clicks on five views to its
 * handler methods, and clears those fields again on reset. inject looks up each id in the given
 * source through the ButterKnife Finder, casts the view to the field's type and assigns it to
 * target. reset nulls the eight view fields and leaves the click listeners on the views. The
 * fragment reaches inject through ButterKnife.inject in onCreateView, after its layout is
 * inflated, and reaches reset through ButterKnife.reset in onDestroyView.
 */
package cn.obnotra.iov.app.home.parking;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.mitenix.peldeno3.R;

public class ParkingMapFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.home.parking.ParkingMapFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source, and the description string names
    // the field or method in that failure message.
    view = finder.findRequiredView(source, R.id.parking_name, "field 'mSelectParkingName'");
    target.mSelectParkingName = (TextView) view;
    view = finder.findRequiredView(source, R.id.num_left, "field 'mSelectParkingLeftNum'");
    target.mSelectParkingLeftNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.num_total, "field 'mSelectParkingTotalNum'");
    target.mSelectParkingTotalNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.parking_address, "field 'mSelectParkingAddress'");
    target.mSelectParkingAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.road_condition_cb, "field 'mMapTrafficSwitchButton'");
    target.mMapTrafficSwitchButton = (MapTrafficSwitchButton) view;
    // The voice checkbox is both stored in a field and clickable; the CheckBox toggles its own
    // check state, and the listener only forwards the click to setVoiceCheckBox.
    view = finder.findRequiredView(source, R.id.parking_voice_cb, "field 'mVoiceRemindBox' and method 'setVoiceCheckBox'");
    target.mVoiceRemindBox = (CheckBox) view;
    // Each anonymous listener captures the final target, so a click reaches the fragment instance
    // passed to inject; the clicked view p0 is ignored.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.setVoiceCheckBox();
        }
      });
    view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
    target.mDataLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    // The last four ids are looked up only to attach click handlers and have no field, so reset
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.parking_nav, "method 'setNavBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.setNavBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.car_navigation_btn, "method 'setCarNavBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.setCarNavBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.person_navigation_btn, "method 'setPersonNavBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.setPersonNavBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.bottom_info_layout, "method 'setBottomLayout'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.setBottomLayout();
        }
      });
  }

  /**
   * Only the field references are cleared; the listeners set in inject keep referring to target
   * for as long as their views exist.
   */
  public static void reset(cn.obnotra.iov.app.home.parking.ParkingMapFragment target) {
    target.mSelectParkingName = null;
    target.mSelectParkingLeftNum = null;
    target.mSelectParkingTotalNum = null;
    target.mSelectParkingAddress = null;
    target.mMapTrafficSwitchButton = null;
    target.mVoiceRemindBox = null;
    target.mDataLayout = null;
    target.mMainLayout = null;
  }
}
