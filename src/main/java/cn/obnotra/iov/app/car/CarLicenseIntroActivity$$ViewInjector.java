/*
 * Binds the views of CarLicenseIntroActivity by id into its fields, wires click listeners, and can
 * clear those fields again. inject looks up each id in source through the ButterKnife finder,
 * casts the view to the field's type and stores it on target. For the certify button and the five
 * car detail text views it also sets a listener that calls back into the activity. reset sets the
 * same fifteen fields back to null.
 */
package cn.obnotra.iov.app.car;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CarLicenseIntroActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so an id missing from source makes the whole injection
   * fail, and the quoted text names the field and method in that failure. Each cast assumes the
   * layout declares the id with a compatible widget type; otherwise a ClassCastException is
   * thrown.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.CarLicenseIntroActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.certify_tip_bg, "field 'mCertifyTipBg'");
    target.mCertifyTipBg = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.certify_tip_icon, "field 'mCertifyIv'");
    target.mCertifyIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.certify_tip_text, "field 'mCertifyTv'");
    target.mCertifyTv = (TextView) view;
    // The certify button is stored in mCertifyBtn and also gets a listener that ignores the
    // clicked view and calls target.startCertify directly, so that method must stay reachable from
    // this package.
    view = finder.findRequiredView(source, R.id.certify_btn, "field 'mCertifyBtn' and method 'startCertify'");
    target.mCertifyBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.startCertify();
        }
      });
    view = finder.findRequiredView(source, R.id.unauthorized_or_checking_layout, "field 'mPrivilegeLayout'");
    target.mPrivilegeLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.authentication_privilege_recyclerView, "field 'mPrivilegeRecycler'");
    target.mPrivilegeRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.already_certify_layout, "field 'mAlreadyCertifyLayout'");
    target.mAlreadyCertifyLayout = (LinearLayout) view;
    // This and the next four text views all share target.onClick(), which takes no argument, so
    // the handler cannot tell which of the five fields was tapped.
    view = finder.findRequiredView(source, R.id.license_plate_number, "field 'mPlateNumberTv' and method 'onClick'");
    target.mPlateNumberTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.car_owner_text, "field 'mCarOwnerTv' and method 'onClick'");
    target.mCarOwnerTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.mycar_info_vin_text, "field 'mCarInfoVinTv' and method 'onClick'");
    target.mCarInfoVinTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.car_engines_text, "field 'mCarEnginesTv' and method 'onClick'");
    target.mCarEnginesTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.vehicle_registration_time_text, "field 'mCarrRegisTimeTv' and method 'onClick'");
    target.mCarrRegisTimeTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
    // mHeaderRightTitle gets no listener here; the activity attaches its own through
    // RxView.clickRepeat.
    view = finder.findRequiredView(source, R.id.header_right_title, "field 'mHeaderRightTitle'");
    target.mHeaderRightTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
    target.mDataLayout = (RelativeLayout) view;
  }

  /**
   * Drops the activity's references to every bound view; it does not detach the click listeners
   * that inject set.
   */
  public static void reset(cn.obnotra.iov.app.car.CarLicenseIntroActivity target) {
    target.mCertifyTipBg = null;
    target.mCertifyIv = null;
    target.mCertifyTv = null;
    target.mCertifyBtn = null;
    target.mPrivilegeLayout = null;
    target.mPrivilegeRecycler = null;
    target.mAlreadyCertifyLayout = null;
    target.mPlateNumberTv = null;
    target.mCarOwnerTv = null;
    target.mCarInfoVinTv = null;
    target.mCarEnginesTv = null;
    target.mCarrRegisTimeTv = null;
    target.mHeaderRightTitle = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
  }
}
