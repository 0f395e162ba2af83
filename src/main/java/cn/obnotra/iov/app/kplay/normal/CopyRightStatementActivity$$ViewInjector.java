package cn.obnotra.iov.app.kplay.normal;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CopyRightStatementActivity$$ViewInjector {
  /**
   * Binds the three fields and the close click; findRequiredView throws if an id is missing,
   * quoting the given label.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.kplay.normal.CopyRightStatementActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.load_web_wv, "field 'mWebView'");
    target.mWebView = (WebView) view;
    view = finder.findRequiredView(source, R.id.loading, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.header_left_sub_title, "method 'headCloceClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.headCloceClick();
        }
      });
  }

  /**
   * Clears the fields only; the click listener stays on its view.
   */
  public static void reset(cn.obnotra.iov.app.kplay.normal.CopyRightStatementActivity target) {
    target.mMainLayout = null;
    target.mWebView = null;
    target.mProgressBar = null;
  }
}
