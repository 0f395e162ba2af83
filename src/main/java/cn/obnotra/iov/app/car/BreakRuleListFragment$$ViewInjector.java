/*
 * Binds the break-rule list fragment's views. inject looks up each required view by resource id in
 * the given source, casts it to the field's widget type and stores it on the target. reset later
 * nulls those same fields. The query button's lookup also wires its click to the fragment.
 */
package cn.obnotra.iov.app.car;

import android.view.View;

import butterknife.ButterKnife.Finder;

import cn.mitenix.peldeno3.R;

public class BreakRuleListFragment$$ViewInjector {
  public static void inject(Finder finder, final cn.obnotra.iov.app.car.BreakRuleListFragment target, Object source) {
    View view;
    // The description names the field, so a missing id is reported against it. The cast on the
    // next line fails if the layout holds a different widget type for that id.
    view = finder.findRequiredView(source, R.id.not_complete_view, "field 'mNotCompleteGroup'");
    target.mNotCompleteGroup = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.no_break_layout, "field 'mNoBreakRuleLayout'");
    target.mNoBreakRuleLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.edit_car_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.edit_car_data_layout, "field 'mDataLayout'");
    target.mDataLayout = (android.widget.RelativeLayout) view;
    // One lookup serves both the ButtonView field and the click binding to setBtnClick.
    view = finder.findRequiredView(source, R.id.query_others_break_rule_btn, "field 'ButtonView' and method 'setBtnClick'");
    target.ButtonView = (cn.obnotra.iov.app.widget.WithImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.setBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.car_break_rule_list, "field 'mCarBreakRuleListView'");
    target.mCarBreakRuleListView = (com.handmark.pulltorefresh.library.PullToRefreshListView) view;
  }
  /**
   * Clears each of the six view fields that inject set. The button's click listener stays on the
   * view itself.
   */
  public static void reset(cn.obnotra.iov.app.car.BreakRuleListFragment target) {
    target.mNotCompleteGroup = null;
    target.mNoBreakRuleLayout = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.ButtonView = null;
    target.mCarBreakRuleListView = null;
  }
}
