/*
 * Binds the search screen's views to the fields of PublicAccountSearchListActivity and connects
 * three of them to its click methods. inject looks up each view by id in source through the
 * finder, casts it to the field's type, and gives the clear, search and back controls listeners
 * that call setClearBtnOnClick, setConfirmOnClick and onBack. reset sets every field that inject
 * filled back to null. inject has to run after the activity's layout is in place, because every
 * lookup searches source for a required view.
 */
package cn.obnotra.iov.app.publics;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PublicAccountSearchListActivity$$ViewInjector {
  /**
   * The quoted text names the field, and the method if there is one, that each lookup serves, so a
   * missing view can be named when the lookup fails.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.publics.PublicAccountSearchListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mEditText'");
    target.mEditText = (EditText) view;
    // The same view fills the field and gets the listener, so a tap on the clear button reaches
    // the activity through setClearBtnOnClick.
    view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mClearBtn' and method 'setClearBtnOnClick'");
    target.mClearBtn = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.setClearBtnOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.search_btn, "field 'mConfirmBtn' and method 'setConfirmOnClick'");
    target.mConfirmBtn = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.setConfirmOnClick();
        }
      });
    // The back view is both stored and made clickable. A tap calls onBack, which closes the
    // activity.
    view = finder.findRequiredView(source, R.id.search_back, "field 'mBack' and method 'onBack'");
    target.mBack = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onBack();
        }
      });
    // The remaining lookups only fill fields. These layouts and the list are later handed to the
    // tip modules and the adapter.
    view = finder.findRequiredView(source, R.id.activity_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.activity_data_layout, "field 'mDataLayout'");
    target.mDataLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.activity_list_main_layout, "field 'mListMainLayout'");
    target.mListMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.activity_list_layout, "field 'mListLayout'");
    target.mListLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.public_account_listview, "field 'mListView'");
    target.mListView = (PullToRefreshListView) view;
  }

  /**
   * Clears the same nine fields that inject sets, so the activity keeps no view references after
   * it is unbound.
   */
  public static void reset(cn.obnotra.iov.app.publics.PublicAccountSearchListActivity target) {
    target.mEditText = null;
    target.mClearBtn = null;
    target.mConfirmBtn = null;
    target.mBack = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mListMainLayout = null;
    target.mListLayout = null;
    target.mListView = null;
  }
}
