/*
 * Binds a DriveNearFragment to its inflated layout. inject looks up the back text view and stores
 * it in the fragment's mBackTv field. It then attaches click listeners to six layouts, and each
 * listener forwards to one fragment method. reset clears only the stored text view and leaves the
 * listeners on the views.
 */
package cn.obnotra.iov.app.drive;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class DriveNearFragment$$ViewInjector {
  /**
   * source is the view handed to ButterKnife.inject, and each id is resolved against it. The
   * single view variable is reused for every lookup, so each listener is set on the view just
   * found.
   */
  public static void inject(ButterKnife.Finder finder, final DriveNearFragment target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent from source. The
    // quoted text names the field or method for that failure message.
    view = finder.findRequiredView(source, R.id.back_tv, "field 'mBackTv'");
    target.mBackTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.back_layout, "method 'back'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.gas_station_layout, "method 'gasStation'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.gasStation();
        }
      });
    view = finder.findRequiredView(source, R.id.parking_place_layout, "method 'parkingPlace'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.parkingPlace();
        }
      });
    view = finder.findRequiredView(source, R.id.delicious_food_layout, "method 'deliciousFood'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.deliciousFood();
        }
      });
    view = finder.findRequiredView(source, R.id.hotel_layout, "method 'hotel'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.hotel();
        }
      });
    view = finder.findRequiredView(source, R.id.bank_layout, "method 'bank'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.bank();
        }
      });
  }

  /**
   * Drops the fragment's reference to the old view. The click listeners on the layouts are not
   * removed here.
   */
  public static void reset(DriveNearFragment target) {
    target.mBackTv = null;
  }
}
