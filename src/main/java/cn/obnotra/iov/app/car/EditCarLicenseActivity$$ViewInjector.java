/*
 * Binds the views of the car-license editing screen to the activity's fields and attaches click
 * handlers to them. inject looks up each view by resource id through the ButterKnife finder, casts
 * it to the field's type and, where a method is named in the description string, sets a click
 * listener that calls that method on the target. findRequiredView fails if the id is not in the
 * inflated layout, so inject must run after the activity's content view is set. reset only clears
 * field references; listeners already set stay on their views.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

@SuppressWarnings({ "unchecked", "UnusedDeclaration" })
public class EditCarLicenseActivity$$ViewInjector {
  // source is the object searched for the views and target is the object whose fields receive
  // them; the two can be different objects. The description strings only label the binding in the
  // finder's error message.
  public static void inject(final ButterKnife.Finder finder, final EditCarLicenseActivity target, Object source) {
    // The first run of bindings reuses findRequiredView and the later ones reuse view; both are
    // only temporary holders for the current lookup.
    View findRequiredView;
    View view;

    findRequiredView = finder.findRequiredView(source, R.id.edit_car_car_registered_time_text, "field 'mEditCarCarRegisteredTimeText'");
    target.mEditCarCarRegisteredTimeText = (TextView) findRequiredView;

    findRequiredView = finder.findRequiredView(source, R.id.edit_car_owner_text, "field 'mEditCarOwnerText' and method 'editOwner'");
    target.mEditCarOwnerText = (EditText) findRequiredView;
    // The owner text is both a bound field and clickable. editOwner only shows a toast when the
    // field is locked, so an editable field keeps its normal input behaviour.
    findRequiredView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.editOwner();
      }
    });

    findRequiredView = finder.findRequiredView(source, R.id.edit_car_car_frame_no_text, "field 'mEditCarCarFrameNoText' and method 'editdin'");
    target.mEditCarCarFrameNoText = (EditText) findRequiredView;
    findRequiredView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.editdin();
      }
    });

    findRequiredView = finder.findRequiredView(source, R.id.edit_car_engines_text, "field 'mEditCarEnginesText' and method 'editEngine'");
    target.mEditCarEnginesText = (EditText) findRequiredView;
    findRequiredView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.editEngine();
      }
    });

    findRequiredView = finder.findRequiredView(source, R.id.edit_car_plate_text, "field 'mEditCarPlateText' and method 'editPlateNo'");
    target.mEditCarPlateText = (EditText) findRequiredView;
    findRequiredView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.editPlateNo();
      }
    });

    // The no-plate row and its checkbox get separate listeners: the row calls editNoPlate, which
    // toggles whether the checkbox is clickable, and the checkbox calls setCheck.
    findRequiredView = finder.findRequiredView(source, R.id.edit_car_no_plate, "field 'noPlateLayout' and method 'editNoPlate'");
    target.noPlateLayout = (LinearLayout) findRequiredView;
    findRequiredView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.editNoPlate();
      }
    });

    findRequiredView = finder.findRequiredView(source, R.id.no_plate_check, "field 'mCheckBox' and method 'setCheck'");
    target.mCheckBox = (CheckBox) findRequiredView;
    findRequiredView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.setCheck();
      }
    });

    findRequiredView = finder.findRequiredView(source, R.id.edit_car_plate_layout, "field 'plateLayout'");
    target.plateLayout = (LinearLayout) findRequiredView;

    findRequiredView = finder.findRequiredView(source, R.id.plate_tv, "field 'plateProvinceTv'");
    target.plateProvinceTv = (TextView) findRequiredView;

    // mPlateIcon is bound as a CheckBox but gets no listener here; showPlatePanel and the plate
    // dialog set its checked state.
    findRequiredView = finder.findRequiredView(source, R.id.plate_icon, "field 'mPlateIcon'");
    target.mPlateIcon = (CheckBox) findRequiredView;

    findRequiredView = finder.findRequiredView(source, R.id.short_line, "field 'shortLine'");
    // shortLine and registArrow are stored as plain View fields, so they need no cast.
    target.shortLine = findRequiredView;

    findRequiredView = finder.findRequiredView(source, R.id.edit_car_license_main_layout, "field 'mEditCarMainLayout'");
    target.mEditCarMainLayout = (LinearLayout) findRequiredView;

    findRequiredView = finder.findRequiredView(source, R.id.edit_car_license_data_layout, "field 'mEditCarDataLayout'");
    target.mEditCarDataLayout = (LinearLayout) findRequiredView;

    findRequiredView = finder.findRequiredView(source, R.id.regist_right_arrow, "field 'registArrow'");
    target.registArrow = findRequiredView;

    view = finder.findRequiredView(source, R.id.new_energy_car_plate_prompt_iv, "field 'mNewEnergyCarPlatePromptIv' and method 'newEnergyCarPlatePrompt'");
    target.mNewEnergyCarPlatePromptIv = (ImageView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.newEnergyCarPlatePrompt();
      }
    });

    // The bindings from here on are method-only. They keep no field, and only the listener holds a
    // reference to each view.
    view = finder.findRequiredView(source, R.id.edit_car_car_registered_time_layout, "method 'toRegisterTime'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.toRegisterTime();
      }
    });

    // A tap on the header's right title runs save; init sets that title's text.
    view = finder.findRequiredView(source, R.id.header_right_title, "method 'save'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.save();
      }
    });

    view = finder.findRequiredView(source, R.id.relative_tips, "method 'startInfo'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.startInfo();
      }
    });

    view = finder.findRequiredView(source, R.id.plate_layout, "method 'showPlatePanel'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.showPlatePanel();
      }
    });
  }

  // Clears every field that inject assigned. The method-only views from inject have no field to
  // clear here.
  public static void reset(EditCarLicenseActivity target) {
    target.mEditCarCarRegisteredTimeText = null;
    target.mEditCarOwnerText = null;
    target.mEditCarCarFrameNoText = null;
    target.mEditCarEnginesText = null;
    target.mEditCarPlateText = null;
    target.noPlateLayout = null;
    target.mCheckBox = null;
    target.plateLayout = null;
    target.plateProvinceTv = null;
    target.mPlateIcon = null;
    target.shortLine = null;
    target.mEditCarMainLayout = null;
    target.mEditCarDataLayout = null;
    target.registArrow = null;
    target.mNewEnergyCarPlatePromptIv = null;
  }
}
