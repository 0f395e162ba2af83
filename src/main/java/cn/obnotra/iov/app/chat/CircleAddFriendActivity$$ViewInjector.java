/*
 * Binds the activity's view fields to their layout views, wires two click handlers, and can later
 * unbind them. inject looks up each id in source through the finder, casts the view to the field's
 * type and assigns it. The edit_clear_btn and header_right_title views also get listeners that
 * call the target's clear and confirm methods. reset nulls the same six fields that inject sets.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.AssortView;
import cn.mitenix.peldeno3.R;

public class CircleAddFriendActivity$$ViewInjector {
  /**
   * target is final because both anonymous listeners capture it. Each description string names the
   * field and method for the exception findRequiredView raises when an id is missing.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.chat.CircleAddFriendActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mEditInput'");
    target.mEditInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mClearBtn' and method 'setClearBtnOnClick'");
    target.mClearBtn = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.setClearBtnOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.search_linear, "field 'searchView'");
    target.searchView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.friend_lv, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.right_assort, "field 'assortView'");
    target.assortView = (AssortView) view;
    view = finder.findRequiredView(source, R.id.header_right_title, "field 'confirmTxv' and method 'setSettingBtn'");
    target.confirmTxv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.setSettingBtn();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.chat.CircleAddFriendActivity target) {
    target.mEditInput = null;
    target.mClearBtn = null;
    target.searchView = null;
    target.mListView = null;
    target.assortView = null;
    target.confirmTxv = null;
  }
}
