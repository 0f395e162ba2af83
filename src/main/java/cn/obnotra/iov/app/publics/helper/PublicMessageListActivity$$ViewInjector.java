/*
 * Binds the activity's list view and two layout containers by resource id through the ButterKnife
 * finder, casting each to its widget type; reset sets the same three fields back to null.
 */
package cn.obnotra.iov.app.publics.helper;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class PublicMessageListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.publics.helper.PublicMessageListActivity target, Object source) {
    View view;
    // The quoted field name is passed to the finder so that a missing required view can be
    // reported against the field it was meant for.
    view = finder.findRequiredView(source, R.id.list_break, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.server_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.server_data_layout, "field 'mDataLayout'");
    target.mDataLayout = (LinearLayout) view;
  }

  public static void reset(cn.obnotra.iov.app.publics.helper.PublicMessageListActivity target) {
    target.mListView = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
  }
}
