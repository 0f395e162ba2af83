/*
 * Binds the car shape screen's two grids and two layouts to the activity's fields by resource id,
 * and makes a click on the header's right title call doSave. reset clears those four fields but
 * does not detach the click listener.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CarShapeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.CarShapeActivity target, Object source) {
    View view;
    // Each lookup goes through the Finder for the given source, and the quoted field name is the
    // description passed along with that id.
    view = finder.findRequiredView(source, R.id.car_shape_color_grid, "field 'mCarShapeColorGrid'");
    target.mCarShapeColorGrid = (GridView) view;
    view = finder.findRequiredView(source, R.id.car_shape_grid, "field 'mCarShapeGrid'");
    target.mCarShapeGrid = (GridView) view;
    view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
    target.mDataLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (FrameLayout) view;
    // The save title is looked up only to attach the listener; no field keeps it, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.header_right_title, "method 'doSave'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.doSave();
        }
      });
  }
  public static void reset(cn.obnotra.iov.app.car.CarShapeActivity target) {
    target.mCarShapeColorGrid = null;
    target.mCarShapeGrid = null;
    target.mDataLayout = null;
    target.mMainLayout = null;
  }
}
