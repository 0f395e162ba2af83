/*
 * Looks up the fault-code activity's list view by id, casts it to ListView and stores it on the
 * target. reset clears that field again.
 */
package cn.obnotra.iov.app.publics;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class PublicFaultCodeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.publics.PublicFaultCodeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.public_fault_list, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  public static void reset(cn.obnotra.iov.app.publics.PublicFaultCodeActivity target) {
    target.mListView = null;
  }
}
