/*
 * Binds the ShareWebViewActivity layout's main layout, web view, progress bar and close text to
 * its fields, and attaches click listeners that call its close and share methods.
 */
package cn.obnotra.iov.app.webview;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class ShareWebViewActivity$$ViewInjector {
  /**
   * Uses the same layout ids as the common web view screen; findRequiredView fails with the
   * description text if an id is missing. header_right_icon is only wired to share and is not kept
   * in a field.
   */
  public static void inject(ButterKnife.Finder finder, final ShareWebViewActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.load_web_wv, "field 'mWebView'");
    target.mWebView = (WebView) view;
    view = finder.findRequiredView(source, R.id.loading, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.header_left_sub_title, "field 'closeTxv' and method 'headCloceClick'");
    target.closeTxv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.headCloceClick();
        }
      });
    view = finder.findRequiredView(source, R.id.header_right_icon, "method 'share'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.share();
        }
      });
  }

  /**
   * Clears only the four fields; the listeners stay attached.
   */
  public static void reset(ShareWebViewActivity target) {
    target.mMainLayout = null;
    target.mWebView = null;
    target.mProgressBar = null;
    target.closeTxv = null;
  }
}
