/*
 * Binds ParkingListFragment's list and main layout fields to views found in the source, and clears
 * them again on reset.
 */
package cn.obnotra.iov.app.home.parking;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class ParkingListFragment$$ViewInjector {
  /**
   * findRequiredView throws if an id is absent, and the quoted field name goes into that error
   * message.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.home.parking.ParkingListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.parking_list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.main_data, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
  }

  public static void reset(cn.obnotra.iov.app.home.parking.ParkingListFragment target) {
    target.mListView = null;
    target.mMainLayout = null;
  }
}
