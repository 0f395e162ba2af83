/*
 * Sets and clears a ContactIndexHolder's header TextView, which it finds in a source object
 * through a ButterKnife finder.
 */
package cn.obnotra.iov.app.mainmenu;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class ContactIndexHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.mainmenu.ContactIndexHolder target, Object source) {
    View view;
    // Throws if the id is absent; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.menu_right_list_header_tv, "field 'mIndexTv'");
    target.mIndexTv = (android.widget.TextView) view;
  }

  public static void reset(cn.obnotra.iov.app.mainmenu.ContactIndexHolder target) {
    target.mIndexTv = null;
  }
}
