/*
 * Shows the user's favorite services as a web page. On view creation, the injected layout, WebView
 * and progress bar are handed to a WebViewController, which loads a fixed start address. Stats
 * events go through a shared agent when the start page loads, for each page the controller
 * reports, on later resumes, and on destroy. Activity results are forwarded to the controller, so
 * loadStartPage must have run before any result arrives.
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

public class FavoriteServiceFragment extends BaseFragment {

    @InjectView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.load_web_wv)
    WebView mWebView;
    @InjectView(R.id.loading)
    ProgressBar mProgressBar;

    private WebViewController mWebViewController;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.favorite_web_layout, container, false);
        ButterKnife.inject(this, view);
        loadStartPage();
        return view;
    }

    private void loadStartPage() {
        String mStartUrl = PeldenoServiceServerUrl.MY_FAVOR_SERVICE;
        mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView, mWebView, mProgressBar, mStartUrl, new WebViewController.WebViewCallback() {
            @Override
            public void onTitleUpdate(String title) {
            }

            @Override
            public void onPageStarted(String url) {
            }

            @Override
            public void onStatsPage(String url) {
                // Per-page reports from the controller use the same event id as the initial load,
                // but with a different last argument.
                PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", url, "2");
            }
        });
        mWebViewController.loadStartPage();
        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", mStartUrl, "1");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isStatsPage() {
        // Returns false and leaves page statistics to the H5 events this class sends itself.
        return false;
    }

    @Override
    public void onResume() {
        // Sends the resume event only while isFirstTimeEnterResume is false, and sends it before
        // super.onResume runs.
        if (!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990009", mWebViewController);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990011", mWebViewController);
        super.onDestroy();
    }
}
