/*
 * Binds the wifi_switch_btn view for DownloadManageFragment. inject stores the view in the
 * fragment's CheckBox field and sends each click to wifiAutoDownload. reset clears that field.
 */
package cn.obnotra.iov.app.setting.offlinemap;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class DownloadManageFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final cn.obnotra.iov.app.setting.offlinemap.DownloadManageFragment target, Object source) {
    View view;
    // The third argument names the field and method being bound, so the finder can name them if
    // the view is missing.
    view = finder.findRequiredView(source, R.id.wifi_switch_btn, "field 'mWifiSwitchCheck' and method 'wifiAutoDownload'");
    target.mWifiSwitchCheck = (CheckBox) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.wifiAutoDownload();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.setting.offlinemap.DownloadManageFragment target) {
    target.mWifiSwitchCheck = null;
  }
}
