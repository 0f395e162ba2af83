/*
 * Binds AboutClauseActivity's layout, web view and progress bar from the given source into its
 * fields, and reset nulls the same three fields. A missing id is reported with the named field.
 */
package cn.obnotra.iov.app.setting;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class AboutClauseActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, AboutClauseActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.load_web_wv, "field 'mWebView'");
    target.mWebView = (WebView) view;
    view = finder.findRequiredView(source, R.id.loading, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
  }

  public static void reset(AboutClauseActivity target) {
    target.mMainLayout = null;
    target.mWebView = null;
    target.mProgressBar = null;
  }
}
