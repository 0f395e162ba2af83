/*
 * Binds the views of SearchResultActivity's layout to its fields and wires the keyword text's
 * click to startSearchActivity. inject looks up each view by id from source, casts it to the
 * field's declared type and assigns it, and reset sets the same six fields back to null.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class SearchResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.activity.SearchResultActivity target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes the description string when the id is not
    // found, so all six views must exist in the layout that source holds.
    view = finder.findRequiredView(source, R.id.activity_tag_list, "field 'mTagList'");
    target.mTagList = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.search_layout, "field 'mSearchLayout'");
    target.mSearchLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.search_content_layout, "field 'mSearchContentLayout'");
    target.mSearchContentLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mSearchTv' and method 'startSearchActivity'");
    target.mSearchTv = (TextView) view;
    // The anonymous listener captures target, so a tap on tv_search calls startSearchActivity on
    // the same activity whose fields were just bound.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.startSearchActivity();
        }
      });
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = (RelativeLayout) view;
  }

  public static void reset(cn.obnotra.iov.app.discovery.activity.SearchResultActivity target) {
    target.mTagList = null;
    target.mSearchLayout = null;
    target.mSearchContentLayout = null;
    target.mSearchTv = null;
    target.mRootLayout = null;
    target.mContentLayout = null;
  }
}
