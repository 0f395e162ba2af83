/*
 * Binds ImportCarMessageActivity's container layout, web view and progress bar by id and makes the
 * header's right icon call clickMore. reset nulls the three fields but leaves the click listener
 * on the icon.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class ImportCarMessageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ImportCarMessageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.load_web_wv, "field 'loadWebView'");
    target.loadWebView = (WebView) view;
    view = finder.findRequiredView(source, R.id.loading, "field 'progresBar'");
    target.progresBar = (ProgressBar) view;
    // The header icon is found in the same source as the content, so inject must run after the
    // header view is part of the activity.
    view = finder.findRequiredView(source, R.id.header_right_icon, "method 'clickMore'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickMore();
        }
      });
  }

  /**
   * After reset, any later use of the web view or progress bar through the activity's fields would
   * see null.
   */
  public static void reset(ImportCarMessageActivity target) {
    target.mMainLayout = null;
    target.loadWebView = null;
    target.progresBar = null;
  }
}
