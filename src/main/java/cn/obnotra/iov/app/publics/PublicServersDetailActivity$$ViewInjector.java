/*
 * Generated ButterKnife binder for the service detail screen: inject looks up the service list,
 * the outer container and the data area in the source and assigns them to the activity's fields;
 * reset sets all three back to null.
 */
package cn.obnotra.iov.app.publics;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife.Finder;

import cn.mitenix.peldeno3.R;

public class PublicServersDetailActivity$$ViewInjector {
  public static void inject(Finder finder, final PublicServersDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_servers, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.server_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.server_data_layout, "field 'mDataLayout'");
    target.mDataLayout = (LinearLayout) view;
  }

  /**
   * Clearing the references lets the views be released once the activity no longer needs them.
   */
  public static void reset(PublicServersDetailActivity target) {
    target.mListView = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
  }
}
