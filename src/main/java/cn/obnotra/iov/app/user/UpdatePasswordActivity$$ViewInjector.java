/*
 * Binds the password-change screen's views to an UpdatePasswordActivity and forwards their events
 * to its handlers. inject looks up each view by id in source and stores the two password fields
 * and two strength images on the target. It also attaches text-change, checked-change and click
 * listeners that pass their arguments straight to the matching activity methods. reset nulls the
 * four stored fields.
 */
package cn.obnotra.iov.app.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class UpdatePasswordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UpdatePasswordActivity target, Object source) {
    View view;
    // The description string names the field and method in the failure findRequiredView reports
    // when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.update_password_new_pwd, "field 'mNewPwd' and method 'newPwdTextChanged'");
    target.mNewPwd = (EditText) view;
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
      ) {
        target.newPwdTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
      ) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.update_password_confirm_new_pwd, "field 'mConfirmPwd' and method 'confirmPwdTextChanged'");
    target.mConfirmPwd = (EditText) view;
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
      ) {
        target.confirmPwdTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
      ) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.update_password_new_security_level, "field 'mNewSecurityLevel'");
    target.mNewSecurityLevel = (ImageView) view;
    view = finder.findRequiredView(source, R.id.update_password_confirm_security_level, "field 'mConfirmSecurityLevel'");
    target.mConfirmSecurityLevel = (ImageView) view;
    // The visibility toggles are not stored on the target. The cast to CompoundButton is what lets
    // each checked state be delivered.
    view = finder.findRequiredView(source, R.id.update_password_new_visible, "method 'newVisibleClick'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
      ) {
        target.newVisibleClick(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.update_password_confirm_visible, "method 'confirmVisibleClick'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
      ) {
        target.confirmVisibleClick(p0, p1);
      }
    });
    // A plain click listener is enough here, and the clicked view is dropped because onSubmitClick
    // takes no arguments.
    view = finder.findRequiredView(source, R.id.update_password_submit, "method 'onSubmitClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onSubmitClick();
        }
      });
  }

  /**
   * Clears only the stored references; the listeners installed by inject stay on the views and
   * still reference target.
   */
  public static void reset(UpdatePasswordActivity target) {
    target.mNewPwd = null;
    target.mConfirmPwd = null;
    target.mNewSecurityLevel = null;
    target.mConfirmSecurityLevel = null;
  }
}
