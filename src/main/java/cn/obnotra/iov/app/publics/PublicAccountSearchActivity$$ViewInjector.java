/*
 * Binds the search activity's ListView field by id and makes the common search layout call
 * setSearchOnClick when tapped. reset clears only the list field and leaves that listener
 * attached.
 */
package cn.obnotra.iov.app.publics;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class PublicAccountSearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PublicAccountSearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.public_account_listview, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.common_search_layout, "method 'setSearchOnClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.setSearchOnClick();
        }
      });
  }

  public static void reset(PublicAccountSearchActivity target) {
    target.mListView = null;
  }
}
