/*
 * Binds the three row views of a VHForMostUsedAddr by id from the inflated row and routes clicks
 * on the operation button to the holder's onAddrOp. reset nulls the same three fields. Each lookup
 * is required, so a row layout that lacks any of these ids fails during injection instead of
 * leaving a field null.
 */
package cn.obnotra.iov.app.navi.mostusedaddr;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class VHForMostUsedAddr$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VHForMostUsedAddr target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mNameTv'");
    target.mNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.sub_address, "field 'mSubAddressTv'");
    target.mSubAddressTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.addr_op_btn, "field 'mAddrOpBtn' and method 'onAddrOp'");
    target.mAddrOpBtn = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onAddrOp();
        }
      });
  }

  public static void reset(VHForMostUsedAddr target) {
    target.mNameTv = null;
    target.mSubAddressTv = null;
    target.mAddrOpBtn = null;
  }
}
