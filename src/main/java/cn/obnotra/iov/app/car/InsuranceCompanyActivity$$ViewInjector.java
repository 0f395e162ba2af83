/*
 * Binds the insurance company screen's views to the activity's fields by resource id and sends
 * clear-button and cancel clicks to the activity's handlers. reset nulls those same fields again.
 * inject must run after the layout is set, because every lookup is required and the activity uses
 * these fields right afterwards.
 */
package cn.obnotra.iov.app.car;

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

public class InsuranceCompanyActivity$$ViewInjector {
  /**
   * Looks up each view in source through finder, casts it to the field's declared type and stores
   * it. The quoted description names the field and handler that a missing required view would be
   * reported against. The clear and cancel views also get click listeners that forward to the
   * activity.
   */
  public static void inject(ButterKnife.Finder finder, final InsuranceCompanyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.activity_data_layout, "field 'mDataLayout'");
    target.mDataLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.insurance_company_list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mEditText'");
    target.mEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.search_layout, "field 'mSearchLayout'");
    target.mSearchLayout = (SearchLayout) view;
    view = finder.findRequiredView(source, R.id.common_search_layout, "field 'mInputSearchLayout'");
    target.mInputSearchLayout = (LinearLayout) view;
    // The same view fills mClearBtn and also receives the listener that calls setClearBtnOnClick,
    // and that handler empties the search box.
    view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mClearBtn' and method 'setClearBtnOnClick'");
    target.mClearBtn = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setClearBtnOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onCancel'");
    target.mCancel = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onCancel();
        }
      });
    view = finder.findRequiredView(source, R.id.header_layout, "field 'mHeaderView'");
    target.mHeaderView = (CommonHeaderView) view;
  }

  /**
   * Drops every view reference that inject set, while the click listeners stay attached to the
   * views themselves.
   */
  public static void reset(InsuranceCompanyActivity target) {
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mListView = null;
    target.mEditText = null;
    target.mSearchLayout = null;
    target.mInputSearchLayout = null;
    target.mClearBtn = null;
    target.mCancel = null;
    target.mHeaderView = null;
  }
}
