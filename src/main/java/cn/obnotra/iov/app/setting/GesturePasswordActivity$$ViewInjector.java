/*
 * Generated view binding for GesturePasswordActivity: inject stores the switch icon and the update
 * layout in the activity's fields and forwards taps on the switch and on the modify row to the
 * activity's handlers. reset nulls the two fields but leaves the listeners attached.
 */
package cn.obnotra.iov.app.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class GesturePasswordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.setting.GesturePasswordActivity target, Object source) {
    View view;
    // The switch is both kept in a field and bound to a click handler; the lookup is required, so
    // a layout without this id fails here.
    view = finder.findRequiredView(source, R.id.privacy_gesture_pwd_switch, "field 'mGesturePwdSwitch' and method 'setGesturePwdSwitchClick'");
    target.mGesturePwdSwitch = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setGesturePwdSwitchClick();
        }
      });
    view = finder.findRequiredView(source, R.id.update_layout, "field 'mUpdateView'");
    target.mUpdateView = (ViewGroup) view;
    // The modify row is bound only as a click target and is not stored in a field.
    view = finder.findRequiredView(source, R.id.modify_gesture_pwd, "method 'onModifyGesturePwd'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onModifyGesturePwd();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.setting.GesturePasswordActivity target) {
    target.mGesturePwdSwitch = null;
    target.mUpdateView = null;
  }
}
