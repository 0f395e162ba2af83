/*
 * Binds the life fragment's layout views to its fields and wires one click handler, then clears
 * those fields again. inject looks up each view by id in source and casts it to the field's type;
 * the quoted description names the field or method that needed it. reset is the counterpart that
 * ButterKnife.reset runs from onDestroyView.
 */
package cn.obnotra.iov.app.discovery.life;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.discovery.life.widget.PullToRefreshAutoLoadRecyclerView;
import cn.mitenix.peldeno3.R;

public class LifeFragment$$ViewInjector {
  /**
   * Each lookup is required, so a layout without one of these ids fails here instead of leaving a
   * null field.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.life.LifeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (PullToRefreshAutoLoadRecyclerView) view;
    view = finder.findRequiredView(source, R.id.filter_sticky_header_layout, "field 'mFilterStickyHeaderLayout' and method 'filter'");
    target.mFilterStickyHeaderLayout = (RelativeLayout) view;
    // A tap anywhere on the sticky header calls the fragment's filter(), which opens the filter
    // dialog.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
            View p0
        ) {
          target.filter();
        }
      });
    view = finder.findRequiredView(source, R.id.filter_result_tv, "field 'mFilterTv'");
    target.mFilterTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.prompt_text, "field 'mRefreshPromptTxt'");
    target.mRefreshPromptTxt = (TextView) view;
  }

  /**
   * Sets every bound field to null so the fragment holds no views from a destroyed layout.
   */
  public static void reset(cn.obnotra.iov.app.discovery.life.LifeFragment target) {
    target.mRecyclerView = null;
    target.mFilterStickyHeaderLayout = null;
    target.mFilterTv = null;
    target.mMainLayout = null;
    target.mRefreshPromptTxt = null;
  }
}
