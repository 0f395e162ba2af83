/*
 * Binds the search result activity's views by id from the given source into the target's fields,
 * and attaches click listeners that call the activity's clearData, backUp and searchData methods.
 * inject must run after the layout is set so the ids can be found; reset nulls the same six fields
 * afterward.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class DiscoverySearchResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DiscoverySearchResultActivity target, Object source) {
    View view;
    // The text argument names the field, and the method where there is one, in the error
    // ButterKnife raises when no view with this id exists in source.
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.search_result_list, "field 'mRecyclerView'");
    target.mRecyclerView = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mSearchFilterView'");
    target.mSearchFilterView = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mCleanBtn' and method 'clearData'");
    target.mCleanBtn = (ImageButton) view;
    // target is final so each anonymous listener can capture it; the clicked view p0 is ignored
    // and the click is forwarded to the activity.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clearData();
        }
      });
    view = finder.findRequiredView(source, R.id.search_back, "field 'mBack' and method 'backUp'");
    target.mBack = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.backUp();
        }
      });
    view = finder.findRequiredView(source, R.id.search_btn, "field 'mSearchBtn' and method 'searchData'");
    target.mSearchBtn = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.searchData();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views
   * themselves.
   */
  public static void reset(DiscoverySearchResultActivity target) {
    target.mMainLayout = null;
    target.mRecyclerView = null;
    target.mSearchFilterView = null;
    target.mCleanBtn = null;
    target.mBack = null;
    target.mSearchBtn = null;
  }
}
