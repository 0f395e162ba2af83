/*
 * Binds the search fragment's seven view fields to views found by id in the given source. It also
 * attaches click listeners that route the clear button to setClearBtnOnClick and the cancel text
 * to onCancelBtn. inject must run on the inflated layout before the fragment uses those fields.
 * reset sets the same seven fields back to null.
 */
package cn.obnotra.iov.app.publics;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.SearchLayout;
import cn.mitenix.peldeno3.R;

public class PublicAccountListSearchFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PublicAccountListSearchFragment target, Object source) {
    View view;
    // Each lookup is required; the quoted text names the field, and any handler, that the view
    // serves.
    view = finder.findRequiredView(source, R.id.public_account_listview, "field 'mListView'");
    target.mListView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.public_account_list_layout, "field 'mListLayout'");
    target.mListLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mEditText'");
    target.mEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.search_layout, "field 'mSearchLayout'");
    target.mSearchLayout = (SearchLayout) view;
    view = finder.findRequiredView(source, R.id.common_search_layout, "field 'mInputSearchLayout'");
    target.mInputSearchLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mClearBtn' and method 'setClearBtnOnClick'");
    target.mClearBtn = (ImageButton) view;
    // The listener captures the final target, so clicks call back into the same fragment instance
    // that was injected.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.setClearBtnOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancelTv' and method 'onCancelBtn'");
    target.mCancelTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onCancelBtn();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to their views.
   */
  public static void reset(PublicAccountListSearchFragment target) {
    target.mListView = null;
    target.mListLayout = null;
    target.mEditText = null;
    target.mSearchLayout = null;
    target.mInputSearchLayout = null;
    target.mClearBtn = null;
    target.mCancelTv = null;
  }
}
