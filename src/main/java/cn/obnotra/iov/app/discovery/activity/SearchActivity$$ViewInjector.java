/*
 * Binds SearchActivity's search box and tag list by id onto the target's fields and makes the
 * search button call search. reset clears only the two fields and leaves the click listener
 * attached.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class SearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.activity.SearchActivity target, Object source) {
    View view;
    // A missing id fails here with the quoted description instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.et_search, "field 'mSearchEt'");
    target.mSearchEt = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.activity_tag_list, "field 'mTagList'");
    target.mTagList = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.search_btn, "method 'search'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.search();
        }
      }
    );
  }
  public static void reset(cn.obnotra.iov.app.discovery.activity.SearchActivity target) {
    target.mSearchEt = null;
    target.mTagList = null;
  }
}
