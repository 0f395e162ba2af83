/*
 * Looks up the R.id.name TextView in the source and stores it in VHForDestLoc.mNameTv; reset
 * clears that field so the holder no longer holds the view.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class VHForDestLoc$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, VHForDestLoc target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mNameTv'");
    target.mNameTv = (TextView) view;
  }

  public static void reset(VHForDestLoc target) {
    target.mNameTv = null;
  }
}
