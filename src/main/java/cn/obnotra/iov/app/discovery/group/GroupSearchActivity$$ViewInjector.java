/*
 * Binds GroupSearchActivity's result RecyclerView, search box, the two RelativeLayouts later
 * handed to ViewTipModule and the edit row to their layout views by id; reset nulls the same five
 * fields so the activity drops those references.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class GroupSearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.group.GroupSearchActivity target, Object source) {
    View view;
    // Each lookup fails with its field description when the id is absent from the inflated layout.
    view = finder.findRequiredView(source, R.id.search_result_list, "field 'mListView'");
    target.mListView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mSearchInput'");
    target.mSearchInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.group_search_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.group_search_date_layout, "field 'mDataLayout'");
    target.mDataLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.edit_view, "field 'editView'");
    target.editView = (LinearLayout) view;
  }

  public static void reset(cn.obnotra.iov.app.discovery.group.GroupSearchActivity target) {
    target.mListView = null;
    target.mSearchInput = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.editView = null;
  }
}
