/*
 * Binds the views of ChooseCityActivity's layout to its fields and wires its click handlers.
 * inject looks up each view by id through the ButterKnife finder and casts it to the field's
 * declared type. For the list, the clear button and the cancel text it also installs a listener
 * that calls back into the activity. reset nulls the same eleven fields. inject must run after the
 * content view is set, because every lookup is required.
 */
package cn.obnotra.iov.app.util.city;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class ChooseCityActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.util.city.ChooseCityActivity target, Object source) {
    View view;
    // The description string only labels the binding in the error raised when the id is not found
    // in source; this one view serves both the field and the item-click handler.
    view = finder.findRequiredView(source, R.id.city_list, "field 'mListView' and method 'onItemClick'");
    target.mListView = (android.widget.ListView) view;
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          // Forwards the raw ListView position, which still counts the activity's header rows; the
          // activity subtracts them itself.
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.search_city_list, "field 'mRecyclerView'");
    target.mRecyclerView = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.quick_alphabetic_bar, "field 'mAlphabeticBar'");
    target.mAlphabeticBar = (cn.obnotra.iov.app.widget.QuickAlphabeticBar) view;
    view = finder.findRequiredView(source, R.id.quick_alphabetic_tv, "field 'mAlphabeticTv'");
    target.mAlphabeticTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mSearchEt'");
    target.mSearchEt = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.common_search_layout, "field 'mInputSearchLayout'");
    target.mInputSearchLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.search_layout, "field 'mSearchLayout'");
    target.mSearchLayout = (cn.obnotra.iov.app.widget.SearchLayout) view;
    // The clear button gets both a field and a click handler that empties the search text.
    view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mClearBtn' and method 'clearKeywords'");
    target.mClearBtn = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clearKeywords();
        }
      });
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onCancel'");
    target.mCancel = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onCancel();
        }
      });
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.header_layout, "field 'mCommonHeaderView'");
    target.mCommonHeaderView = (cn.obnotra.iov.app.widget.CommonHeaderView) view;
  }

  /**
   * Drops every view reference set by inject so the activity no longer holds them; the click
   * listeners stay on the views.
   */
  public static void reset(cn.obnotra.iov.app.util.city.ChooseCityActivity target) {
    target.mListView = null;
    target.mRecyclerView = null;
    target.mAlphabeticBar = null;
    target.mAlphabeticTv = null;
    target.mSearchEt = null;
    target.mInputSearchLayout = null;
    target.mSearchLayout = null;
    target.mClearBtn = null;
    target.mCancel = null;
    target.mMainLayout = null;
    target.mCommonHeaderView = null;
  }
}
