/*
 * Binds the views of MyGroupsActivity's layout to its fields and wires three click handlers.
 * inject looks up each id through the finder, casts the view to the field's type and assigns it.
 * For the clear button, the cancel text and the header's right icon, it attaches a listener that
 * forwards the click to the matching activity method. reset later nulls the same ten fields.
 * inject needs the layout already set on the source, and each lookup is required, so a missing id
 * fails there with the quoted description.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.mitenix.peldeno3.R;

public class MyGroupsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyGroupsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mygroups_list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.search_groups_result, "field 'mSearchResult'");
    target.mSearchResult = (RecyclerView) view;
    // This view both fills a field and gets a listener, so one lookup serves both bindings.
    view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mBtnClear' and method 'setClearBtnOnClick'");
    target.mBtnClear = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.setClearBtnOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.search_input, "field 'mEditText'");
    target.mEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.search_group_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.search_group_data_layout, "field 'mDataLayout'");
    target.mDataLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancelBtn' and method 'onCancel'");
    target.mCancelBtn = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onCancel();
        }
      });
    view = finder.findRequiredView(source, R.id.header_layout, "field 'mCommonHeaderView'");
    target.mCommonHeaderView = (CommonHeaderView) view;
    view = finder.findRequiredView(source, R.id.search_layout, "field 'mSearchLayout'");
    target.mSearchLayout = (SearchLayout) view;
    view = finder.findRequiredView(source, R.id.common_search_layout, "field 'mInputSearchLayout'");
    target.mInputSearchLayout = (LinearLayout) view;
    // The right header icon has no field, so it is looked up only to attach the listener that
    // opens the action dialog.
    view = finder.findRequiredView(source, R.id.header_right_icon, "method 'showMoreSelect'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.showMoreSelect();
        }
      });
  }

  /**
   * Only fields are cleared here; the click listeners set in inject stay on the views and still
   * hold the target.
   */
  public static void reset(MyGroupsActivity target) {
    target.mListView = null;
    target.mSearchResult = null;
    target.mBtnClear = null;
    target.mEditText = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mCancelBtn = null;
    target.mCommonHeaderView = null;
    target.mSearchLayout = null;
    target.mInputSearchLayout = null;
  }
}
