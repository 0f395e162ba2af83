/*
 * Binds the search fragment's views from a layout source. Each required view is looked up by id,
 * cast and stored in a field of the fragment, and the clear button also gets a click listener that
 * calls the fragment's onCleanBtn. reset nulls the same four fields so the fragment no longer
 * holds the views.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CircleMemberSearchFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CircleMemberSearchFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mSearchKeyInputView'");
    target.mSearchKeyInputView = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mCleanAllBtn' and method 'onCleanBtn'");
    target.mCleanAllBtn = (ImageButton) view;
    // The anonymous listener captures target, which is why that parameter is declared final.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onCleanBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.circle_member_list_layout, "field 'mListLayout'");
    target.mListLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.search_data_list, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  public static void reset(CircleMemberSearchFragment target) {
    target.mSearchKeyInputView = null;
    target.mCleanAllBtn = null;
    target.mListLayout = null;
    target.mListView = null;
  }
}
