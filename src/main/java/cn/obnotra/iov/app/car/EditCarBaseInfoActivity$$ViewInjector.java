/*
 * Binds an EditCarBaseInfoActivity's views and click handlers to it. inject looks up each view ID
 * through the ButterKnife Finder, casts the view into the matching field of the target, and for
 * handler IDs attaches a click listener that calls the named target method; reset nulls those
 * fields again. inject needs the layout, header included, to be present in source already. Two IDs
 * each fill two fields with the same view, and six IDs are looked up only to attach a click
 * handler and are never stored.
 */
package cn.obnotra.iov.app.car;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class EditCarBaseInfoActivity$$ViewInjector {
  /**
   * Looks up each view in source by ID and stores or wires it on target; target is final so the
   * anonymous listeners can call back into it. Each view is cast to its field's type, so a view of
   * another class fails here with ClassCastException, and findRequiredView throws an exception
   * naming the description string when an ID is missing from source.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.EditCarBaseInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_left_user_avatar, "field 'mMenuLeftUserAvatar'");
    target.mMenuLeftUserAvatar = (cn.obnotra.iov.app.widget.CircularImage) view;
    view = finder.findRequiredView(source, R.id.edit_car_car_nick_name_text, "field 'mEditCarCarNickNameText' and method 'editName'");
    target.mEditCarCarNickNameText = (android.widget.EditText) view;
    // The listener ignores the clicked view and only calls the activity method; any check on
    // whether the action is allowed lives in that method.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
          target.editName();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_car_plate_text, "field 'mEditCarPlateText' and method 'editPlateNo'");
    target.mEditCarPlateText = (android.widget.EditText) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
          target.editPlateNo();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_car_shape_image, "field 'mCarShapeImage'");
    target.mCarShapeImage = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.edit_car_car_type_text, "field 'mEditCarCarTypeText'");
    target.mEditCarCarTypeText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.edit_car_gasno_text, "field 'mEditCarGasnoText'");
    target.mEditCarGasnoText = (android.widget.TextView) view;
    // This one view is stored in two fields and also gets a click handler, so both fields always
    // refer to the same LinearLayout.
    view = finder.findRequiredView(source, R.id.edit_car_no_plate, "field 'noPlateLayout', field 'mNoPlateLayout', and method 'editNoPlate'");
    target.noPlateLayout = (android.widget.LinearLayout) view;
    target.mNoPlateLayout = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
          target.editNoPlate();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_car_plate_layout, "field 'plateLayout' and field 'mPlateLayout'");
    target.plateLayout = (android.widget.LinearLayout) view;
    target.mPlateLayout = (android.widget.LinearLayout) view;
    // Stored as a plain View with no cast, so any view class works for this ID.
    view = finder.findRequiredView(source, R.id.short_line, "field 'shortLine'");
    target.shortLine = view;
    view = finder.findRequiredView(source, R.id.plate_tv, "field 'plateProvinceTv'");
    target.plateProvinceTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.no_plate_check, "field 'mCheckBox' and method 'checkPlate'");
    target.mCheckBox = (android.widget.CheckBox) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
          target.checkPlate();
        }
      });
    view = finder.findRequiredView(source, R.id.plate_icon, "field 'mPlateIcon'");
    target.mPlateIcon = (android.widget.CheckBox) view;
    view = finder.findRequiredView(source, R.id.edit_car_base_info_main_layout, "field 'mEditCarMainLayout'");
    target.mEditCarMainLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.edit_car_base_info_data_layout, "field 'mEditCarDataLayout'");
    target.mEditCarDataLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.car_type_name_arrow, "field 'typeNameArrow'");
    target.typeNameArrow = view;
    view = finder.findRequiredView(source, R.id.gas_no_right_arrow, "field 'gasNoArrow'");
    target.gasNoArrow = view;
    view = finder.findRequiredView(source, R.id.avatar_right_arrow, "field 'avatarArrow'");
    target.avatarArrow = view;
    view = finder.findRequiredView(source, R.id.outline_arrow, "field 'outLineArrow'");
    target.outLineArrow = view;
    view = finder.findRequiredView(source, R.id.new_energy_car_plate_prompt_iv, "field 'mNewEnergyCarPlatePromptIv' and method 'newEnergyCarPlatePrompt'");
    target.mNewEnergyCarPlatePromptIv = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
          target.newEnergyCarPlatePrompt();
        }
      });
    // Looked up only to attach the click handler; no field keeps this view, so reset has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.edit_car_car_shape_layout, "method 'toEidtShape'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
          target.toEidtShape();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_car_car_type_layout, "method 'toEidtType'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
          target.toEidtType();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_car_car_avatar_layout, "method 'toEidtAvatar'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
          target.toEidtAvatar();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_car_gasno_layout, "method 'toGasno'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
          target.toGasno();
        }
      });
    // The header's right title, which the activity labels as its save action, is looked up in the
    // same source, so the header must already be part of the inflated content.
    view = finder.findRequiredView(source, R.id.header_right_title, "method 'save'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
          target.save();
        }
      });
    view = finder.findRequiredView(source, R.id.plate_layout, "method 'showPlatePanel'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
          target.showPlatePanel();
        }
      });
  }

  /**
   * Nulls every field that inject assigns, 21 in all, including both aliases of each shared view.
   * The click listeners stay on the views and still hold the target, so a click after reset still
   * calls into the activity.
   */
  public static void reset(cn.obnotra.iov.app.car.EditCarBaseInfoActivity target) {
    target.mMenuLeftUserAvatar = null;
    target.mEditCarCarNickNameText = null;
    target.mEditCarPlateText = null;
    target.mCarShapeImage = null;
    target.mEditCarCarTypeText = null;
    target.mEditCarGasnoText = null;
    target.noPlateLayout = null;
    target.mNoPlateLayout = null;
    target.plateLayout = null;
    target.mPlateLayout = null;
    target.shortLine = null;
    target.plateProvinceTv = null;
    target.mCheckBox = null;
    target.mPlateIcon = null;
    target.mEditCarMainLayout = null;
    target.mEditCarDataLayout = null;
    target.typeNameArrow = null;
    target.gasNoArrow = null;
    target.avatarArrow = null;
    target.outLineArrow = null;
    target.mNewEnergyCarPlatePromptIv = null;
  }
}
