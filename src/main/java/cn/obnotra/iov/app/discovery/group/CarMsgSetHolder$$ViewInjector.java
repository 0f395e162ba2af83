/*
 * Looks up the four views of a car row in the item view, casts each one to its widget type and
 * stores it on the holder. reset sets the same four fields back to null. Each lookup fails with
 * the quoted field name when its id is missing from the row layout.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CarMsgSetHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.group.CarMsgSetHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_car_avatar, "field 'mCarAvatar'");
    target.mCarAvatar = (cn.obnotra.iov.app.widget.CircularImage) view;
    view = finder.findRequiredView(source, R.id.common_car_device_type_enterprise, "field 'mImageView'");
    target.mImageView = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.car_plate_num, "field 'mTextView'");
    target.mTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.car_msg_linear, "field 'mCarMsgLinear'");
    target.mCarMsgLinear = (android.widget.LinearLayout) view;
  }

  public static void reset(cn.obnotra.iov.app.discovery.group.CarMsgSetHolder target) {
    target.mCarAvatar = null;
    target.mImageView = null;
    target.mTextView = null;
    target.mCarMsgLinear = null;
  }
}
