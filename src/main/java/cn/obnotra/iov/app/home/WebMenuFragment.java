/*
 * Shows the page described by a BaseWebUrl in an embedded WebView. The URL object comes from the
 * "url_obj" argument in onCreate or from setUrlObj. The views are injected in onCreateView, and
 * onActivityCreated calls loadStartPage, which builds the WebViewController once and loads
 * urlObj's request URL. Pause and resume are passed on to the WebView, and statistics events are
 * sent on load, later resumes and destroy.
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
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.app.webview.weburl.BaseWebUrl;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

public class WebMenuFragment extends BaseFragment {
    private WebViewController mWebViewController;
    @InjectView(R.id.header_layout)
    CommonHeaderView mCommonHeaderView;
    @InjectView(R.id.load_web_wv)
    WebView mWebView;
    @InjectView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.loading)
    ProgressBar mProgressBar;

    /**
     * Null when no argument or setter supplied it; loadStartPage then loads an empty URL.
     */
    private BaseWebUrl urlObj;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSerializable returns null when the key is absent, so urlObj can still be null here.
        if (getArguments() != null)
            urlObj = (BaseWebUrl) getArguments().getSerializable("url_obj");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.common_webview_act,
                container, false);
        ButterKnife.inject(this, view);
        // The shared layout brings its own header view, which this fragment does not show.
        ViewUtils.gone(mCommonHeaderView);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadStartPage();
    }

    /**
     * Takes effect only at the next loadStartPage call; a page already loaded is not reloaded.
     */
    public void setUrlObj(BaseWebUrl urlObj) {
        this.urlObj = urlObj;
    }

    public BaseWebUrl getUrlObj() {
        return urlObj;
    }

    /**
     * 加载urlObj指定的开始页面
     */
    public void loadStartPage() {
        // Built on the first call only; later calls reuse it with a new start URL.
        if (mWebViewController == null) {
            mWebViewController = new WebViewController(mActivity, mMainLayout,
                                                       mWebView, mWebView,
                                                       mProgressBar, "",
                                                       new WebViewController.WebViewCallback() {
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
        }
        String url = "";
        if (urlObj != null) {
            url = urlObj.requestUrl();
        }
        mWebViewController.setStartUrl(url);
        mWebViewController.loadStartPage();
        // Tagged "1" for the start page, while pages reported by the controller through
        // onStatsPage are tagged "2".
        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", url, "1");
    }

    @Override
    public boolean isStatsPage() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        // The WebView is paused before super.onPause, and in onResume it is resumed only after
        // super.onResume.
        mWebView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990011", mWebViewController);
        // Cleared only after the destroy event above has been given the controller.
        mWebViewController = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The "19990009" event is skipped on the first resume and sent on every later one.
        if (!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990009", mWebViewController);
        }
        super.onResume();
        mWebView.onResume();
    }
}
