/*
 * Fills the three view fields of the events activity: inject finds each view by id in the source
 * and casts it into its field, and reset nulls the same fields.
 */
package cn.obnotra.iov.app.car.events;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class MemorabiliaActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.events.MemorabiliaActivity target, Object source) {
    View view;
    // The text names the field for the finder's use; the cast below throws ClassCastException if
    // the view under that id has another type.
    view = finder.findRequiredView(source, R.id.car_account_list_lv, "field 'listView'");
    target.listView = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainReLayout'");
    target.mMainReLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
    target.mDataLayout = (FrameLayout) view;
  }

  public static void reset(cn.obnotra.iov.app.car.events.MemorabiliaActivity target) {
    target.listView = null;
    target.mMainReLayout = null;
    target.mDataLayout = null;
  }
}
