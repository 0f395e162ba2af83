/*
 * Binds the views and click or check handlers of CompleteCarInfoSettingActivity from a layout into
 * the target activity's fields. inject looks up each required view by id, casts it to the field's
 * declared type and stores it, then, where a handler is named, attaches a listener that forwards
 * the event to the target's method. Some views only get a listener and are never stored in a
 * field. reset nulls every field that inject assigned, and is meant for after the views are no
 * longer in use.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CompleteCarInfoSettingActivity$$ViewInjector {
  /**
   * The source is what the finder searches for views by id; the activity passes itself through
   * ButterKnife.inject(this). The string passed with each lookup names the field and method
   * involved, so a missing id in the layout fails with a message that points at them, instead of a
   * null field turning up later.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.CompleteCarInfoSettingActivity target, Object source) {
    View view;
    // Each checkbox is stored first and then given a listener, so the field is already set when
    // the target's handler first runs.
    view = finder.findRequiredView(source, R.id.check_btn_breakRule, "field 'mBreakRuleCheckBtn' and method 'onBreakRuleCheckBtn'");
    // The cast is checked against the declared field type. If the layout id refers to a different
    // widget class, this throws a ClassCastException.
    target.mBreakRuleCheckBtn = (CheckBox) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          // Both the button and its new checked state are passed through unchanged. The handler
          // fires only when the checked state actually changes.
          target.onBreakRuleCheckBtn(p0, p1);
        }
      });
    // The same field-plus-listener pattern as the first checkbox, here for the insurance toggle.
    view = finder.findRequiredView(source, R.id.check_btn_insurance, "field 'mInsuranceCheckBtn' and method 'onInsuranceCheckBtn'");
    target.mInsuranceCheckBtn = (CheckBox) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onInsuranceCheckBtn(p0, p1);
        }
      });
    // The same pattern, here for the review (annual inspection) toggle.
    view = finder.findRequiredView(source, R.id.check_btn_review, "field 'mReviewCheckBtn' and method 'onReviewCheckBtn'");
    target.mReviewCheckBtn = (CheckBox) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onReviewCheckBtn(p0, p1);
        }
      });
    // The same pattern, here for the maintenance toggle.
    view = finder.findRequiredView(source, R.id.check_btn_maintain, "field 'mMaintainCheckBtn' and method 'onMaintainCheckBtn'");
    target.mMaintainCheckBtn = (CheckBox) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onMaintainCheckBtn(p0, p1);
        }
      });
    // The notice layouts are stored only, with no listener. The activity shows or hides them from
    // its checkbox handlers.
    view = finder.findRequiredView(source, R.id.break_rule_notice_layout, "field 'mBreakRuleLayout'");
    target.mBreakRuleLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.insurance_notice_layout, "field 'mInsuranceLayout'");
    target.mInsuranceLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.car_plate_text, "field 'mCarPlateTv'");
    target.mCarPlateTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_attribution_label, "field 'mCarAttributionLabel'");
    target.mCarAttributionLabel = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_attribution_text, "field 'mCarAttributionTv'");
    target.mCarAttributionTv = (TextView) view;
    // Clicking anywhere on the row calls the target's edit handler. The row itself is kept as
    // well, so the activity can hide the whole row when the selected city does not require this
    // number.
    view = finder.findRequiredView(source, R.id.car_frame_no_layout, "field 'mCarFrameNoLayout' and method 'onCarFramNoClick'");
    target.mCarFrameNoLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          // The click handler takes no arguments, so the clicked view p0 is dropped.
          target.onCarFramNoClick();
        }
      });
    // This text view sits inside the clickable row and shows the value that came back from
    // editing.
    view = finder.findRequiredView(source, R.id.car_frame_no_text, "field 'mCarFrameNoTv'");
    target.mCarFrameNoTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_engines_layout, "field 'mCarEnginesLayout' and method 'onCarEnginesClick'");
    target.mCarEnginesLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onCarEnginesClick();
        }
      });
    view = finder.findRequiredView(source, R.id.car_engines_text, "field 'mCarEnginesTv'");
    target.mCarEnginesTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_driving_no_layout, "field 'mCarDrivingNoLayout' and method 'onCarDrivingNoClick'");
    target.mCarDrivingNoLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onCarDrivingNoClick();
        }
      });
    view = finder.findRequiredView(source, R.id.car_driving_no_text, "field 'mCarDrivingNoTv'");
    target.mCarDrivingNoTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_insurance_company_text, "field 'mCarInsuranceCompanyTv'");
    target.mCarInsuranceCompanyTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.review_notice_layout, "field 'mReviewLayout'");
    target.mReviewLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.car_registered_time_text, "field 'mCarRegisteredTimeTv'");
    target.mCarRegisteredTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.maintain_layout, "field 'mMaintainLayout'");
    target.mMaintainLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.maintain_notice_layout, "field 'mMaintainNoticeLayout'");
    target.mMaintainNoticeLayout = (LinearLayout) view;
    // Both mileage fields are cast to EditText because the user types into them directly. The
    // interval field is a plain TextView filled by a picker.
    view = finder.findRequiredView(source, R.id.car_total_mileage_text, "field 'mCarTotalMileageTv'");
    target.mCarTotalMileageTv = (EditText) view;
    view = finder.findRequiredView(source, R.id.car_maintain_interval_text, "field 'mCarMaintainIntervalTv'");
    target.mCarMaintainIntervalTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_last_maintain_text, "field 'mCarLastMaintainTv'");
    target.mCarLastMaintainTv = (EditText) view;
    // From here on the views are bound to handlers only. The activity keeps no reference to these
    // rows, and reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.car_insurance_company_layout, "method 'toInsuranceCompany'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.toInsuranceCompany();
        }
      });
    view = finder.findRequiredView(source, R.id.car_insure_city_layout, "method 'chooseCity'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.chooseCity();
        }
      });
    view = finder.findRequiredView(source, R.id.car_insurance_end_time_layout, "method 'chooseInsureEndTime'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.chooseInsureEndTime();
        }
      });
    view = finder.findRequiredView(source, R.id.car_registered_time_layout, "method 'toRegisterTime'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.toRegisterTime();
        }
      });
    // This opens the mileage picker that fills the maintenance interval text.
    view = finder.findRequiredView(source, R.id.car_maintain_interval_layout, "method 'setIntervalMileage'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.setIntervalMileage();
        }
      });
    // This opens the city choice that decides which vehicle number rows are required.
    view = finder.findRequiredView(source, R.id.car_attribution_layout, "method 'onChooseCity'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onChooseCity();
        }
      });
    view = finder.findRequiredView(source, R.id.relative_tips1, "method 'goToTips1'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.goToTips1();
        }
      });
    view = finder.findRequiredView(source, R.id.relative_tips2, "method 'goToTips2'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.goToTips2();
        }
      });
    // The confirm button runs the validation and submit path in the activity.
    view = finder.findRequiredView(source, R.id.confirm_btn, "method 'onConfirmBtnClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onConfirmBtnClick();
        }
      });
  }

  /**
   * Only the fields are cleared here. Listeners attached in inject stay on their views, which
   * still hold the forwarding closures over the target.
   */
  public static void reset(cn.obnotra.iov.app.car.CompleteCarInfoSettingActivity target) {
    target.mBreakRuleCheckBtn = null;
    target.mInsuranceCheckBtn = null;
    target.mReviewCheckBtn = null;
    target.mMaintainCheckBtn = null;
    target.mBreakRuleLayout = null;
    target.mInsuranceLayout = null;
    target.mCarPlateTv = null;
    target.mCarAttributionLabel = null;
    target.mCarAttributionTv = null;
    target.mCarFrameNoLayout = null;
    target.mCarFrameNoTv = null;
    target.mCarEnginesLayout = null;
    target.mCarEnginesTv = null;
    target.mCarDrivingNoLayout = null;
    target.mCarDrivingNoTv = null;
    target.mCarInsuranceCompanyTv = null;
    target.mReviewLayout = null;
    target.mCarRegisteredTimeTv = null;
    target.mMaintainLayout = null;
    target.mMaintainNoticeLayout = null;
    target.mCarTotalMileageTv = null;
    target.mCarMaintainIntervalTv = null;
    target.mCarLastMaintainTv = null;
  }
}
