package cn.obnotra.iov.app.kplay.normal;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

public class CopyRightStatementActivity extends BaseActivity{

    @InjectView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.load_web_wv)
    WebView mWebView;
    @InjectView(R.id.loading)
    ProgressBar mProgressBar;

    private WebViewController mWebViewController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kplay_copyright_statement);

        // Runs before injection and header setup, so the header exists once the later calls set
        // its titles.
        bindHeaderView();

        // Must follow setContentView, since the injected views are looked up in that layout.
        // loadStartPage depends on these fields being set.
        ButterKnife.inject(this);

        setLeftTitle();
        setLeftSubTitle(getString(R.string.close));

        loadStartPage();
    }

    private void loadStartPage() {
        mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView, mWebView,
                mProgressBar, WebViewUrl.COPY_RIGHT_KPLAY, new WebViewController.WebViewCallback() {
            @Override
            public void onTitleUpdate(String title) {
                setHeaderTitle(title);
            }

            @Override
            public void onPageStarted(String url) {
            }

            @Override
            public void onStatsPage(String url) {
                // Each page the controller reports is logged with type "2", while the entry page
                // is logged with "1" below.
                PeldenoStatsCommonAgent.onH5PageEvnet(CopyRightStatementActivity.this, "19990010", url, "2");
            }
        });
        mWebViewController.loadStartPage();
        PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990010", WebViewUrl.COPY_RIGHT_KPLAY, "1");
    }

    @Override
    protected void onBackBtnClick() {
        // goBack returns false when there is no earlier page in history, and only then does the
        // screen close.
        boolean canGoBack = mWebViewController.goBack();
        if (!canGoBack) {
            finish();
        }
    }

    @OnClick(R.id.header_left_sub_title)
    void headCloceClick(){
        finish();
    }

    @Override
    public void onBackPressed() {
        // Hardware back uses the same web-history logic as the header back button.
        onBackBtnClick();
    }

    @Override
    protected void onResume() {
        // The first resume is skipped because loadStartPage has already logged the entry event.
        if (!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent
                    .onH5PageEvnet(this, "19990009", mWebViewController);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Logged before super.onDestroy, while the controller is still in place.
        PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990011",
                mWebViewController);
        super.onDestroy();
    }

    @Override
    public boolean isStatsPage() {
        return false;
    }

}
