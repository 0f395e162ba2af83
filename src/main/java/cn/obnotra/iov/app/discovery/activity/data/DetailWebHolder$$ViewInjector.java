/*
 * Binds a DetailWebHolder's container layout, WebView and progress bar to its fields by resource
 * id. reset clears those references again. A missing id makes findRequiredView throw, and a
 * different widget class makes the cast fail.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class DetailWebHolder$$ViewInjector {
  /**
   * Looks up each view under source and stores it on target, casting to the field's type.
   */
  public static void inject(ButterKnife.Finder finder, DetailWebHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview_layout, "field 'mWebLayout'");
    target.mWebLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.activity_details_web, "field 'mWebView'");
    target.mWebView = (WebView) view;
    view = finder.findRequiredView(source, R.id.loading, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
  }

  /**
   * Nulls the three view fields.
   */
  public static void reset(DetailWebHolder target) {
    target.mWebLayout = null;
    target.mWebView = null;
    target.mProgressBar = null;
  }
}
