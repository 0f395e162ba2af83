/*
 * Binds the lock-screen notice's icon, app name, go button and message list to the activity's
 * fields, and forwards go and close clicks to goNotify and closeNotify. reset clears those fields.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class LockScreenNotifyActivity$$ViewInjector {
  /**
   * Every lookup must find its view in source, so the layout has to contain all five ids.
   */
  public static void inject(ButterKnife.Finder finder, final LockScreenNotifyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lock_text_app_icon, "field 'mAppIcon'");
    target.mAppIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.lock_text_app_name, "field 'mAppName'");
    target.mAppName = (TextView) view;
    view = finder.findRequiredView(source, R.id.lock_button_go, "field 'mGo' and method 'goNotify'");
    target.mGo = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.goNotify();
        }
      });
    view = finder.findRequiredView(source, R.id.lock_recycle_message, "field 'mRefreshView'");
    target.mRefreshView = (ListView) view;
    // The close view is needed only for its click, so no field holds it and reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.lock_text_close, "method 'closeNotify'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.closeNotify();
        }
      });
  }

  public static void reset(LockScreenNotifyActivity target) {
    target.mAppIcon = null;
    target.mAppName = null;
    target.mGo = null;
    target.mRefreshView = null;
  }
}
