/*
 * Binds the views of TeamTransferActivity's layout to its fields and wires two click handlers, as
 * ButterKnife's per-class injector. inject looks up each view by id through the Finder, casts it
 * to the field's declared type and stores it on the target. For the cancel view and the clear
 * button it also installs listeners that call back into the target. reset clears the same thirteen
 * fields afterwards.
 */
package cn.obnotra.iov.app.home.team;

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

public class TeamTransferActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent from source, and the quoted string names the field
   * and method in that error. Each cast throws if the layout uses a different view class. Fields
   * are assigned directly, so they cannot be private in the activity.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.home.team.TeamTransferActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_layout, "field 'mCommonHeaderView'");
    target.mCommonHeaderView = (CommonHeaderView) view;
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
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onCancel'");
    target.mCancel = (TextView) view;
    // The anonymous listener captures the final target, so every click on this view calls the
    // activity's package-private onCancel, which this same-package class can reach.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onCancel();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mButtonClear' and method 'clerTextContent'");
    target.mButtonClear = (ImageButton) view;
    // Same pattern for the clear button: a click calls clerTextContent on the target.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clerTextContent();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.search_group_data_layout, "field 'mDataLayout'");
    target.mDataLayout = (RelativeLayout) view;
  }

  /**
   * Nulls every field that inject set, dropping the activity's references to its views. The click
   * listeners attached in inject stay on the views themselves.
   */
  public static void reset(cn.obnotra.iov.app.home.team.TeamTransferActivity target) {
    target.mCommonHeaderView = null;
    target.mListView = null;
    target.mResultListView = null;
    target.mLinResult = null;
    target.mLinResultData = null;
    target.mAssortView = null;
    target.mEditText = null;
    target.mSearchLayout = null;
    target.mInputSearchLayout = null;
    target.mCancel = null;
    target.mButtonClear = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
  }
}
