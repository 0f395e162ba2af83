/*
 * Binds the business-favorites fragment's layout, web view and progress bar from the inflated root
 * by id, casting each to its widget type; reset sets all three back to null.
 */
package cn.obnotra.iov.app.user.favorites;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class FavoriteBusinessFragment$$ViewInjector {
  /**
   * All three lookups are required; the progress bar is found under the loading id.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.user.favorites.FavoriteBusinessFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.load_web_wv, "field 'mWebView'");
    target.mWebView = (WebView) view;
    view = finder.findRequiredView(source, R.id.loading, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
  }

  public static void reset(cn.obnotra.iov.app.user.favorites.FavoriteBusinessFragment target) {
    target.mMainLayout = null;
    target.mWebView = null;
    target.mProgressBar = null;
  }
}
