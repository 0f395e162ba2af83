/*
 * Binds the login screen's views and click handlers: each layout id is looked up in source, cast
 * to the field's view type and stored on the LoginActivity, and clickable views get a listener
 * that calls one of the activity's public methods. reset clears the field references afterwards.
 */
package cn.obnotra.iov.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class LoginActivity$$ViewInjector {
  /**
   * Looks up every view with findRequiredView. The text argument names the field or method the
   * view is bound to. The assignment order does not matter, because each lookup is independent of
   * the others. The listeners capture target, so each click calls into that same activity
   * instance.
   */
  public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    target.rootLayout = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.logo, "field 'logoImv'");
    target.logoImv = (ImageView) view;
    // This view is both stored in a field and made clickable, so it needs the cast and the
    // listener on the same lookup.
    view = finder.findRequiredView(source, R.id.service_tel, "field 'telTxv' and method 'setDailBtn'");
    target.telTxv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setDailBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.change_env, "field 'envTxv' and method 'changeEnvClick'");
    target.envTxv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.changeEnvClick();
        }
      });
    view = finder.findRequiredView(source, R.id.login_account_edit, "field 'mAccountEdit'");
    target.mAccountEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.login_validation_btn, "field 'mVerificationCodeBtn' and method 'setValidationBtn'");
    target.mVerificationCodeBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setValidationBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.login_verification_code, "field 'mVerificationCodeEdit'");
    target.mVerificationCodeEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.login_no_validation_btn, "field 'mNoVerificationCodeBtn' and method 'setNoValidationBtn'");
    target.mNoVerificationCodeBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setNoValidationBtn();
        }
      });
    // Views bound only to a method get a listener but no field, so reset has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.login_peldeno_agreement, "method 'setAgreementBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setAgreementBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.login_by_paw_btn, "method 'setLoginByPasswordBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setLoginByPasswordBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.login_register_btn, "method 'setRegBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setRegBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.login_enter_btn, "method 'login'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.login();
        }
      });
  }

  /**
   * Nulls the eight stored view fields. The listeners set by inject stay on their views, and they
   * still hold a reference to target.
   */
  public static void reset(LoginActivity target) {
    target.rootLayout = null;
    target.logoImv = null;
    target.telTxv = null;
    target.envTxv = null;
    target.mAccountEdit = null;
    target.mVerificationCodeBtn = null;
    target.mVerificationCodeEdit = null;
    target.mNoVerificationCodeBtn = null;
  }
}
