/*
 * Binds LaunchActivity's view fields to views found through the Butter Knife Finder and wires the
 * jump view's click to navToHome; inject fills the three fields and attaches the listener, and
 * reset nulls those fields again.
 */
package cn.obnotra.iov.app;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

// Generated code from Butter Knife. Do not modify!
public class LaunchActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is missing, so a layout without one of these views breaks
   * here rather than leaving a field null.
   */
  public static void inject(ButterKnife.Finder finder, final LaunchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.launch_img, "field 'mLaunchImg'");
    target.mLaunchImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.count_down, "field 'mCountdownTxv'");
    target.mCountdownTxv = (TextView) view;
    view = finder.findRequiredView(source, R.id.load_web_wv, "field 'mWebView'");
    target.mWebView = (WebView) view;
    view = finder.findRequiredView(source, R.id.jump, "method 'navToHome'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.navToHome();
        }
      });
  }

  public static void reset(LaunchActivity target) {
    target.mLaunchImg = null;
    target.mCountdownTxv = null;
    target.mWebView = null;
  }
}
