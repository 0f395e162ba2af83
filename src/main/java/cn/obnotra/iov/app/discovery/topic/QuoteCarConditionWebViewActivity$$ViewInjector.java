/*
 * Binds the views of QuoteCarConditionWebViewActivity. inject looks up each view by resource id in
 * the given source through the finder, casts it to the field's type and assigns it, then makes a
 * tap on the header's right title call quoteAll. reset clears the four view fields. inject needs a
 * source whose layout already holds these ids.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class QuoteCarConditionWebViewActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.topic.QuoteCarConditionWebViewActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.web_text, "field 'mTextView'");
        target.mTextView = (TextView) view;
        view = finder.findRequiredView(source, R.id.loading, "field 'mProgressBar'");
        target.mProgressBar = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.webview_layout, "field 'mMainLayout'");
        target.mMainLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.load_web_wv, "field 'mWebView'");
        target.mWebView = (WebView) view;
        // The right title is bound to a method rather than a field. The anonymous listener keeps
        // the final target and calls quoteAll on every tap, and reset leaves the listener
        // attached.
        view = finder.findRequiredView(source, R.id.header_right_title, "method 'quoteAll'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) 
                    {
                        target.quoteAll();
                    }
                }
        );
    }

    public static void reset(cn.obnotra.iov.app.discovery.topic.QuoteCarConditionWebViewActivity target) {
        target.mTextView = null;
        target.mProgressBar = null;
        target.mMainLayout = null;
        target.mWebView = null;
    }
}
