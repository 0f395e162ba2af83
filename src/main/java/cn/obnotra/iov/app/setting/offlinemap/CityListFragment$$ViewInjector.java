/*
 * Binds CityListFragment's search views and result list from the fragment's root view, and wires
 * the clear button to cleanInputText. inject must run after the layout is inflated, and reset
 * nulls every bound field.
 */
package cn.obnotra.iov.app.setting.offlinemap;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.SearchLayout;
import cn.mitenix.peldeno3.R;

public class CityListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CityListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mEditText'");
    target.mEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.search_layout, "field 'mSearchLayout'");
    target.mSearchLayout = (SearchLayout) view;
    view = finder.findRequiredView(source, R.id.common_search_layout, "field 'mInputSearchLayout'");
    target.mInputSearchLayout = (LinearLayout) view;
    // The clear button gets both a field and a click listener. The listener calls
    // target.cleanInputText, so that method must stay reachable from this package.
    view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mClearBtn' and method 'cleanInputText'");
    target.mClearBtn = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.cleanInputText();
        }
      });
    view = finder.findRequiredView(source, R.id.search_result_listview, "field 'mSearchResultListView'");
    target.mSearchResultListView = (ListView) view;
  }

  /**
   * Only the fields are cleared; the listener set on the clear button stays attached to that view
   * object.
   */
  public static void reset(CityListFragment target) {
    target.mEditText = null;
    target.mSearchLayout = null;
    target.mInputSearchLayout = null;
    target.mClearBtn = null;
    target.mSearchResultListView = null;
  }
}
