/*
 * Binds MedalListActivity's views and click handlers. inject looks up six views by id with
 * required lookups: three are cast into the activity's fields, and the other three get click
 * listeners that call the activity's handler methods. reset clears only the three view fields. The
 * click listeners stay attached to their views.
 */
package cn.obnotra.iov.app.car.events;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class MedalListActivity$$ViewInjector {
  /**
   * The source is the object the views are searched in, usually the activity itself. Each cast
   * assumes the layout declares that id with the matching widget type; otherwise a
   * ClassCastException is thrown here.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.events.MedalListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.medal_list, "field 'mMedalView'");
    target.mMedalView = (GridView) view;
    view = finder.findRequiredView(source, R.id.data_layout, "field 'mDateLayout'");
    target.mDateLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    // Each listener ignores the clicked view and simply forwards to the target's method, so the
    // handlers take no arguments.
    view = finder.findRequiredView(source, R.id.btn_welfare_receive, "method 'startWelfare'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.startWelfare();
        }
      });
    view = finder.findRequiredView(source, R.id.header_right_sub_icon, "method 'startShareView'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.startShareView();
        }
      });
    view = finder.findRequiredView(source, R.id.header_right_icon, "method 'startDialog'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.startDialog();
        }
      });
  }

  /**
   * Only the injected fields are nulled. The listeners set in inject keep a reference to the
   * target through their closures.
   */
  public static void reset(cn.obnotra.iov.app.car.events.MedalListActivity target) {
    target.mMedalView = null;
    target.mDateLayout = null;
    target.mMainLayout = null;
  }
}
