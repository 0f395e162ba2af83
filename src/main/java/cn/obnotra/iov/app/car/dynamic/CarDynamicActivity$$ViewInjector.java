/*
 * Binds the views of a car dynamics screen to the fields and click handlers of CarDynamicActivity,
 * which calls inject from onCreate after setting its layout. Each view is found by id in the
 * source and cast to its field type. Each click listener forwards to an activity method, so the
 * handler logic stays in the activity. Reset clears the field references.
 */
package cn.obnotra.iov.app.car.dynamic;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.mitenix.peldeno3.R;

public class CarDynamicActivity$$ViewInjector {
  /**
   * Each findRequiredView call takes a description string naming the field or method that needs
   * that id, which is reported if the view is absent. Five of the views are bound only for clicks
   * and are never stored in a field. The road condition button is stored but gets no listener
   * here, because the activity attaches its own in initMap. The car nav CheckBox is both stored
   * and given a listener, so when setCarNavBtnCheckbox runs, its checked state has already
   * toggled.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.dynamic.CarDynamicActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_nav_btn, "field 'mCarNavBtn' and method 'setCarNavBtnCheckbox'");
    target.mCarNavBtn = (CheckBox) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.setCarNavBtnCheckbox();
        }
      });
    target.mMapTrafficSwitchButton = (MapTrafficSwitchButton) finder.findRequiredView(source, R.id.road_condition_cb, "field 'mMapTrafficSwitchButton'");
    view = finder.findRequiredView(source, R.id.track_mile_tv, "field 'mTrackMileTv'");
    target.mTrackMileTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.track_mile_layout, "field 'mTrackMileLayout'");
    target.mTrackMileLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.track_time_tv, "field 'mTrackTimeTv'");
    target.mTrackTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.track_oil_tv, "field 'mTrackOilTv'");
    target.mTrackOilTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.track_oil_layout, "field 'mTrackOilLayout'");
    target.mTrackOilLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.track_mile_image, "method 'toggleMile'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.toggleMile();
        }
      });
    view = finder.findRequiredView(source, R.id.track_time_image, "method 'toggleTime'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.toggleTime();
        }
      });
    view = finder.findRequiredView(source, R.id.track_oil_image, "method 'toggleOil'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.toggleOil();
        }
      });
    view = finder.findRequiredView(source, R.id.person_nav_btn, "method 'setPersonCenter'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.setPersonCenter();
        }
      });
    view = finder.findRequiredView(source, R.id.header_right_title, "method 'toShare'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.toShare();
        }
      });
  }

  /**
   * Only the seven stored fields are nulled. The click listeners set in inject stay attached to
   * their views and still point at the target.
   */
  public static void reset(cn.obnotra.iov.app.car.dynamic.CarDynamicActivity target) {
    target.mCarNavBtn = null;
    target.mMapTrafficSwitchButton = null;
    target.mTrackMileTv = null;
    target.mTrackMileLayout = null;
    target.mTrackTimeTv = null;
    target.mTrackOilTv = null;
    target.mTrackOilLayout = null;
  }
}
