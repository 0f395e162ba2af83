/*
 * Binds InsuranceActivity's header: the parent web-view class binds its own views first, then taps
 * on the right header icon and on the right header title are forwarded to the activity's two
 * handler methods.
 */
package cn.obnotra.iov.app.insure;

import android.view.View;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.webview.CommonWebViewActivity$$ViewInjector;
import cn.mitenix.peldeno3.R;

public class InsuranceActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InsuranceActivity target, Object source) {
    // Parent bindings run before the listeners below are added, so the inherited fields are in
    // place first.
    CommonWebViewActivity$$ViewInjector.inject(finder, target, source);

    View view;
    // The description string names the handler method that requires this view.
    view = finder.findRequiredView(source, R.id.header_right_icon, "method 'onHeaderRightBtnClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onHeaderRightBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.header_right_title, "method 'onHeaderRightTxvClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onHeaderRightTxvClick();
        }
      });
  }

  public static void reset(InsuranceActivity target) {
    // Only the parent's state is reset, because this class binds listeners but no fields of its
    // own.
    CommonWebViewActivity$$ViewInjector.reset(target);

  }
}
