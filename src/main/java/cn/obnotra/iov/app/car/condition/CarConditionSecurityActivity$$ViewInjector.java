/*
 * Binds the eight view fields of CarConditionSecurityActivity from a view source and later clears
 * them. The inject method asks the finder for each layout id as a required view, passing a label
 * that names the field, and casts the result to the field's declared type. Seven of the fields are
 * TextViews and the last is a RelativeLayout. The reset method nulls the same eight fields.
 */
package cn.obnotra.iov.app.car.condition;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CarConditionSecurityActivity$$ViewInjector {
  /**
   * The source holds the inflated layout. Each cast assumes the id refers to that widget type; a
   * view of another type fails the cast.
   */
  public static void inject(ButterKnife.Finder finder, CarConditionSecurityActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.condition_car_light, "field 'carLight'");
    target.carLight = (TextView) view;
    view = finder.findRequiredView(source, R.id.condition_car_lock, "field 'carLock'");
    target.carLock = (TextView) view;
    view = finder.findRequiredView(source, R.id.condition_car_trunk, "field 'carTrunk'");
    target.carTrunk = (TextView) view;
    view = finder.findRequiredView(source, R.id.condition_car_left_front_door, "field 'carLeftFrontDoor'");
    target.carLeftFrontDoor = (TextView) view;
    view = finder.findRequiredView(source, R.id.condition_car_left_back_door, "field 'carLeftBackDoor'");
    target.carLeftBackDoor = (TextView) view;
    view = finder.findRequiredView(source, R.id.condition_car_right_front_door, "field 'carRightFrontDoor'");
    target.carRightFrontDoor = (TextView) view;
    view = finder.findRequiredView(source, R.id.condition_car_right_back_door, "field 'carRightBackDoor'");
    target.carRightBackDoor = (TextView) view;
    view = finder.findRequiredView(source, R.id.condition_car_red_layout, "field 'redLayout'");
    target.redLayout = (RelativeLayout) view;
  }

  /**
   * This undoes inject, so the target stops referencing views it no longer uses.
   */
  public static void reset(CarConditionSecurityActivity target) {
    target.carLight = null;
    target.carLock = null;
    target.carTrunk = null;
    target.carLeftFrontDoor = null;
    target.carLeftBackDoor = null;
    target.carRightFrontDoor = null;
    target.carRightBackDoor = null;
    target.redLayout = null;
  }
}
