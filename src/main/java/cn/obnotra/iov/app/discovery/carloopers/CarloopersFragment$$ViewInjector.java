/*
 * Looks up the fragment's pull-to-refresh list and main layout by id through the ButterKnife
 * finder and casts each to its field's type. reset nulls both fields again so no old views are
 * held.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class CarloopersFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CarloopersFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_recycler, "field 'mPullRecyclerView'");
    target.mPullRecyclerView = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
  }

  public static void reset(CarloopersFragment target) {
    target.mPullRecyclerView = null;
    target.mMainLayout = null;
  }
}
