/*
 * Copies the two views that AuthorizationListDetailFragment binds from an inflated layout into its
 * fields, going through findRequiredView for each id, and reset sets both fields back to null.
 */
package cn.obnotra.iov.app.publics;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class AuthorizationListDetailFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AuthorizationListDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.detail_list_layout, "field 'mDetailListLayout'");
    target.mDetailListLayout = (ListView) view;
  }

  public static void reset(AuthorizationListDetailFragment target) {
    target.mMainLayout = null;
    target.mDetailListLayout = null;
  }
}
