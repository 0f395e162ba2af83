/*
 * Binds the traffic-violation list view by id into the activity's mListView field.
 */
package cn.obnotra.iov.app.publics;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class PublicBreakRulesActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.publics.PublicBreakRulesActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_break, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  /**
   * Clears that view reference.
   */
  public static void reset(cn.obnotra.iov.app.publics.PublicBreakRulesActivity target) {
    target.mListView = null;
  }
}
