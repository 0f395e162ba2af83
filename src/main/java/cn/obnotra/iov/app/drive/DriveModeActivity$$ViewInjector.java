/*
 * Binds five fields of the drive mode activity by resource id, casting each view to its field
 * type. It also attaches a click listener to the notify layout that calls the target's toMainPage.
 * reset nulls the five fields but does not remove that click listener from the view.
 */
package cn.obnotra.iov.app.drive;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.ui.CountIcon;
import cn.obnotra.iov.app.widget.BatteryView;
import cn.obnotra.iov.app.widget.TitleCommonLayout;
import cn.mitenix.peldeno3.R;

public class DriveModeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.drive.DriveModeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_count_tv, "field 'mMessageCountTv'");
    target.mMessageCountTv = (CountIcon) view;
    // The description names both the field and the method because this one view feeds the field
    // and the click handler.
    view = finder.findRequiredView(source, R.id.notify_layout, "field 'mNotifyLayout' and method 'toMainPage'");
    target.mNotifyLayout = (RelativeLayout) view;
    // The anonymous listener captures the final target, so every click calls toMainPage on the
    // activity it was bound to.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.toMainPage();
        }
      });
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.title_bar_layout, "field 'mTitleLayout'");
    target.mTitleLayout = (TitleCommonLayout) view;
    view = finder.findRequiredView(source, R.id.battery_view, "field 'mBatteryView'");
    target.mBatteryView = (BatteryView) view;
  }

  /**
   * Only field references are cleared here; views keep any listeners set during inject.
   */
  public static void reset(cn.obnotra.iov.app.drive.DriveModeActivity target) {
    target.mMessageCountTv = null;
    target.mNotifyLayout = null;
    target.mRootLayout = null;
    target.mTitleLayout = null;
    target.mBatteryView = null;
  }
}
