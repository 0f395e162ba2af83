/*
 * Binds the views of AddNewCarActivity's layout to its fields and wires its click handlers through
 * ButterKnife. inject looks each view up by resource id in the given source, casts it to the
 * field's declared type and stores it on the target. Four of the field views also get a click
 * listener that calls a target method, and three more views are bound only for clicks, with no
 * field. reset nulls every field that inject assigned, so the activity can use those fields only
 * after inject runs and not after reset.
 */
package cn.obnotra.iov.app.car;

import android.view.View;

import butterknife.ButterKnife;

public class AddNewCarActivity$$ViewInjector {
  /**
   * findRequiredView fails when the id is absent from source, and the quoted description names the
   * field or method in that error. A layout view whose class differs from the cast type fails here
   * with a ClassCastException, so layout and field types must change together.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.AddNewCarActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, cn.mitenix.peldeno3.R.id.get_device_code_area, "field 'mDeviceCodeArea'");
    // mDeviceCodeArea and mCarExtraInfoArea are plain View fields, so they need no cast; every
    // other field is cast to its declared widget type.
    target.mDeviceCodeArea = view;
    view = finder.findRequiredView(source, cn.mitenix.peldeno3.R.id.add_car_base_info_title, "field 'mBaseInfoTitle'");
    target.mBaseInfoTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, cn.mitenix.peldeno3.R.id.add_car_extra_info_area, "field 'mCarExtraInfoArea'");
    target.mCarExtraInfoArea = view;
    view = finder.findRequiredView(source, cn.mitenix.peldeno3.R.id.serveAuthor_check, "field 'mServerImage'");
    target.mServerImage = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, cn.mitenix.peldeno3.R.id.serveAuthor_textView, "field 'mServeAuthorTextView'");
    target.mServeAuthorTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, cn.mitenix.peldeno3.R.id.server_layout, "field 'mServerLayout'");
    target.mServerLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, cn.mitenix.peldeno3.R.id.plate_tv, "field 'plateProvinceTv'");
    target.plateProvinceTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, cn.mitenix.peldeno3.R.id.edit_car_plate_text, "field 'mEditCarPlateText'");
    target.mEditCarPlateText = (android.widget.EditText) view;
    view = finder.findRequiredView(source, cn.mitenix.peldeno3.R.id.add_car_edit_car_type_layout, "field 'mAddCarCarTypeTv' and method 'toEditCarType'");
    target.mAddCarCarTypeTv = (cn.obnotra.iov.app.widget.FullHorizontalButton) view;
    // Each listener ignores the clicked view and calls the target method directly, which is why
    // the target's click methods take no arguments.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.toEditCarType();
        }
      });
    view = finder.findRequiredView(source, cn.mitenix.peldeno3.R.id.add_car_edit_car_oil_layout, "field 'mEditCarGasnoTv' and method 'toEditOilClick'");
    target.mEditCarGasnoTv = (cn.obnotra.iov.app.widget.FullHorizontalButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.toEditOilClick();
        }
      });
    view = finder.findRequiredView(source, cn.mitenix.peldeno3.R.id.add_car_shape_image, "field 'mAddCarShapeImage'");
    target.mAddCarShapeImage = (android.widget.ImageView) view;
    // no_plate_check is both the mCheckBox field and the trigger for checkPlate, so checkPlate
    // reads the box state the click has just changed.
    view = finder.findRequiredView(source, cn.mitenix.peldeno3.R.id.no_plate_check, "field 'mCheckBox' and method 'checkPlate'");
    target.mCheckBox = (android.widget.CheckBox) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.checkPlate();
        }
      });
    view = finder.findRequiredView(source, cn.mitenix.peldeno3.R.id.edit_car_plate_layout, "field 'plateLayout'");
    target.plateLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, cn.mitenix.peldeno3.R.id.plate_icon, "field 'mPlateIcon'");
    target.mPlateIcon = (android.widget.CheckBox) view;
    view = finder.findRequiredView(source, cn.mitenix.peldeno3.R.id.new_energy_car_plate_prompt_iv, "field 'mNewEnergyCarPlatePromptIv' and method 'newEnergyCarPlatePrompt'");
    target.mNewEnergyCarPlatePromptIv = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.newEnergyCarPlatePrompt();
        }
      });
    // plate_layout, the shape layout and the next-step button have no field, so reset below leaves
    // them untouched and their listeners stay set.
    view = finder.findRequiredView(source, cn.mitenix.peldeno3.R.id.plate_layout, "method 'showPlatePanel1'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.showPlatePanel1();
        }
      });
    view = finder.findRequiredView(source, cn.mitenix.peldeno3.R.id.add_car_car_shape_layout, "method 'toChooseShape'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.toChooseShape();
        }
      });
    view = finder.findRequiredView(source, cn.mitenix.peldeno3.R.id.add_car_next_step_btn, "method 'nextStepClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.nextStepClick();
        }
      });
  }

  /**
   * Clears only the fields; the click listeners set in inject stay on their views and still refer
   * to the target.
   */
  public static void reset(cn.obnotra.iov.app.car.AddNewCarActivity target) {
    target.mDeviceCodeArea = null;
    target.mBaseInfoTitle = null;
    target.mCarExtraInfoArea = null;
    target.mServerImage = null;
    target.mServeAuthorTextView = null;
    target.mServerLayout = null;
    target.plateProvinceTv = null;
    target.mEditCarPlateText = null;
    target.mAddCarCarTypeTv = null;
    target.mEditCarGasnoTv = null;
    target.mAddCarShapeImage = null;
    target.mCheckBox = null;
    target.plateLayout = null;
    target.mPlateIcon = null;
    target.mNewEnergyCarPlatePromptIv = null;
  }
}
