/*
 * Binds the views of a parking vicinity list layout onto a VicinityListFragment and wires two
 * click handlers to it. inject looks up each view id in source, casts it to the field's widget
 * type and assigns it. It attaches listeners that forward taps to setBlankClick and setSwitch, and
 * reset later nulls the same five fields.
 */
package cn.obnotra.iov.app.home.parking;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class VicinityListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.home.parking.VicinityListFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field and method for that error; a view of another widget type makes the following cast
    // throw ClassCastException.
    view = finder.findRequiredView(source, R.id.vicinity_list_layout, "field 'mVicinityListLayout' and method 'setBlankClick'");
    target.mVicinityListLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.setBlankClick();
        }
      });
    view = finder.findRequiredView(source, R.id.vicinity_header, "field 'mVicinityHeader'");
    target.mVicinityHeader = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.vicinity_description_tv, "field 'mDescriptionTv'");
    target.mDescriptionTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.vicinity_list_show_switch, "field 'mSwitch' and method 'setSwitch'");
    target.mSwitch = (CheckBox) view;
    // Because this view is a CheckBox, its checked state has already toggled when this listener
    // runs, so setSwitch reads the new state.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.setSwitch();
        }
      });
    view = finder.findRequiredView(source, R.id.vicinity_listView, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  /**
   * Only the fields are cleared; the click listeners set in inject stay on the views and still
   * hold the target.
   */
  public static void reset(cn.obnotra.iov.app.home.parking.VicinityListFragment target) {
    target.mVicinityListLayout = null;
    target.mVicinityHeader = null;
    target.mDescriptionTv = null;
    target.mSwitch = null;
    target.mListView = null;
  }
}
