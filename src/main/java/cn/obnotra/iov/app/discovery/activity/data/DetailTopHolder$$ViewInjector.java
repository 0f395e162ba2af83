/*
 * Binds a DetailTopHolder's widgets to its fields by resource id and attaches click listeners that
 * forward taps to the holder's handler methods. inject fills the fields and wires the listeners.
 * reset later clears the field references. ButterKnife's findRequiredView throws when an id is
 * missing from the inflated layout, so a layout lacking any of these ids fails at bind time rather
 * than leaving a null field.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class DetailTopHolder$$ViewInjector {
  /**
   * Each step looks up one view under source, casts it to the field's declared widget type and
   * stores it on target; a cast fails if the layout uses a different widget class for that id.
   */
  public static void inject(ButterKnife.Finder finder, final DetailTopHolder target, Object source) {
    View view;
    // The quoted description is only used in the library's error message when the view is not
    // found.
    view = finder.findRequiredView(source, R.id.tv_activity_name, "field 'mActivityNameTv'");
    target.mActivityNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_organizer, "field 'mActivitySponsorTv'");
    target.mActivitySponsorTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_time, "field 'mActivityTimeTv'");
    target.mActivityTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_address_icon, "field 'mActivityAddrIv'");
    target.mActivityAddrIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_addr, "field 'mActivityAddrTv'");
    target.mActivityAddrTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_status, "field 'mActivityStatusTv'");
    target.mActivityStatusTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_look_map, "field 'mLookMapTv' and method 'lookMap'");
    target.mLookMapTv = (TextView) view;
    // target is declared final so these anonymous listeners can capture it; every tap simply calls
    // the matching holder method with no arguments.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.lookMap();
        }
      });
    view = finder.findRequiredView(source, R.id.oper_btn3, "field 'mOperBtn3' and method 'operation3'");
    target.mOperBtn3 = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.operation3();
        }
      });
    view = finder.findRequiredView(source, R.id.oper_btn2, "field 'mOperBtn2' and method 'operation2'");
    target.mOperBtn2 = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.operation2();
        }
      });
    view = finder.findRequiredView(source, R.id.oper_btn1, "field 'mOperBtn1' and method 'operation1'");
    target.mOperBtn1 = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.operation1();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_activity_or_apply_over, "field 'mOverIv'");
    target.mOverIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.operation_layout, "field 'mOperationLayout'");
    target.mOperationLayout = (LinearLayout) view;
    // The report icon gets a click listener but no field, so nothing on the holder refers to this
    // view.
    view = finder.findRequiredView(source, R.id.iv_report, "method 'report'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.report();
        }
      });
  }

  /**
   * Nulls the twelve view fields so the holder stops referencing them; listeners already set on
   * the views are left in place.
   */
  public static void reset(DetailTopHolder target) {
    target.mActivityNameTv = null;
    target.mActivitySponsorTv = null;
    target.mActivityTimeTv = null;
    target.mActivityAddrIv = null;
    target.mActivityAddrTv = null;
    target.mActivityStatusTv = null;
    target.mLookMapTv = null;
    target.mOperBtn3 = null;
    target.mOperBtn2 = null;
    target.mOperBtn1 = null;
    target.mOverIv = null;
    target.mOperationLayout = null;
  }
}
