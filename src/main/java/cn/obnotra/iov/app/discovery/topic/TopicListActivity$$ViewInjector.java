/*
 * Binds TopicListActivity's root layout and its pull-to-refresh list by id into the activity's
 * fields, and reset sets both back to null. Each lookup fails if its view is missing from the
 * content view.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class TopicListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TopicListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMaiLayout'");
    target.mMaiLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.topic_list_view, "field 'mPullRecyclerView'");
    target.mPullRecyclerView = (PullToRefreshRecyclerView) view;
  }

  public static void reset(TopicListActivity target) {
    target.mMaiLayout = null;
    target.mPullRecyclerView = null;
  }
}
