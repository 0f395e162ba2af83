/*
 * Looks up three required views by id in source and casts them into CityItemView's injected
 * fields, and reset sets the same fields back to null. ButterKnife.inject reaches this class, and
 * a missing id makes findRequiredView fail with the field named in its message.
 */
package cn.obnotra.iov.app.util.city;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CityItemView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.util.city.CityItemView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.city_choose_grid_view, "field 'mGridViewNoVScroll'");
    target.mGridViewNoVScroll = (cn.obnotra.iov.app.widget.GridViewNoVScroll) view;
    view = finder.findRequiredView(source, R.id.lin_space, "field 'mSpace'");
    target.mSpace = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_location_type_title, "field 'mTextTitle'");
    target.mTextTitle = (android.widget.TextView) view;
  }

  public static void reset(cn.obnotra.iov.app.util.city.CityItemView target) {
    target.mGridViewNoVScroll = null;
    target.mSpace = null;
    target.mTextTitle = null;
  }
}
