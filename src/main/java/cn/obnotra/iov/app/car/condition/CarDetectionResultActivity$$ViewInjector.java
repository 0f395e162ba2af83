/*
 * Binds six views of CarDetectionResultActivity by resource id and clears them again: inject looks
 * up the three section containers and the three lists in the given source and stores them in the
 * activity's fields, and reset sets those same fields back to null.
 */
package cn.obnotra.iov.app.car.condition;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CarDetectionResultActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, which fails with the quoted field description when the id
   * is not found; the casts need the views to really be ViewGroup and ListView.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.condition.CarDetectionResultActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
    target.errorLayout = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.warn_layout, "field 'warnLayout'");
    target.warnLayout = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.normal_layout, "field 'normalLayout'");
    target.normalLayout = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.error_list, "field 'errorList'");
    target.errorList = (ListView) view;
    view = finder.findRequiredView(source, R.id.warn_list, "field 'warnList'");
    target.warnList = (ListView) view;
    view = finder.findRequiredView(source, R.id.normal_list, "field 'normalList'");
    target.normalList = (ListView) view;
  }

  /**
   * Clears exactly the six fields that inject fills.
   */
  public static void reset(cn.obnotra.iov.app.car.condition.CarDetectionResultActivity target) {
    target.errorLayout = null;
    target.warnLayout = null;
    target.normalLayout = null;
    target.errorList = null;
    target.warnList = null;
    target.normalList = null;
  }
}
