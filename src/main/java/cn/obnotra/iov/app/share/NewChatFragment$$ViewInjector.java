/*
 * Binds the views of the new-chat fragment's inflated layout to its fields and wires its two
 * header buttons, and is used through ButterKnife.inject. inject looks up each required view by id
 * in the given source, casts it to the field's type and stores it on the target. reset sets those
 * same fields back to null. The click listeners call the fragment's onConfirmClick and
 * onCancelClick directly, so those methods must stay reachable from this package.
 */
package cn.obnotra.iov.app.share;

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

public class NewChatFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NewChatFragment target, Object source) {
    View view;
    // The description string is what ButterKnife reports when this id is missing from the layout,
    // so it names both the field and the method bound here.
    view = finder.findRequiredView(source, R.id.header_right_title, "field 'mConfirmBtnTv' and method 'onConfirmClick'");
    target.mConfirmBtnTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onConfirmClick();
        }
      });
    target.mScrollView = (HorizontalScrollView) finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.avatar_add_layout, "field 'mAvatarAddLayout'");
    target.mAvatarAddLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.search_icon, "field 'mSearchIconIv'");
    target.mSearchIconIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mEditText'");
    target.mEditText = (EditText) view;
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
    // The cancel header is looked up only to attach a listener and no field keeps it, which is why
    // reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.header_left_title, "method 'onCancelClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onCancelClick();
        }
      });
  }

  /**
   * Clears only the field references; the click listeners set in inject stay on the views.
   */
  public static void reset(NewChatFragment target) {
    target.mConfirmBtnTv = null;
    target.mScrollView = null;
    target.mAvatarAddLayout = null;
    target.mSearchIconIv = null;
    target.mEditText = null;
    target.mMainLayout = null;
    target.mListView = null;
    target.mAssortView = null;
    target.mSearchLayout = null;
    target.mSearchListView = null;
  }
}
