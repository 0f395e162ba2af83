/*
 * Connects MyAccountActivity's fields and click handlers to its inflated views. inject looks up
 * each view by id through the Finder, casts it into the matching field and attaches a click
 * listener that forwards to the target's handler method; reset later nulls those fields. The
 * identity-info and driving-license rows only get a listener and no field, so reset clears just
 * five fields.
 */
package cn.obnotra.iov.app.user;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class MyAccountActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.user.MyAccountActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source; the quoted description names the
    // binding in that failure message.
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
    target.mDataLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.my_account_mobileNo, "field 'mMobileNoView' and method 'onSetMobileNO'");
    target.mMobileNoView = (cn.obnotra.iov.app.widget.FullHorizontalButton) view;
    // Each listener ignores the clicked view and only calls the target's method, so the handlers
    // take no arguments.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSetMobileNO();
        }
      });
    view = finder.findRequiredView(source, R.id.my_account_login_password, "field 'mLoginPassword' and method 'onSetLoginPassword'");
    target.mLoginPassword = (cn.obnotra.iov.app.widget.FullHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSetLoginPassword();
        }
      });
    view = finder.findRequiredView(source, R.id.my_account_pay_password, "field 'mPayPassword' and method 'onSetPayPassword'");
    target.mPayPassword = (cn.obnotra.iov.app.widget.FullHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSetPayPassword();
        }
      });
    // No field is assigned here, only a listener, which is why reset has nothing to clear for this
    // row.
    view = finder.findRequiredView(source, R.id.setting_identity_info, "method 'onSetIdentityInfo'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSetIdentityInfo();
        }
      });

   // Same listener-only binding as the identity row; the handler opens the driving-license screen.
   view = finder.findRequiredView(source, R.id.user_info_driving_license, "method 'onSetDrivingLicense'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.onSetDrivingLicense();
                    }
                });
  }

  /**
   * Only nulls the view fields; the listeners set in inject stay on the views.
   */
  public static void reset(cn.obnotra.iov.app.user.MyAccountActivity target) {
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mMobileNoView = null;
    target.mLoginPassword = null;
    target.mPayPassword = null;
  }
}
