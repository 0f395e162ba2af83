/*
 * Binds BindCarDeviceGuideActivity's buy-device text and connects three click targets to its
 * handler methods; reset clears the only stored field.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class BindCarDeviceGuideActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.BindCarDeviceGuideActivity target, Object source) {
    View view;
    // The buy-device text is both kept in a field and clickable, so its error description names
    // both the field and the method.
    view = finder.findRequiredView(source, R.id.no_car_device_tv, "field 'mBuyBoxText' and method 'setGetCarDeviceClick'");
    target.mBuyBoxText = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.setGetCarDeviceClick();
        }
      });
    // The header's right title and the bind button only get click listeners and are never stored,
    // so reset does not touch them.
    view = finder.findRequiredView(source, R.id.header_right_title, "method 'setHeaderRightBtnClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.setHeaderRightBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.bind_btn, "method 'setGoBindClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.setGoBindClick();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.car.BindCarDeviceGuideActivity target) {
    target.mBuyBoxText = null;
  }
}
