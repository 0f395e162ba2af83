/*
 * Wires an EditCarSelectPlateView to the views of the layout it inflated. inject finds the
 * province panel and the all button and stores them as fields, then gives the all, A–H, I–P and
 * Q–Z buttons click listeners that call the view's matching show methods. reset only nulls the two
 * stored fields, and the listeners remain on the views.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class EditCarSelectPlateView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EditCarSelectPlateView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.province_panel, "field 'frameLayout'");
    target.frameLayout = (FrameLayout) view;
    // The all button is stored and wired in one step, so its click is routed to showAll as soon as
    // injection finishes.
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
    // The remaining range buttons are never stored, so the view can only react to their clicks,
    // not read or change their state.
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
   * Listeners attached by inject are not removed here; only the field references are dropped.
   */
  public static void reset(EditCarSelectPlateView target) {
    target.frameLayout = null;
    target.allButton = null;
  }
}
