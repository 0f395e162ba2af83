/*
 * Binds the five views of CarConditionDetailSnapshotActivity from a layout source into its fields,
 * and clears them again. inject must run after the activity's content view is set, because each
 * lookup searches the source for an id. reset undoes the binding by nulling the same five fields.
 */
package cn.obnotra.iov.app.car.condition;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CarConditionDetailSnapshotActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which fails with the quoted field text instead of
   * returning null when the id is absent, so every cast that follows gets a real view.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.condition.CarConditionDetailSnapshotActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_title, "field 'mItemTitle'");
    target.mItemTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.cur_vavle, "field 'mCurVavle'");
    target.mCurVavle = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_meter, "field 'mLvMeter'");
    target.mLvMeter = (ListView) view;
    view = finder.findRequiredView(source, R.id.car_condition_data_detail_data_layout, "field 'mCarConditionDataDetailDataLayout'");
    target.mCarConditionDataDetailDataLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.car_condition_data_detail_main_layout, "field 'mCarConditionDataDetailMainLayout'");
    target.mCarConditionDataDetailMainLayout = (FrameLayout) view;
  }

  /**
   * Leaves the activity holding no references to the views that were looked up.
   */
  public static void reset(cn.obnotra.iov.app.car.condition.CarConditionDetailSnapshotActivity target) {
    target.mItemTitle = null;
    target.mCurVavle = null;
    target.mLvMeter = null;
    target.mCarConditionDataDetailDataLayout = null;
    target.mCarConditionDataDetailMainLayout = null;
  }
}
