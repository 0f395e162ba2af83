/*
 * Binds the page container, web view and loading indicator of the never-online screen to the
 * activity's fields, failing with the field name when an id is missing. reset clears the three
 * fields again.
 */
package cn.obnotra.iov.app.car.condition;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CarConditionDealNeverOnline$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final CarConditionDealNeverOnline target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webview_layout, "field 'mMainLayout'");
        target.mMainLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.load_web_wv, "field 'mWebView'");
        target.mWebView = (WebView) view;
        view = finder.findRequiredView(source, R.id.loading, "field 'mProgressBar'");
        target.mProgressBar = (ProgressBar) view;
    }

    public static void reset(CarConditionDealNeverOnline target) {
        target.mMainLayout = null;
        target.mWebView = null;
        target.mProgressBar = null;
    }
}
