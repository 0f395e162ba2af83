/*
 * Binds the verify-code fragment's six views from the inflated root onto its fields, with click
 * listeners that forward the clear button to onCleanClick and the get-code button to
 * setGetVerifyCodeBtn. reset nulls all six fields so the fragment stops holding the views.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class GetVerifyCodeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.user.GetVerifyCodeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone_num, "field 'mPhoneNum'");
    target.mPhoneNum = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mCleanBtn' and method 'onCleanClick'");
    target.mCleanBtn = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onCleanClick(
          );
        }
      });
    // mVerifyCode and mTimeLayout need no listener, so they are looked up and cast directly.
    target.mVerifyCode = (EditText) finder.findRequiredView(source, R.id.verify_code_edit, "field 'mVerifyCode'");
    view = finder.findRequiredView(source, R.id.get_verify_code_btn, "field 'mGetVerifyCodeBtn' and method 'setGetVerifyCodeBtn'");
    target.mGetVerifyCodeBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.setGetVerifyCodeBtn(
          );
        }
      });
    target.mTimeLayout = (LinearLayout) finder.findRequiredView(source, R.id.time_layout, "field 'mTimeLayout'");
    // Every lookup is required, so the layout must contain all six ids for injection to succeed.
    view = finder.findRequiredView(source, R.id.time_tv, "field 'mTimeTv'");
    target.mTimeTv = (TextView) view;
  }

  /**
   * Clears the same six fields that inject set; the listeners stay on the views.
   */
  public static void reset(cn.obnotra.iov.app.user.GetVerifyCodeFragment target) {
    target.mPhoneNum = null;
    target.mCleanBtn = null;
    target.mVerifyCode = null;
    target.mGetVerifyCodeBtn = null;
    target.mTimeLayout = null;
    target.mTimeTv = null;
  }
}
