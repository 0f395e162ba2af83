/*
 * Binds the views of a CommonWebViewActivity's inflated layout to its fields and wires two header
 * click handlers to its methods; reset clears the field references again.
 */
package cn.obnotra.iov.app.webview;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CommonWebViewActivity$$ViewInjector {
  /**
   * Each findRequiredView looks up one id in source and fails with the given description when that
   * view is absent. Each cast assumes the layout declares that view type. The header_right_title
   * view only gets a click listener and is not stored in a field.
   */
  public static void inject(ButterKnife.Finder finder, final CommonWebViewActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.load_web_wv, "field 'mWebView'");
    target.mWebView = (WebView) view;
    view = finder.findRequiredView(source, R.id.loading, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.header_left_sub_title, "field 'mHeaderLeftSubTitle' and method 'headCloceClick'");
    target.mHeaderLeftSubTitle = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.headCloceClick();
        }
      });
    target.mHeaderCenterTitle = (TextView) finder.findRequiredView(source, R.id.header_center_title, "field 'mHeaderCenterTitle'");
    view = finder.findRequiredView(source, R.id.header_right_title, "method 'quote'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.quote();
        }
      });
  }

  /**
   * Only the stored fields are nulled; the click listeners attached in inject stay on their views.
   */
  public static void reset(CommonWebViewActivity target) {
    target.mMainLayout = null;
    target.mWebView = null;
    target.mProgressBar = null;
    target.mHeaderLeftSubTitle = null;
    target.mHeaderCenterTitle = null;
  }
}
