/*
 * Binds the driver licence screen's views to fields of UpdateDriverLicenseActivity and connects
 * click handlers to its methods, using ButterKnife's Finder to look up each view by id in source.
 * inject must run after the layout is set, because every lookup is required and the Finder throws
 * when a view is absent; the quoted description names the field or method in that error. Two
 * views, the validity row and the checkbox, get both a field and a click handler, while six are
 * bound only for clicks. reset undoes the field half of inject.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class UpdateDriverLicenseActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners can call back into it; each listener ignores the
   * clicked view p0 and just forwards to one activity method.
   */
  public static void inject(ButterKnife.Finder finder, final UpdateDriverLicenseActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.update_driver_license_type_tv, "field 'driverLicenseTypeTv'");
    target.driverLicenseTypeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.update_driver_ID_tv, "field 'driverID'");
    target.driverID = (TextView) view;
    view = finder.findRequiredView(source, R.id.update_driver_license_num_tv, "field 'driverLicenseNoTv'");
    target.driverLicenseNoTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.update_driver_license_time_tv, "field 'driverLicenseTimeTv'");
    target.driverLicenseTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.update_driver_license_valid_period_tv, "field 'driverLicenseExpireTimeTv'");
    target.driverLicenseExpireTimeTv = (TextView) view;
    // This one lookup feeds both the mLicenseValidView field and the updateDLExpireTime click, so
    // the cast and the listener act on the same LinearLayout.
    view = finder.findRequiredView(source, R.id.update_driver_license_valid_period, "field 'mLicenseValidView' and method 'updateDLExpireTime'");
    target.mLicenseValidView = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
            View p0) {
          target.updateDLExpireTime();
        }
      });
    // The checkbox click forwards to setIsLicenseValid; by the time a click listener runs the
    // checkbox has already toggled, so the handler sees the new checked state.
    view = finder.findRequiredView(source, R.id.check_licence_switch, "field 'mCheckBox' and method 'setIsLicenseValid'");
    target.mCheckBox = (CheckBox) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
            View p0) {
          target.setIsLicenseValid();
        }
      });
    view = finder.findRequiredView(source, R.id.update_driver_license_type, "method 'updateDLType'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
            View p0) {
          target.updateDLType();
        }
      });
    view = finder.findRequiredView(source, R.id.update_driver_ID, "method 'updateDLID'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
            View p0) {
          target.updateDLID();
        }
      });
    view = finder.findRequiredView(source, R.id.update_driver_license_num, "method 'updateDLNum'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
            View p0) {
          target.updateDLNum();
        }
      });
    view = finder.findRequiredView(source, R.id.update_driver_license_time, "method 'updateDLTime'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
            View p0) {
          target.updateDLTime();
        }
      });
    view = finder.findRequiredView(source, R.id.go_driver_msg, "method 'startDriverMsg'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
            View p0) {
          target.startDriverMsg();
        }
      });
    // The header's right title is bound only here and acts as the save action.
    view = finder.findRequiredView(source, R.id.header_right_title, "method 'saveInfo'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
            View p0) {
          target.saveInfo();
        }
      });
  }

  /**
   * Clears the seven view fields only; the click listeners set in inject stay on the views.
   */
  public static void reset(UpdateDriverLicenseActivity target) {
    target.driverLicenseTypeTv = null;
    target.driverID = null;
    target.driverLicenseNoTv = null;
    target.driverLicenseTimeTv = null;
    target.driverLicenseExpireTimeTv = null;
    target.mLicenseValidView = null;
    target.mCheckBox = null;
  }
}
