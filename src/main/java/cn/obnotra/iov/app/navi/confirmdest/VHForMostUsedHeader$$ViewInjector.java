/*
 * Finds the R.id.edit view and sends its clicks to VHForMostUsedHeader.editMostUsedLocation. The
 * view is not stored in any field, so reset has nothing to clear.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class VHForMostUsedHeader$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VHForMostUsedHeader target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit, "method 'editMostUsedLocation'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.editMostUsedLocation();
        }
      });
  }

  public static void reset(VHForMostUsedHeader target) {
  }
}
