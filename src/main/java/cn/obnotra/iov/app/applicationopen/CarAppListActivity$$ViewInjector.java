/*
 * Binds the list activity's recycler view and main layout from a source view tree, makes a click
 * on the header's right title call selectedCity, and clears the two view fields again in reset.
 */
package cn.obnotra.iov.app.applicationopen;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class CarAppListActivity$$ViewInjector {
  /**
   * Each findRequiredView call looks up its id in source; the quoted text names the target in the
   * error raised when the view is missing.
   */
  public static void inject(ButterKnife.Finder finder, final CarAppListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_list_recyclerView, "field 'mAppsRecyclerView'");
    target.mAppsRecyclerView = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.header_right_title, "method 'selectedCity'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.selectedCity();
        }
      });
  }

  /**
   * Only the two fields are nulled; the click listener on the header title stays attached.
   */
  public static void reset(CarAppListActivity target) {
    target.mAppsRecyclerView = null;
    target.mMainLayout = null;
  }
}
