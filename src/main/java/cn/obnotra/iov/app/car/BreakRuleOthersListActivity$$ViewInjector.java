/*
 * Wires the header's right icon so that a click calls the activity's query method. reset has
 * nothing to undo because no view fields are assigned.
 */
package cn.obnotra.iov.app.car;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class BreakRuleOthersListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BreakRuleOthersListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_right_icon, "method 'query'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.query();
        }
      });
  }

  public static void reset(BreakRuleOthersListActivity target) {
  }
}
