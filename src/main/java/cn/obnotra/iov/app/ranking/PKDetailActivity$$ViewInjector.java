/*
 * Binds PKDetailActivity's three view fields by looking up required views in the given source and
 * casting them, and routes clicks on the header right icon to onShareClick. reset clears those
 * three fields again and leaves the click listener in place.
 */
package cn.obnotra.iov.app.ranking;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class PKDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.ranking.PKDetailActivity target, Object source) {
    View view;
    // The quoted text names the field or method that needs each view and goes into ButterKnife's
    // error when the view is missing.
    view = finder.findRequiredView(source, R.id.activity_main_layout, "field 'mMainlayout'");
    target.mMainlayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.activity_data_layout, "field 'mDatalayout'");
    target.mDatalayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.pk_history_list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.header_right_icon, "method 'onShareClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.onShareClick();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.ranking.PKDetailActivity target) {
    target.mMainlayout = null;
    target.mDatalayout = null;
    target.mListView = null;
  }
}
