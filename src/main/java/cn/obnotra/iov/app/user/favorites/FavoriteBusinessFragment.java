/*
 * Shows the favorite merchants as a web page inside a fragment. onCreateView inflates the layout,
 * injects the views and builds a WebViewController around them with the merchant start URL, then
 * loads that URL and sends a stats event. The controller is kept in a field because
 * onActivityResult forwards to it, and onResume and onDestroy report stats with it.
 */
package cn.obnotra.iov.app.user.favorites;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.webapi.url.PeldenoServiceServerUrl;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

public class FavoriteBusinessFragment extends BaseFragment {

    @InjectView(R.id.load_web_wv)
    WebView mWebView;
    @InjectView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.loading)
    ProgressBar mProgressBar;

    private WebViewController mWebViewController;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View   rootView = inflater.inflate(R.layout.favorite_web_layout,
                container, false);
        // Views must be injected before loadStartPage, which hands them to the controller.
        ButterKnife.inject(this, rootView);
        loadStartPage();
        return rootView;
    }

    private void loadStartPage() {
        String mStartUrl = PeldenoServiceServerUrl.MY_FAVOR_MERCHANT;
        // The same WebView fills two argument slots. The callback ignores title and page-start
        // events and reacts only to onStatsPage.
        mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView,
                mWebView, mProgressBar, mStartUrl, new WebViewController.WebViewCallback() {

            @Override
            public void onTitleUpdate(String title) {
            }

            @Override
            public void onPageStarted(String url) {
            }

            @Override
            public void onStatsPage(String url) {
                PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", url, "2");
            }
        });
        mWebViewController.loadStartPage();
        // The start URL is reported with "1" once loading begins, while pages passed through
        // onStatsPage are reported with "2".
        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", mStartUrl, "1");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isStatsPage() {
        return false;
    }

    @Override
    public void onResume() {
        // Skipped while isFirstTimeEnterResume is set, so the first resume after onCreateView does
        // not report alongside the start-page event.
        if (!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990009",
                    mWebViewController);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Reports with the controller before super.onDestroy runs.
        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990011", mWebViewController);
        super.onDestroy();
    }
}
