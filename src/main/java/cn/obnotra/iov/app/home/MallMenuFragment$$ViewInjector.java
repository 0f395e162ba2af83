/*
 * Binds the four views of the web view layout into MallMenuFragment fields by id, with no click
 * handlers. inject reads them from the given source, and reset nulls the same four fields so the
 * fragment drops its view references.
 */
package cn.obnotra.iov.app.home;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class MallMenuFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.home.MallMenuFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_layout, "field 'mCommonHeaderView'");
    target.mCommonHeaderView = (cn.obnotra.iov.app.widget.CommonHeaderView) view;
    view = finder.findRequiredView(source, R.id.webview_layout, "field 'mMainLayout'");
    target.mMainLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.load_web_wv, "field 'mWebView'");
    target.mWebView = (android.webkit.WebView) view;
    view = finder.findRequiredView(source, R.id.loading, "field 'mProgressBar'");
    target.mProgressBar = (android.widget.ProgressBar) view;
  }
  public static void reset(cn.obnotra.iov.app.home.MallMenuFragment target) {
    target.mCommonHeaderView = null;
    target.mMainLayout = null;
    target.mWebView = null;
    target.mProgressBar = null;
  }
}
