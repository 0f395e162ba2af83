/*
 * Wires AuthActivity's views after running the CommonWebViewActivity injector: the required
 * header_left_sub_title view gets a click listener that calls headCloceClick, and reset hands
 * everything to the parent's reset.
 */
package cn.obnotra.iov.app;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class AuthActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.AuthActivity target, Object source) {
    // The parent's bindings run first, before this class binds its own view.
    cn.obnotra.iov.app.webview.CommonWebViewActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.header_left_sub_title, "method 'headCloceClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.headCloceClick();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.AuthActivity target) {
    cn.obnotra.iov.app.webview.CommonWebViewActivity$$ViewInjector.reset(target);
  }
}
