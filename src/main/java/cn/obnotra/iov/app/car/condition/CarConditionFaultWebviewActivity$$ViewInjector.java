/*
 * Looks up three required views by resource ID in the given source and stores each, cast to its
 * layout type, in the matching field of the target activity. reset sets the same three fields back
 * to null so the activity stops holding the views.
 */
package cn.obnotra.iov.app.car.condition;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CarConditionFaultWebviewActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.condition.CarConditionFaultWebviewActivity target, Object source) {
        View view;
        // The quoted text names the field in the error reported when this ID is missing from the
        // source.
        view = finder.findRequiredView(source, R.id.webview_layout, "field 'mMainLayout'");
        target.mMainLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.load_web_wv, "field 'mWebView'");
        target.mWebView = (WebView) view;
        view = finder.findRequiredView(source, R.id.loading, "field 'mProgressBar'");
        target.mProgressBar = (ProgressBar) view;
    }

    public static void reset(cn.obnotra.iov.app.car.condition.CarConditionFaultWebviewActivity target) {
        target.mMainLayout = null;
        target.mWebView = null;
        target.mProgressBar = null;
    }
}
