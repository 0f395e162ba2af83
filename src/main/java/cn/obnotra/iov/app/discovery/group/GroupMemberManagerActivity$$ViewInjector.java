/*
 * Wires GroupMemberManagerActivity's layout into its fields and click handlers. inject looks up
 * each view by id through the ButterKnife finder, casts it to the field's widget type and stores
 * it on the target. Every lookup is required, so a layout that lacks any of these ids makes inject
 * fail instead of leaving a null field. The clear button, the cancel text and the header's right
 * title get click listeners that forward to setButtonClear, onCancel and InvitedMember. reset is
 * the counterpart that drops the stored view references once the views are gone.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.AssortView;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.mitenix.peldeno3.R;

public class GroupMemberManagerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GroupMemberManagerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_layout, "field 'mCommonHeaderView'");
    target.mCommonHeaderView = (CommonHeaderView) view;
    view = finder.findRequiredView(source, R.id.activity_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.search_group_data_layout, "field 'mDataLayout'");
    target.mDataLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.public_account_listview, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.group_result_listview, "field 'mResultListView'");
    target.mResultListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.lin_result, "field 'mLinResult'");
    target.mLinResult = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.lin_result_data, "field 'mLinResultData'");
    target.mLinResultData = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.right_assort, "field 'mAssortView'");
    target.mAssortView = (AssortView) view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mEditText'");
    target.mEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.search_layout, "field 'mSearchLayout'");
    target.mSearchLayout = (SearchLayout) view;
    view = finder.findRequiredView(source, R.id.common_search_layout, "field 'mInputSearchLayout'");
    target.mInputSearchLayout = (LinearLayout) view;
    // The description names both the field and the handler, because the cast and the click
    // listener below share this one view.
    view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mButtonClear' and method 'setButtonClear'");
    target.mButtonClear = (ImageButton) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.setButtonClear();
      }
    });
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onCancel'");
    target.mCancel = (TextView) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.onCancel();
      }
    });
    // Only a click handler is bound for the header's right title, and no field holds this view, so
    // reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.header_right_title, "method 'InvitedMember'");
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.InvitedMember();
      }
    });
  }

  /**
   * Nulls exactly the fields inject assigned and leaves the click listeners already set on the
   * views as they are.
   */
  public static void reset(GroupMemberManagerActivity target) {
    target.mCommonHeaderView = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mListView = null;
    target.mResultListView = null;
    target.mLinResult = null;
    target.mLinResultData = null;
    target.mAssortView = null;
    target.mEditText = null;
    target.mSearchLayout = null;
    target.mInputSearchLayout = null;
    target.mButtonClear = null;
    target.mCancel = null;
  }
}
