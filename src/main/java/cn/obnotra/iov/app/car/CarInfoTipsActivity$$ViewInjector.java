/*
 * Binds the views of CarInfoTipsActivity's layout. inject looks up each required view by id in the
 * source, casts it to the widget type of the matching field and stores it on the target. The last
 * argument of each lookup names the field, so a missing view is reported by field name.
 */
package cn.obnotra.iov.app.car;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CarInfoTipsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.CarInfoTipsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_car_info_img, "field 'mEditCarImg'");
    target.mEditCarImg = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.edit_car_next_info_layout, "field 'mLayout'");
    target.mLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.set_car_event_info_img, "field 'mSetCarEventImg'");
    target.mSetCarEventImg = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.driving_licence_img, "field 'mDrivingImg'");
    target.mDrivingImg = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.linear_content, "field 'mContent'");
    target.mContent = (android.widget.LinearLayout) view;
  }

  /**
   * Nulls exactly the five fields that inject sets, so the target stops holding the views.
   */
  public static void reset(cn.obnotra.iov.app.car.CarInfoTipsActivity target) {
    target.mEditCarImg = null;
    target.mLayout = null;
    target.mSetCarEventImg = null;
    target.mDrivingImg = null;
    target.mContent = null;
  }
}
