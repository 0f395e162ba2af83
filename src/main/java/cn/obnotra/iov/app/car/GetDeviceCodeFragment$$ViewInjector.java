/*
 * Binds GetDeviceCodeFragment's device id and serial number fields by id and routes clicks on the
 * tips area to deviceTipsClick, while reset clears the two field references only.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class GetDeviceCodeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GetDeviceCodeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_device_id, "field 'mCarDeviceID'");
    target.mCarDeviceID = (EditText) view;
    view = finder.findRequiredView(source, R.id.car_device_sn, "field 'mCarDeviceSN'");
    target.mCarDeviceSN = (EditText) view;
    // The tips area is looked up only to attach its listener; no field keeps it, and reset leaves
    // the listener in place.
    view = finder.findRequiredView(source, R.id.relative_tips, "method 'deviceTipsClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.deviceTipsClick();
        }
      });
  }

  public static void reset(GetDeviceCodeFragment target) {
    target.mCarDeviceID = null;
    target.mCarDeviceSN = null;
  }
}
