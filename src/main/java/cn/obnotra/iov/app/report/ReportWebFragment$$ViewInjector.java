/*
 * Binds the web fragment's container layout, WebView and loading progress bar from its inflated
 * view by id, failing with the field name if one is missing; reset clears all three fields.
 */
package cn.obnotra.iov.app.report;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class ReportWebFragment$$ViewInjector {

	/**
	 * Each cast must match the type of the view with that id in the layout.
	 */
	public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.report.ReportWebFragment target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.webview_layout, "field 'mMainLayout'");
		target.mMainLayout = (RelativeLayout) view;
		view = finder.findRequiredView(source, R.id.load_web_wv, "field 'mWebView'");
		target.mWebView = (WebView) view;
		view = finder.findRequiredView(source, R.id.loading, "field 'mProgressBar'");
		target.mProgressBar = (ProgressBar) view;
	}

	public static void reset(cn.obnotra.iov.app.report.ReportWebFragment target) {
		target.mMainLayout = null;
		target.mWebView = null;
		target.mProgressBar = null;
	}
}
