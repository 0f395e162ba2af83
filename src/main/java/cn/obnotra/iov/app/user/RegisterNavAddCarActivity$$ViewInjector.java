/*
 * Wires RegisterNavAddCarActivity's three buttons, the header's right title, nav_1_btn and
 * nav_2_btn, to pass, nav1 and nav2 when ButterKnife.inject runs. Each id must exist in the
 * layout, or findRequiredView fails naming the method. No fields are bound, so reset is empty.
 */
package cn.obnotra.iov.app.user;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class RegisterNavAddCarActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RegisterNavAddCarActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_right_title, "method 'pass'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.pass();
        }
      });
    view = finder.findRequiredView(source, R.id.nav_1_btn, "method 'nav1'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.nav1();
        }
      });
    view = finder.findRequiredView(source, R.id.nav_2_btn, "method 'nav2'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.nav2();
        }
      });
  }

  public static void reset(RegisterNavAddCarActivity target) {
  }
}
