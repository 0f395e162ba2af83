/*
 * Connects ContactSearchFragment's view fields to a source object's views through a ButterKnife
 * finder. It also wires the clear and cancel views to the fragment's onCleanBtn and onCancelBtn
 * handlers, and reset nulls every one of those fields.
 */
package cn.obnotra.iov.app.mainmenu;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.SearchLayout;
import cn.mitenix.peldeno3.R;

public class ContactSearchFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.mainmenu.ContactSearchFragment target, Object source) {
    View view;
    // Each lookup throws when its id is missing, so the layout must hold all six ids; the quoted
    // text labels the field in that error.
    view = finder.findRequiredView(source, R.id.search_input, "field 'mSearchEt'");
    target.mSearchEt = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mCleanBtn' and method 'onCleanBtn'");
    target.mCleanBtn = (android.widget.ImageButton) view;
    // The listener holds the target, so each click calls onCleanBtn on the fragment that was
    // injected.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onCleanBtn();
        }
      });
    // The list is typed as a RecyclerView, so the layout's view must be one or the cast fails.
    view = finder.findRequiredView(source, R.id.menu_right_contact_search_list, "field 'mListView'");
    target.mListView = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancelTv' and method 'onCancelBtn'");
    target.mCancelTv = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onCancelBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.common_search_layout, "field 'mInputSearchLayout'");
    target.mInputSearchLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.search_layout, "field 'mSearchLayout'");
    target.mSearchLayout = (cn.obnotra.iov.app.widget.SearchLayout) view;
  }

  /**
   * Only drops the field references; the click listeners stay set on the views themselves.
   */
  public static void reset(cn.obnotra.iov.app.mainmenu.ContactSearchFragment target) {
    target.mSearchEt = null;
    target.mCleanBtn = null;
    target.mListView = null;
    target.mCancelTv = null;
    target.mInputSearchLayout = null;
    target.mSearchLayout = null;
  }
}
