/*
 * Connects MapLocationActivity's fields and click handlers to its layout. The navigation button is
 * both stored in mCarLocationBtn and made to recenter on the car, and the root layout is stored
 * for snapshot sizing. The device-location button and the header right title only get click
 * listeners, which call onSetMapCenterForDevice and quoteCarPosition. reset drops the two stored
 * views.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class MapLocationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.chat.MapLocationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map_location_navigation_btn, "field 'mCarLocationBtn' and method 'onSetMapCenterForCar'");
    target.mCarLocationBtn = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onSetMapCenterForCar();
        }
      });
    // Each lookup is required, so a layout lacking any of these ids fails here with the given
    // description rather than later with a null view.
    target.mRootView = (RelativeLayout) finder.findRequiredView(source, R.id.root_layout, "field 'mRootView'");
    view = finder.findRequiredView(source, R.id.map_device_location_btn, "method 'onSetMapCenterForDevice'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onSetMapCenterForDevice();
        }
      });
    view = finder.findRequiredView(source, R.id.header_right_title, "method 'quoteCarPosition'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.quoteCarPosition();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.chat.MapLocationActivity target) {
    target.mCarLocationBtn = null;
    target.mRootView = null;
  }
}
