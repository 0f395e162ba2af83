/*
 * Generated ButterKnife binder that looks up the car list view in the given source and stores it
 * in the activity's mListView; reset clears that field.
 */
package cn.obnotra.iov.app.publics;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;

import cn.mitenix.peldeno3.R;

public class PublicSelectCarActivity$$ViewInjector {
  public static void inject(Finder finder, final PublicSelectCarActivity target, Object source) {
    View view;
    // findRequiredView fails if the id is absent, and the quoted field name is the text used in
    // that failure message.
    view = finder.findRequiredView(source, R.id.select_car_list, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  public static void reset(PublicSelectCarActivity target) {
    target.mListView = null;
  }
}
