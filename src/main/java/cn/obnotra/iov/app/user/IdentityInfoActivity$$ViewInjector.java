/*
 * Binds the identity screen: inject stores the name and ID-number text views and forwards clicks
 * on their two rows to onSetRealName and onSetIDNumber. reset nulls the two fields.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class IdentityInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.user.IdentityInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_info_real_name_tv, "field 'mUserRealNameTv'");
    target.mUserRealNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_info_ID_number_tv, "field 'mUserIDNumTv'");
    target.mUserIDNumTv = (TextView) view;
    // The row views get only click listeners. The text views shown inside them are the fields
    // bound above.
    view = finder.findRequiredView(source, R.id.user_info_real_name, "method 'onSetRealName'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onSetRealName();
        }
      });
    view = finder.findRequiredView(source, R.id.user_info_ID_number, "method 'onSetIDNumber'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onSetIDNumber();
        }
      });
  }

  /**
   * Only the fields are cleared. The row listeners stay on the views.
   */
  public static void reset(cn.obnotra.iov.app.user.IdentityInfoActivity target) {
    target.mUserRealNameTv = null;
    target.mUserIDNumTv = null;
  }
}
