/*
 * Binds and unbinds the title, list container, more entry and more label of VHForSearchPAccount.
 * inject must run before the holder touches any of these fields, since they are null until it
 * assigns them, and reset returns all four to null.
 */
package cn.obnotra.iov.app.discovery.carloopers.search;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class VHForSearchPAccount$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.carloopers.search.VHForSearchPAccount target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_typename, "field 'typeName'");
    target.typeName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.id_list_layout, "field 'listLayout'");
    target.listLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.search_more_item, "field 'moreLayout'");
    // If the view with this id is not a RelativeLayout, the cast throws ClassCastException.
    target.moreLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.id_more_tv, "field 'moreName'");
    target.moreName = (android.widget.TextView) view;
  }

  public static void reset(cn.obnotra.iov.app.discovery.carloopers.search.VHForSearchPAccount target) {
    target.typeName = null;
    target.listLayout = null;
    target.moreLayout = null;
    target.moreName = null;
  }
}
