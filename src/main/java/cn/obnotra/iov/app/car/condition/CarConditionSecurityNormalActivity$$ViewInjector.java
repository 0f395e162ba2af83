/*
 * Binds the single ListView field of CarConditionSecurityNormalActivity to the required view with
 * id car_security_normal_list, and reset sets that field back to null.
 */
package cn.obnotra.iov.app.car.condition;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CarConditionSecurityNormalActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, CarConditionSecurityNormalActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_security_normal_list, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  public static void reset(CarConditionSecurityNormalActivity target) {
    target.mListView = null;
  }
}
