/*
 * Binds the web container, web view and progress bar of an IntroRankHolder to its fields by id,
 * and nulls all three in reset. Each lookup is required, so a missing id fails injection, with the
 * quoted field name in the message.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class IntroRankHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IntroRankHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview_layout, "field 'mWebLayout'");
    target.mWebLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.activity_details_web, "field 'mWebView'");
    target.mWebView = (WebView) view;
    view = finder.findRequiredView(source, R.id.loading, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
  }

  public static void reset(IntroRankHolder target) {
    target.mWebLayout = null;
    target.mWebView = null;
    target.mProgressBar = null;
  }
}
