/*
 * Binds the update-mobile activity's views and clicks. inject looks up each required view by id
 * through the ButterKnife finder, casts it into the target's field, and forwards clicks on the
 * get-code and next buttons to the target's methods. reset nulls the six view fields again.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class GetVerityCodeUpdateMobileActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.user.GetVerityCodeUpdateMobileActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.verify_code_edit, "field 'mVerifyCode'");
    target.mVerifyCode = (EditText) view;
    // The get-code button is stored in a field and also given a listener, so the description
    // passed to the finder names both.
    view = finder.findRequiredView(source, R.id.get_verify_code_btn, "field 'mGetVerifyCodeBtn' and method 'setGetVerifyCodeBtn'");
    target.mGetVerifyCodeBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.setGetVerifyCodeBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.time_tv, "field 'mTimeTv'");
    target.mTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.new_mobile_no, "field 'mMobileTv'");
    target.mMobileTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.varity_layout, "field 'varityLayout'");
    target.varityLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mainLayout'");
    target.mainLayout = (RelativeLayout) view;
    // The next button gets no field. Only its click is forwarded.
    view = finder.findRequiredView(source, R.id.indentify_mobile_next, "method 'next'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.next();
        }
      });
  }

  /**
   * Only the fields are cleared. The click listeners set by inject stay attached to the views.
   */
  public static void reset(cn.obnotra.iov.app.user.GetVerityCodeUpdateMobileActivity target) {
    target.mVerifyCode = null;
    target.mGetVerifyCodeBtn = null;
    target.mTimeTv = null;
    target.mMobileTv = null;
    target.varityLayout = null;
    target.mainLayout = null;
  }
}
