/*
 * Binds the views of CreateNewCircleFragment's inflated layout into its eleven view fields and
 * wires the left and right header titles to its click methods. inject runs once the layout exists,
 * and reset clears the same fields afterwards.
 */
package cn.obnotra.iov.app.home.team;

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

public class CreateNewCircleFragment$$ViewInjector {
  /**
   * Looks up each id in source through finder and casts the result to the field's type.
   * findRequiredView fails, citing the quoted field description, when an id is absent, so every
   * one of these ids must exist in the inflated layout.
   */
  public static void inject(ButterKnife.Finder finder, final CreateNewCircleFragment target, Object source) {
    View view;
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
    // This one lookup both fills mBackBtn and attaches a listener, so a tap on the left header
    // title calls setBackBtn on the captured target.
    view = finder.findRequiredView(source, R.id.header_left_title, "field 'mBackBtn' and method 'setBackBtn'");
    target.mBackBtn = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.setBackBtn();
        }
      });
    // Same pattern for the right header title: the view is stored as mConfirmBtn and its taps go
    // to onConfirmClick.
    view = finder.findRequiredView(source, R.id.header_right_title, "field 'mConfirmBtn' and method 'onConfirmClick'");
    target.mConfirmBtn = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onConfirmClick();
        }
      });
  }

  /**
   * Nulls exactly the fields inject set, dropping the fragment's references to the views. The
   * click listeners remain attached to the views themselves.
   */
  public static void reset(CreateNewCircleFragment target) {
    target.mScrollView = null;
    target.mAvatarAddLayout = null;
    target.mEditText = null;
    target.mSearchIconIv = null;
    target.mMainLayout = null;
    target.mListView = null;
    target.mAssortView = null;
    target.mSearchLayout = null;
    target.mSearchListView = null;
    target.mBackBtn = null;
    target.mConfirmBtn = null;
  }
}
