/*
 * Butter Knife binder for CityAddrBarHolder. inject finds the required city_filter_layout view in
 * the source and casts it into mCityChooseBar, and reset sets that field back to null.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.view.View;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CityAddrChooseBar;
import cn.mitenix.peldeno3.R;

public class CityAddrBarHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CityAddrBarHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.city_filter_layout, "field 'mCityChooseBar'");
    target.mCityChooseBar = (CityAddrChooseBar) view;
  }

  public static void reset(CityAddrBarHolder target) {
    target.mCityChooseBar = null;
  }
}
