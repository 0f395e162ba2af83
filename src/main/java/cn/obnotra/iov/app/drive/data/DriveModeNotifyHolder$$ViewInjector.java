/*
 * Binds the banner's icon, app-name, time and message views into a DriveModeNotifyHolder by
 * resource id, and clears them. inject finds each required view under the source and casts it to
 * the field's type. A missing view fails with the quoted field name. reset nulls all four fields.
 */
package cn.obnotra.iov.app.drive.data;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class DriveModeNotifyHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.drive.data.DriveModeNotifyHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notify_iv, "field 'mNotifyIv'");
    target.mNotifyIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.notify_app_name_tv, "field 'mNotifyAppNameTv'");
    target.mNotifyAppNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.notify_time_tv, "field 'mNotifyTimeTv'");
    target.mNotifyTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.notify_message_tv, "field 'mNotifyMessageTv'");
    target.mNotifyMessageTv = (TextView) view;
  }

  public static void reset(cn.obnotra.iov.app.drive.data.DriveModeNotifyHolder target) {
    target.mNotifyIv = null;
    target.mNotifyAppNameTv = null;
    target.mNotifyTimeTv = null;
    target.mNotifyMessageTv = null;
  }
}
