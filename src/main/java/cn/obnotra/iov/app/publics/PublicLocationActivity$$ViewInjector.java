/*
 * Binds the location screen's car image, person view, edit view and header right title to the
 * activity's fields. Taps on the right title are routed to goRight, which returns the chosen
 * position. reset nulls the same four fields.
 */
package cn.obnotra.iov.app.publics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class PublicLocationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.publics.PublicLocationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_car, "field 'imageCar'");
    target.imageCar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.image_person, "field 'imagePerson'");
    target.imagePerson = (View) view;
    view = finder.findRequiredView(source, R.id.location_edit, "field 'lin_edit'");
    target.lin_edit = (View) view;
    view = finder.findRequiredView(source, R.id.header_right_title, "field 'txvRight' and method 'goRight'");
    target.txvRight = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.goRight();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.publics.PublicLocationActivity target) {
    target.imageCar = null;
    target.imagePerson = null;
    target.lin_edit = null;
    target.txvRight = null;
  }
}
