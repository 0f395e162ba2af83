/*
 * Binds the three fault-text views, the public-service section and its list of
 * CarConditionFaultActivity by id, failing with the quoted field text when an id is missing. reset
 * nulls the same five fields so the activity keeps no references to these views.
 */
package cn.obnotra.iov.app.car.condition;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CarConditionFaultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.condition.CarConditionFaultActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fault_cause, "field 'faultCause'");
    target.faultCause = (TextView) view;
    view = finder.findRequiredView(source, R.id.fault_effect, "field 'faultEffect'");
    target.faultEffect = (TextView) view;
    view = finder.findRequiredView(source, R.id.fault_advice, "field 'faultAdvice'");
    target.faultAdvice = (TextView) view;
    // The section is cast only to ViewGroup, so any container with that id in the layout fits; the
    // activity only shows or hides it.
    view = finder.findRequiredView(source, R.id.car_condition_fault_public_layout, "field 'mPublicLayout'");
    target.mPublicLayout = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.car_condition_fault_list_view, "field 'mPublicListView'");
    target.mPublicListView = (ListView) view;
  }

  public static void reset(cn.obnotra.iov.app.car.condition.CarConditionFaultActivity target) {
    target.faultCause = null;
    target.faultEffect = null;
    target.faultAdvice = null;
    target.mPublicLayout = null;
    target.mPublicListView = null;
  }
}
