/*
 * Binds the views of QuotePkDetailWebViewActivity. inject finds the progress bar, main layout and
 * web view by resource id in the source, casts and assigns them, then makes a tap on the header's
 * right title call viewPkDetail. reset nulls only these three fields.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class QuotePkDetailWebViewActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.topic.QuotePkDetailWebViewActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.loading, "field 'mProgressBar'");
        target.mProgressBar = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.webview_layout, "field 'mMainLayout'");
        target.mMainLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.load_web_wv, "field 'mWebView'");
        target.mWebView = (WebView) view;
        // Bound to a method rather than a field, so reset leaves this click listener on the view.
        view = finder.findRequiredView(source, R.id.header_right_title, "method 'viewPkDetail'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) 
                    {
                        target.viewPkDetail();
                    }
                }
        );
    }

    public static void reset(cn.obnotra.iov.app.discovery.topic.QuotePkDetailWebViewActivity target) {
        target.mProgressBar = null;
        target.mMainLayout = null;
        target.mWebView = null;
    }
}
