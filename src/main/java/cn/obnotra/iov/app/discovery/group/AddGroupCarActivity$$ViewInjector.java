/*
 * Wires AddGroupCarActivity to its layout: the car list is stored in mRecyclerView, and a click on
 * the header's right title calls startAddSuccess.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class AddGroupCarActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddGroupCarActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_car_list, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.header_right_title, "method 'startAddSuccess'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.startAddSuccess();
        }
      });
  }

  /**
   * Clears only the list reference; the click listener set in inject stays on the view.
   */
  public static void reset(AddGroupCarActivity target) {
    target.mRecyclerView = null;
  }
}
