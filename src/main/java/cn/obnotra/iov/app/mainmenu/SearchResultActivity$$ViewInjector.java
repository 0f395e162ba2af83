/*
 * Binds the views of a SearchResultActivity layout to its fields and click handlers, and unbinds
 * them. inject looks up five views by id in the given source, casts each one to its field type and
 * assigns it, then wires the clear button to onCleanBtn and the cancel text to onCancelClick.
 * reset later nulls the same five fields. inject must run after the layout is set, because every
 * lookup is required.
 */
package cn.obnotra.iov.app.mainmenu;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class SearchResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.mainmenu.SearchResultActivity target, Object source) {
    View view;
    // The quoted text names the field and method being bound, so a failed required lookup can
    // report which binding had no view.
    view = finder.findRequiredView(source, R.id.search_input, "field 'mSearchEt'");
    target.mSearchEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mCleanBtn' and method 'onCleanBtn'");
    target.mCleanBtn = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onCleanBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.contact_search_result_list, "field 'mSearchResultList'");
    target.mSearchResultList = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancelTv' and method 'onCancelClick'");
    target.mCancelTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onCancelClick();
        }
      });
  }

  /**
   * Only the view fields are cleared; the click listeners stay attached to the views themselves.
   */
  public static void reset(cn.obnotra.iov.app.mainmenu.SearchResultActivity target) {
    target.mSearchEt = null;
    target.mCleanBtn = null;
    target.mSearchResultList = null;
    target.mMainLayout = null;
    target.mCancelTv = null;
  }
}
