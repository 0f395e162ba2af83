/*
 * Binds the condition fragment's layout views to its fields and wires four click listeners, then
 * clears those fields again in reset. inject looks up each view by resource id with
 * findRequiredView, casts it to the field's type and stores it on the target. For the empty
 * background and the three switch buttons it also attaches a listener that forwards the click to
 * the matching fragment method. reset nulls the same ten fields, so the fragment keeps no view
 * references after its views are released.
 */
package cn.obnotra.iov.app.publics;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class PublicConditionListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.publics.PublicConditionListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.distance_list_layout, "field 'mDistanceLayout'");
    target.mDistanceLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.type_list_layout, "field 'mTypeLayout'");
    target.mTypeLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.sort_list_layout, "field 'mSortLayout'");
    target.mSortLayout = (LinearLayout) view;
    // The empty background is stored as a plain View, so it needs no cast. Clicking it calls
    // setEmptyViewOnClick, which collapses whichever list panel is open.
    view = finder.findRequiredView(source, R.id.list_bg_empty_layout, "field 'mEmptyBgLayout' and method 'setEmptyViewOnClick'");
    target.mEmptyBgLayout = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.setEmptyViewOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.distance_listView, "field 'mDistanceList'");
    target.mDistanceList = (ListView) view;
    view = finder.findRequiredView(source, R.id.type_listView, "field 'mTypeList'");
    target.mTypeList = (ListView) view;
    view = finder.findRequiredView(source, R.id.sort_listView, "field 'mSortList'");
    target.mSortList = (ListView) view;
    // Each of the three switch buttons gets a listener that calls its own handler. The left button
    // goes to setLeftBtnOnClick, which toggles the distance list.
    view = finder.findRequiredView(source, R.id.search_type_left_btn, "field 'mSwitchDistanceBtn' and method 'setLeftBtnOnClick'");
    target.mSwitchDistanceBtn = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.setLeftBtnOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.search_type_center_btn, "field 'mSwitchTypeBtn' and method 'setCenterBtnOnClick'");
    target.mSwitchTypeBtn = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.setCenterBtnOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.search_type_right_btn, "field 'mSwitchSortBtn' and method 'setRightBtnOnClick'");
    target.mSwitchSortBtn = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.setRightBtnOnClick();
        }
      });
  }

  /**
   * Nulls the same ten fields that inject sets. A field added to inject must also be cleared here,
   * or the fragment keeps holding that view after reset.
   */
  public static void reset(cn.obnotra.iov.app.publics.PublicConditionListFragment target) {
    target.mDistanceLayout = null;
    target.mTypeLayout = null;
    target.mSortLayout = null;
    target.mEmptyBgLayout = null;
    target.mDistanceList = null;
    target.mTypeList = null;
    target.mSortList = null;
    target.mSwitchDistanceBtn = null;
    target.mSwitchTypeBtn = null;
    target.mSwitchSortBtn = null;
  }
}
