/*
 * Binds the search screen's views into the activity's fields and connects three buttons to its
 * methods. inject looks up each view by id in the source, casts it to the field's widget type and
 * assigns it. For the clear, back and search buttons it also installs a click listener that calls
 * clearData, backUp or searchData on the target. reset nulls the same eight fields that inject
 * assigns.
 */
package cn.obnotra.iov.app.discovery.carloopers.search;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class SearchPeldenoActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners below can capture it; findRequiredView fails with
   * the quoted field description when an id is not found in source, so every view here must exist
   * in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.carloopers.search.SearchPeldenoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mSearchFilterView'");
    target.mSearchFilterView = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mCleanBtn' and method 'clearData'");
    target.mCleanBtn = (android.widget.ImageButton) view;
    // The clicked view p0 is ignored; any click simply forwards to the target's handler.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.clearData();
        }
      });
    view = finder.findRequiredView(source, R.id.search_back, "field 'mBack' and method 'backUp'");
    target.mBack = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.backUp();
        }
      });
    view = finder.findRequiredView(source, R.id.search_btn, "field 'mSearchBtn' and method 'searchData'");
    target.mSearchBtn = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.searchData();
        }
      });
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = (android.widget.RelativeLayout) view;
    // The casts must match the widget types in the layout, or a ClassCastException is thrown here
    // at injection time.
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.id_recycler, "field 'mRecycleView'");
    target.mRecycleView = (com.handmark.pulltorefresh.library.PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (android.widget.RelativeLayout) view;
  }

  /**
   * reset nulls every field set by inject, but the click listeners stay installed on the views
   * themselves.
   */
  public static void reset(cn.obnotra.iov.app.discovery.carloopers.search.SearchPeldenoActivity target) {
    target.mSearchFilterView = null;
    target.mCleanBtn = null;
    target.mBack = null;
    target.mSearchBtn = null;
    target.mContentLayout = null;
    target.mMainLayout = null;
    target.mRecycleView = null;
    target.mEmptyLayout = null;
  }
}
