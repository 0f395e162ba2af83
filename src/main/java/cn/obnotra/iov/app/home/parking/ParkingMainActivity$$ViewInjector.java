/*
 * Binds ParkingMainActivity's layout views into its fields and makes the list and map radio
 * buttons call setListBtn and setMapBtn when clicked. The inject method runs inside
 * ButterKnife.inject, and reset clears the four fields again.
 */
package cn.obnotra.iov.app.home.parking;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class ParkingMainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.home.parking.ParkingMainActivity target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from source, and the quoted text names the
    // field in that error, so a layout without one of these ids fails at inject time.
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.parking_fragment_container, "field 'mDataLayout'");
    target.mDataLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.parking_list_btn, "field 'mListBtn' and method 'setListBtn'");
    target.mListBtn = (RadioButton) view;
    // The anonymous listener captures the final target, so each click calls back into the activity
    // instance that was injected.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.setListBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.parking_map_btn, "field 'mMapBtn' and method 'setMapBtn'");
    target.mMapBtn = (RadioButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.setMapBtn();
        }
      });
  }

  /**
   * Only the fields are nulled. The click listeners stay attached to the views.
   */
  public static void reset(cn.obnotra.iov.app.home.parking.ParkingMainActivity target) {
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mListBtn = null;
    target.mMapBtn = null;
  }
}
