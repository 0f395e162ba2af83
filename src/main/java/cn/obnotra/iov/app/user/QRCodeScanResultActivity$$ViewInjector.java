/*
 * Binds QRCodeScanResultActivity's result TextView when ButterKnife.inject runs, failing with the
 * field name if scan_result_tv is absent. reset clears that field again.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class QRCodeScanResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final QRCodeScanResultActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scan_result_tv, "field 'mScanResultTv'");
    target.mScanResultTv = (TextView) view;
  }

  public static void reset(QRCodeScanResultActivity target) {
    target.mScanResultTv = null;
  }
}
