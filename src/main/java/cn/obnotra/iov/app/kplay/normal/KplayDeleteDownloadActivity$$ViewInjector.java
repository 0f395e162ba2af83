/*
 * Binds the delete-download screen's views by id onto the activity's fields and wires two click
 * handlers: the select-all checkbox calls setAllChecked and the delete area calls deleteAll. Every
 * view is looked up with findRequiredView, so a layout that lacks any of these ids fails at
 * injection time; reset nulls the same five fields so the activity stops holding the views.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class KplayDeleteDownloadActivity$$ViewInjector {
  /**
   * Each view is cast to its field's type right after lookup, so a layout element of another class
   * throws a ClassCastException here.
   */
  public static void inject(ButterKnife.Finder finder, final KplayDeleteDownloadActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.delete_download_list, "field 'mDeleteList'");
    target.mDeleteList = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.delete_all_selete, "field 'mAllChecked' and method 'setAllChecked'");
    target.mAllChecked = (CheckBox) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.setAllChecked();
        }
      });
    view = finder.findRequiredView(source, R.id.right_delete_layout, "field 'mDeleteLayout' and method 'deleteAll'");
    target.mDeleteLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.deleteAll();
        }
      });
    view = finder.findRequiredView(source, R.id.right_delete_icon, "field 'mRightDeleteIcon'");
    target.mRightDeleteIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.right_delete_text, "field 'mRightDeleteText'");
    target.mRightDeleteText = (TextView) view;
  }

  public static void reset(KplayDeleteDownloadActivity target) {
    target.mDeleteList = null;
    target.mAllChecked = null;
    target.mDeleteLayout = null;
    target.mRightDeleteIcon = null;
    target.mRightDeleteText = null;
  }
}
