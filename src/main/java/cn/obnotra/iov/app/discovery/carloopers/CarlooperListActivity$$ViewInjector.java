/*
 * Binds the two views that CarlooperListActivity marks with @InjectView: inject looks up each
 * required view by id in the given source and casts it into the target field, and reset sets both
 * fields back to null.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class CarlooperListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CarlooperListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_recycler, "field 'mPullRecyclerView'");
    target.mPullRecyclerView = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'contentLayout'");
    target.contentLayout = (RelativeLayout) view;
  }

  public static void reset(CarlooperListActivity target) {
    target.mPullRecyclerView = null;
    target.contentLayout = null;
  }
}
