/*
 * Hosts a web page inside a fragment. onCreate builds the start URL object, and onCreateView
 * inflates the shared web view layout, binds its views and hides the header. loadStartPage then
 * builds a WebViewController over those views and loads the URL. Page stats go out on load, on
 * page stat callbacks, on resumes other than the first and on destroy, each with its own event
 * code. onActivityResult calls into the controller directly, so it relies on loadStartPage having
 * run.
 */
package cn.obnotra.iov.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.url.PeldenoServiceServerUrl;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.app.webview.weburl.BaseWebUrl;
import cn.obnotra.iov.app.webview.weburl.MenuHttpWebUrl;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

public class MallMenuFragment extends BaseFragment {

    @InjectView(R.id.header_layout)
    CommonHeaderView mCommonHeaderView;

    @InjectView(R.id.webview_layout)
    RelativeLayout mMainLayout;

    @InjectView(R.id.load_web_wv)
    WebView mWebView;

    @InjectView(R.id.loading)
    ProgressBar mProgressBar;

    private WebViewController mWebViewController;
    /**
     * The web view the current controller was built on; loadStartPage compares it against mWebView
     * to tell whether the views were recreated.
     */
    private WebView mControllerWebView;
    private BaseWebUrl urlObj;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance, and loadStartPage asks it for the request URL on every
        // call.
        urlObj = new MenuHttpWebUrl(PeldenoServiceServerUrl.SERVICE_INDEX);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.common_webview_act, container, false);
        ButterKnife.inject(this, rootView);
        // The shared layout carries its own header, which this fragment hides.
        ViewUtils.gone(mCommonHeaderView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Stays true until loadStartPage first builds a controller, so callers can check whether the
     * page was ever loaded.
     */
    public boolean isVewControllerNull() {
        return mWebViewController == null;
    }

    /**
     * Needs the injected views, so it must be called after onCreateView. The controller is created
     * once per view, and later calls reuse it and reload the start URL.
     */
    public void loadStartPage() {
        // A rebuild happens on the first call or after onCreateView injects a fresh WebView,
        // because the old controller still holds the previous views.
        if (mWebViewController == null || mControllerWebView != mWebView) {
            mWebViewController = new WebViewController(mActivity,
                    mMainLayout, mWebView, mWebView, mProgressBar, "",
                    new WebViewController.WebViewCallback() {
                        @Override
                        public void onTitleUpdate(String title) {
                        }

                        @Override
                        public void onPageStarted(String url) {
                        }

                        @Override
                        public void onStatsPage(String urlpath) {
                            // Page callbacks report under the same event code as the initial load
                            // below but pass "2" where the load passes "1".
                            PeldenoStatsCommonAgent.onH5PageEvnet(mActivity,
                                    "19990010",
                                    urlpath, "2");
                        }
                    });
            mControllerWebView = mWebView;
        }
        // If urlObj is null, the controller is given an empty start URL.
        String url = "";
        if (urlObj != null) {
            url = urlObj.requestUrl();
        }
        mWebViewController.setStartUrl(url);
        mWebViewController.loadStartPage();
        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity,
                "19990010", url,
                "1");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // Skipped while isFirstTimeEnterResume is set, so only later resumes report with the
        // controller.
        if(!isFirstTimeEnterResume){
            PeldenoStatsCommonAgent.onH5PageEvnet(mActivity,
                    "19990009",
                    mWebViewController);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity,
                "19990011",
                mWebViewController);
        super.onDestroy();
    }

    @Override
    public boolean isStatsPage() {
        return false;
    }
}
