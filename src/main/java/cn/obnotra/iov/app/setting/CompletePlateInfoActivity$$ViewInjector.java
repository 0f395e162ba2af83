/*
 * Generated view binding for CompletePlateInfoActivity: inject looks up each required view in
 * source, stores six of them in the activity's fields and attaches click listeners that forward
 * taps to the activity's handler methods. reset clears only the stored field references. inject
 * must run after the layout is set, or the required lookups have no views to find.
 */
package cn.obnotra.iov.app.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CompletePlateInfoActivity$$ViewInjector {
  /**
   * Four taps are forwarded: the new-energy prompt icon, the header's right title (save), the
   * plate-prefix row and the insurance row. Each lookup is required, so a layout without one of
   * these ids fails here, and the quoted description names the field or method in that failure.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.setting.CompletePlateInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_car_plate_layout, "field 'plateLayout'");
    target.plateLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.plate_tv, "field 'plateProvinceTv'");
    target.plateProvinceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_car_plate_text, "field 'mEditCarPlateText'");
    target.mEditCarPlateText = (EditText) view;
    view = finder.findRequiredView(source, R.id.plate_icon, "field 'mPlateIcon'");
    target.mPlateIcon = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.events_insure_expire_time_tv, "field 'mExpireTimeTv'");
    target.mExpireTimeTv = (TextView) view;
    // This view is both stored in a field and given a click listener, so tapping the prompt icon
    // shows the same hint that the plate watcher shows.
    view = finder.findRequiredView(source, R.id.new_energy_car_plate_prompt_iv, "field 'mNewEnergyCarPlatePromptIv' and method 'newEnergyCarPlatePrompt'");
    target.mNewEnergyCarPlatePromptIv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.newEnergyCarPlatePrompt();
        }
      });
    // The header title, plate row and insurance row are only given listeners and are not kept in
    // fields.
    view = finder.findRequiredView(source, R.id.header_right_title, "method 'save'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.save();
        }
      });
    view = finder.findRequiredView(source, R.id.plate_layout, "method 'showPlatePanel'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.showPlatePanel();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_car_insurance_layout, "method 'setEInsureTime'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setEInsureTime();
        }
      });
  }

  /**
   * Only the six field references are nulled; the click listeners set in inject stay attached to
   * their views.
   */
  public static void reset(cn.obnotra.iov.app.setting.CompletePlateInfoActivity target) {
    target.plateLayout = null;
    target.plateProvinceTv = null;
    target.mEditCarPlateText = null;
    target.mPlateIcon = null;
    target.mExpireTimeTv = null;
    target.mNewEnergyCarPlatePromptIv = null;
  }
}
