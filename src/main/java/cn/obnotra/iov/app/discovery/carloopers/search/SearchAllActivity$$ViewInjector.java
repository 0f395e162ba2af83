/*
 * Binds the search screen's views to the activity's fields and click methods. inject looks up each
 * view by id through the Finder, casts it to the field's widget type, stores it on the target, and
 * for clickable views attaches a listener that calls the matching activity method. reset sets the
 * stored fields back to null. The four category layouts get only click listeners and no field, so
 * reset does not touch them.
 */
package cn.obnotra.iov.app.discovery.carloopers.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class SearchAllActivity$$ViewInjector {
  /**
   * The third argument to each lookup describes the field or method bound, for use in the error
   * raised when the view is missing. Each cast fails at run time if the layout holds a different
   * widget type.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.carloopers.search.SearchAllActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mSearchFilterView'");
    target.mSearchFilterView = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mCleanBtn' and method 'clearData'");
    target.mCleanBtn = (ImageButton) view;
    // Tapping the clear button calls clearData on the activity.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.clearData();
        }
      });
    view = finder.findRequiredView(source, R.id.search_back, "field 'mBack' and method 'backUp'");
    target.mBack = (TextView) view;
    // The back view calls backUp.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.backUp();
        }
      });
    view = finder.findRequiredView(source, R.id.search_btn, "field 'mSearchBtn' and method 'searchData'");
    target.mSearchBtn = (TextView) view;
    // The search button calls searchData.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.searchData();
        }
      });
    view = finder.findRequiredView(source, R.id.search_empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.id_recycler, "field 'mRecycleView'");
    target.mRecycleView = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = (RelativeLayout) view;
    // From here on, views are bound only for clicks. Each category row opens that category's full
    // results.
    view = finder.findRequiredView(source, R.id.carlooper_layout, "method 'searchCarlooperData'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.searchCarlooperData();
        }
      });
    view = finder.findRequiredView(source, R.id.group_layout, "method 'searchGroupData'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.searchGroupData();
        }
      });
    view = finder.findRequiredView(source, R.id.active_layout, "method 'searchActivityData'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.searchActivityData();
        }
      });
    view = finder.findRequiredView(source, R.id.topic_layout, "method 'searchTopicData'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.searchTopicData();
        }
      });
  }

  /**
   * Nulls only the eight stored fields. Listeners already set on the views stay in place.
   */
  public static void reset(cn.obnotra.iov.app.discovery.carloopers.search.SearchAllActivity target) {
    target.mSearchFilterView = null;
    target.mCleanBtn = null;
    target.mBack = null;
    target.mSearchBtn = null;
    target.mEmptyLayout = null;
    target.mRecycleView = null;
    target.mMainLayout = null;
    target.mContentLayout = null;
  }
}
