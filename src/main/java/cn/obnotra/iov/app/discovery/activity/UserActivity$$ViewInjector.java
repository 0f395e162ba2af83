/*
 * Binds UserActivity's pull-to-refresh list and content container to its fields by id, casting
 * each view to the declared type; reset sets both fields back to null.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class UserActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.activity.UserActivity target, Object source) {
    View view;
    // Both ids are required: a missing view makes findRequiredView fail with a message built from
    // the description string.
    view = finder.findRequiredView(source, R.id.my_activities_list, "field 'mRecyclerView'");
    target.mRecyclerView = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = (RelativeLayout) view;
  }

  public static void reset(cn.obnotra.iov.app.discovery.activity.UserActivity target) {
    target.mRecyclerView = null;
    target.mContentLayout = null;
  }
}
