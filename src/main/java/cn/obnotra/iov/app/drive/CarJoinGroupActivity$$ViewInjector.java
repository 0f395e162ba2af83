/*
 * Binds the activity's list and content container fields by resource id and casts each found view
 * to the field's type. reset sets both back to null. findRequiredView throws when the id is
 * absent, and the quoted description names the field in that error.
 */
package cn.obnotra.iov.app.drive;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class CarJoinGroupActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.drive.CarJoinGroupActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.groups_list, "field 'mRecyclerView'");
    target.mRecyclerView = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = (RelativeLayout) view;
  }

  public static void reset(cn.obnotra.iov.app.drive.CarJoinGroupActivity target) {
    target.mRecyclerView = null;
    target.mContentLayout = null;
  }
}
