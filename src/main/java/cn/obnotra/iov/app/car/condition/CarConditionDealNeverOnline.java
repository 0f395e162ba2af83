/*
 * Shows a web page for a device that has never come online, under the usual detection header.
 * onCreate injects views, reads the title and description from the intent and sets the header. It
 * then builds a WebViewController over the injected views and loads the start page. Back handling,
 * activity results, resume and destroy all use that controller, so it must already exist. Page
 * events go to the stats agent at start, for pages the controller reports, on later resumes and at
 * destroy.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

public class CarConditionDealNeverOnline extends BaseDetectActivity {
    @InjectView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.load_web_wv)
    WebView mWebView;
    @InjectView(R.id.loading)
    ProgressBar mProgressBar;

    private String mStartUrl;
    private WebViewController mWebViewController;
    private String mDescription;
    private String mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detect_webview);

        // Must run before loadStartPage, which hands the injected views to the controller.
        ButterKnife.inject(this);

        getIntentParams();
        initView();

        loadStartPage();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1240008"};
    }

    private void getIntentParams() {
        Intent intent = getIntent();
        mTitle = IntentExtra.getDetectionTitle(intent);
        mDescription = IntentExtra.getDetectionDes(intent);
    }

    private void initView() {
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(mTitle);
        setDetectTitle(mDescription);
    }

    private void loadStartPage() {
        mStartUrl = WebViewUrl.getDeviceNotOnlinePageUrl();
        mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView, mWebView,
                mProgressBar, mStartUrl, new WebViewController.WebViewCallback() {
            @Override
            public void onTitleUpdate(String title) {
                // not used
            }

            @Override
            public void onPageStarted(String url) {
                // not used
            }

            @Override
            public void onStatsPage(String url) {
                // Pages the controller reports are logged with the same event code as the start
                // page, but with "2" as the last argument instead of "1".
                PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", url, "2");
            }
        });
        mWebViewController.loadStartPage();
        // The start page is logged once here, right after loading begins.
        PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990010",
                mStartUrl, "1");
    }

    @Override
    protected void onBackBtnClick() {
        // Steps back through the web history first; the activity closes only when there is nothing
        // left to go back to.
        boolean canGoBack = mWebViewController.goBack();
        if (!canGoBack) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the hardware back key through the same logic as the header back button.
        onBackBtnClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the controller after the base class has handled the result.
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // Not logged while isFirstTimeEnterResume is set, since loadStartPage already logs the
        // start page during creation.
        if (!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990009", mWebViewController);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Logged before super.onDestroy, while the controller and its web view are still in place.
        PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990011", mWebViewController);
        super.onDestroy();
    }
}
