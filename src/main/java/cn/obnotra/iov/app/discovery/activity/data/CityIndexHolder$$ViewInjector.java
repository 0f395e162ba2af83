/*
 * Butter Knife binder for CityIndexHolder. inject stores the required title TextView in mIndexTv,
 * and reset clears it.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CityIndexHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CityIndexHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_location_type_title, "field 'mIndexTv'");
    target.mIndexTv = (TextView) view;
  }

  public static void reset(CityIndexHolder target) {
    target.mIndexTv = null;
  }
}
