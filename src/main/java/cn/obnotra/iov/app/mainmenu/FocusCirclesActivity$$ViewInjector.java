/*
 * Binds FocusCirclesActivity's view fields to the views found in the given source by resource id,
 * and wires two click listeners to its methods. inject must run after the layout is set so that
 * each lookup finds its view, and reset clears the same nine fields afterward.
 */
package cn.obnotra.iov.app.mainmenu;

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

public class FocusCirclesActivity$$ViewInjector {
  /**
   * Each findRequiredView lookup is followed by a cast to the field's type, so a view of another
   * type at that id fails here with a ClassCastException. The quoted string names the field (and
   * method) for the finder's error when the id is absent.
   */
  public static void inject(ButterKnife.Finder finder, final FocusCirclesActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_circles, "field 'listCircle'");
    target.listCircle = (ListView) view;
    view = finder.findRequiredView(source, R.id.circle_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.circle_data_layout, "field 'mDataLayout'");
    target.mDataLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mEditText'");
    target.mEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.search_layout, "field 'mSearchLayout'");
    target.mSearchLayout = (SearchLayout) view;
    view = finder.findRequiredView(source, R.id.common_search_layout, "field 'mInputSearchLayout'");
    target.mInputSearchLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.header_layout, "field 'mCommonHeaderView'");
    target.mCommonHeaderView = (CommonHeaderView) view;
    view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mClearBtn' and method 'setClearBtnOnClick'");
    target.mClearBtn = (ImageButton) view;
    // The listener holds the final target, so a click on the clear button calls setClearBtnOnClick
    // on the injected activity.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setClearBtnOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancelTv' and method 'onCancelBtn'");
    target.mCancelTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onCancelBtn();
        }
      });
  }

  /**
   * Nulls every field that inject assigned; the click listeners already set on the views are not
   * removed here.
   */
  public static void reset(FocusCirclesActivity target) {
    target.listCircle = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mEditText = null;
    target.mSearchLayout = null;
    target.mInputSearchLayout = null;
    target.mCommonHeaderView = null;
    target.mClearBtn = null;
    target.mCancelTv = null;
  }
}
