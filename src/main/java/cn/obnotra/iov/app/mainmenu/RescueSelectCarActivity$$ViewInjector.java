/*
 * Binds the select_car_list view from the given source onto the activity's mListView, and reset
 * clears that reference.
 */
package cn.obnotra.iov.app.mainmenu;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class RescueSelectCarActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, RescueSelectCarActivity target, Object source) {
    View view;
    // findRequiredView fails when this id is absent from the source, and the quoted field name
    // appears in that failure message.
    view = finder.findRequiredView(source, R.id.select_car_list, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  public static void reset(RescueSelectCarActivity target) {
    target.mListView = null;
  }
}
