/*
 * Binds the views of an InvitationMemberFragment layout to the fragment's fields and routes the
 * two header title clicks to its handlers. inject must run before the fields are read, and reset
 * nulls them again so the fragment no longer holds the views.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.AssortView;
import cn.mitenix.peldeno3.R;

public class InvitationMemberFragment$$ViewInjector {
  /**
   * Looks up each view by id in source through finder, casts it to the field's declared type and
   * stores it on target. A missing view makes findRequiredView fail, and the quoted text names the
   * field or method that needed it.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.group.InvitationMemberFragment target, final Object source) {
    View view;
    // The confirm title is both stored in a field and given a click listener that calls
    // onConfirmClick.
    view = finder.findRequiredView(source, R.id.header_right_title, "field 'mConfirmBtnTv' and method 'onConfirmClick'");
    target.mConfirmBtnTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onConfirmClick();
        }
      });
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = (HorizontalScrollView) view;
    view = finder.findRequiredView(source, R.id.avatar_add_layout, "field 'mAvatarAddLayout'");
    target.mAvatarAddLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mEditText'");
    target.mEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.search_icon, "field 'mSearchIconIv'");
    target.mSearchIconIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.activity_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.friend_lv, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.right_assort, "field 'mAssortView'");
    target.mAssortView = (AssortView) view;
    view = finder.findRequiredView(source, R.id.search_layout, "field 'mSearchLayout'");
    target.mSearchLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.search_listview, "field 'mSearchListView'");
    target.mSearchListView = (ListView) view;
    // The cancel title is not kept in a field; only its click listener is set, and it calls
    // onCancelClick.
    view = finder.findRequiredView(source, R.id.header_left_title, "method 'onCancelClick'");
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
   * Nulls the ten view fields; the click listeners set in inject stay on their views.
   */
  public static void reset(cn.obnotra.iov.app.discovery.group.InvitationMemberFragment target) {
    target.mConfirmBtnTv = null;
    target.mScrollView = null;
    target.mAvatarAddLayout = null;
    target.mEditText = null;
    target.mSearchIconIv = null;
    target.mMainLayout = null;
    target.mListView = null;
    target.mAssortView = null;
    target.mSearchLayout = null;
    target.mSearchListView = null;
  }
}
