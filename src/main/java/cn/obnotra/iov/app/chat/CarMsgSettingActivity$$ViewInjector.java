/*
 * Binds the message-settings ListView of CarMsgSettingActivity by id in inject, which throws if
 * the view is absent, and clears that field in reset.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CarMsgSettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CarMsgSettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_config_lv, "field 'mMessageConfigLv'");
    target.mMessageConfigLv = (ListView) view;
  }

  public static void reset(CarMsgSettingActivity target) {
    target.mMessageConfigLv = null;
  }
}
