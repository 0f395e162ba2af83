/*
 * Wires up the map activity's views when the activity is injected. The `inject` method looks up
 * both required buttons in `source`. It stores the car button in the activity's field and gives
 * each button a click listener that calls the matching centering method on the activity. `reset`
 * clears the stored field.
 */
package cn.obnotra.iov.app.publics;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class AddressForMapActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.publics.AddressForMapActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map_location_navigation_btn, "field 'mCarLocationBtn' and method 'onSetMapCenterForCar'");
    target.mCarLocationBtn = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSetMapCenterForCar();
        }
      });
    // This button is only given a click listener. No field keeps a reference to it, so `reset` has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.map_device_location_btn, "method 'onSetMapCenterForDevice'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSetMapCenterForDevice();
        }
      });
  }

  /**
   * Drops the activity's reference to the car button. The listeners stay attached to the views.
   */
  public static void reset(cn.obnotra.iov.app.publics.AddressForMapActivity target) {
    target.mCarLocationBtn = null;
  }
}
