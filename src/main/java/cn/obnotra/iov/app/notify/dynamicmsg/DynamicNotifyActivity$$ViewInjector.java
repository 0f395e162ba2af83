/*
 * Binds DynamicNotifyActivity's pull-to-refresh list by id and routes clicks on the header's right
 * icon to clickRightBtn. reset clears only the list field. Both lookups are required, so a layout
 * missing either id fails during injection.
 */
package cn.obnotra.iov.app.notify.dynamicmsg;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class DynamicNotifyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DynamicNotifyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notify_lv, "field 'mRefreshView'");
    target.mRefreshView = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.header_right_icon, "method 'clickRightBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.clickRightBtn();
        }
      });
  }

  public static void reset(DynamicNotifyActivity target) {
    target.mRefreshView = null;
  }
}
