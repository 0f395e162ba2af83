/*
 * Shows the clause page, whose URL comes from WebViewUrl, in a WebView under the common header.
 * onCreate binds the views, then builds a WebViewController over them with that URL and loads it.
 * The controller sends title changes to the header and page loads to stats. Back presses move
 * through the web history before closing the screen, and H5 stats events are sent on start, on
 * later resumes and on destroy.
 */
package cn.obnotra.iov.app.setting;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

public class AboutClauseActivity extends BaseActivity {

    @InjectView(R.id.webview_layout) RelativeLayout mMainLayout;
    @InjectView(R.id.load_web_wv) WebView mWebView;
    @InjectView(R.id.loading) ProgressBar mProgressBar;

    private String mStartUrl;
    private WebViewController mWebViewController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_webview_act);
        bindHeaderView();

        ButterKnife.inject(this);

        initView();
        // Needs the injected views, so it must run after ButterKnife.inject.
        loadStartPage();
    }

    private void initView() {
        setLeftTitle();
    }

    private void loadStartPage() {
        mStartUrl = WebViewUrl.getAboutClauseUrl(mActivity);
        // The same WebView is passed in both view slots the controller takes.
        mWebViewController = new WebViewController(mActivity,
                mMainLayout,
                mWebView,
                mWebView,
                mProgressBar,
                mStartUrl,
                new WebViewController.WebViewCallback() {
                    @Override
                    public void onTitleUpdate(String title) {
                        setHeaderTitle(title);
                    }

                    @Override
                    public void onPageStarted(String url) {

                    }

                    @Override
                    public void onStatsPage(String url) {
                        PeldenoStatsCommonAgent.onH5PageEvnet(AboutClauseActivity.this, "19990010", url, "2");
                    }
                });

        mWebViewController.loadStartPage();
        // The start URL is recorded once here; later page loads arrive through onStatsPage.
        PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990010", mStartUrl, "1");
    }

    @Override
    protected void onBackBtnClick() {
        // The header back button and the system back key both step back in the web history first,
        // and finish only when goBack returns false.
        boolean goBack = mWebViewController.goBack();
        if (!goBack) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onBackBtnClick();
    }

    @Override
    protected void onResume() {
        // Sent only when isFirstTimeEnterResume is false, and before the base onResume runs.
        if (!isFirstTimeEnterResume) {
            // 页面统计页面流转数据
            PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990009", mWebViewController);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Sent before the base onDestroy, while mWebViewController is still set up.
        PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990011", mWebViewController);
        super.onDestroy();
    }

    @Override
    public boolean isStatsPage() {
        // 此处不需要进行普通页面统计
        return false;
    }
}
