/*
 * Binds the activity's header_right_title view so that a click calls save(). findRequiredView
 * fails if the layout lacks that view, and reset has nothing to undo because no fields are
 * assigned.
 */
package cn.obnotra.iov.app.car.typechoose;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CarTypeChooseActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.typechoose.CarTypeChooseActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_right_title, "method 'save'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.save();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.car.typechoose.CarTypeChooseActivity target) {
  }
}
