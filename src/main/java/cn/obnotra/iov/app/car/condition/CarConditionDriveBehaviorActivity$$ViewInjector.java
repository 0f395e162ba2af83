/*
 * Looks up the single prompt TextView of CarConditionDriveBehaviorActivity by id and assigns it,
 * failing with the quoted field text if the id is absent. reset clears that field again.
 */
package cn.obnotra.iov.app.car.condition;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CarConditionDriveBehaviorActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.condition.CarConditionDriveBehaviorActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_checked_item_prompt_tv, "field 'mResultPromptTv'");
    target.mResultPromptTv = (TextView) view;
  }

  public static void reset(cn.obnotra.iov.app.car.condition.CarConditionDriveBehaviorActivity target) {
    target.mResultPromptTv = null;
  }
}
