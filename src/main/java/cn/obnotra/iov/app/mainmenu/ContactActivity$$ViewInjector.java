/*
 * Binds the four view fields of ContactActivity. inject uses the finder to find each required view
 * by id in source and casts it to the field's type; reset sets all four fields back to null. The
 * ids here must match the InjectView annotations on the activity's fields, and a missing view
 * makes the required lookup fail.
 */
package cn.obnotra.iov.app.mainmenu;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class ContactActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, cn.obnotra.iov.app.mainmenu.ContactActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_right_friend_list, "field 'mListView'");
    target.mListView = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.quick_alphabetic_bar, "field 'mAlphabeticBar'");
    target.mAlphabeticBar = (cn.obnotra.iov.app.widget.QuickAlphabeticBar) view;
    view = finder.findRequiredView(source, R.id.quick_alphabetic_tv, "field 'mAlphabeticTv'");
    target.mAlphabeticTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.header_layout, "field 'mCommonHeaderView'");
    target.mCommonHeaderView = (cn.obnotra.iov.app.widget.CommonHeaderView) view;
  }

  public static void reset(cn.obnotra.iov.app.mainmenu.ContactActivity target) {
    target.mListView = null;
    target.mAlphabeticBar = null;
    target.mAlphabeticTv = null;
    target.mCommonHeaderView = null;
  }
}
