/*
 * Binds an EditCarSelectPlateFragment to its inflated views: inject looks up each required view by
 * id in the given source, keeps the panel and the all button as fields, and attaches click
 * listeners that forward to the fragment's four tab handlers, while reset later clears the two
 * fields. inject must run after the layout is inflated, because every lookup is made in that
 * source, and ButterKnife's findRequiredView throws when an id is missing, so the layout must
 * contain all five ids.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class EditCarSelectPlateFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EditCarSelectPlateFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.province_panel, "field 'frameLayout'");
    target.frameLayout = (FrameLayout) view;
    // One lookup serves two purposes here: it fills the allButton field and also wires the showAll
    // click.
    view = finder.findRequiredView(source, R.id.all, "field 'allButton' and method 'showAll'");
    target.allButton = (RadioButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.showAll();
        }
      });
    // The three range buttons are found only to attach listeners; no field keeps them, so reset
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.a_h, "method 'showaToh'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.showaToh();
        }
      });
    view = finder.findRequiredView(source, R.id.i_p, "method 'showiTop'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.showiTop();
        }
      });
    view = finder.findRequiredView(source, R.id.q_z, "method 'showqToz'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.showqToz();
        }
      });
  }

  /**
   * Only the two field references are dropped; the click listeners stay on the views and still
   * point at the target.
   */
  public static void reset(EditCarSelectPlateFragment target) {
    target.frameLayout = null;
    target.allButton = null;
  }
}
