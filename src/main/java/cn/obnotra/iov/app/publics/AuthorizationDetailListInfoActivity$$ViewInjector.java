/*
 * Looks up the required list view in `source` and stores it in the activity's `mListView`. `reset`
 * sets that field back to null.
 */
package cn.obnotra.iov.app.publics;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class AuthorizationDetailListInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.publics.AuthorizationDetailListInfoActivity target, Object source) {
    View view;
    // The description string is what ButterKnife reports if the view is missing from the layout.
    view = finder.findRequiredView(source, R.id.public_authorization_list, "field 'mListView'");
    target.mListView = (android.widget.ListView) view;
  }

  public static void reset(cn.obnotra.iov.app.publics.AuthorizationDetailListInfoActivity target) {
    target.mListView = null;
  }
}
