/*
 * Shows a car fault-diagnosis H5 page in a WebView and sends H5 stats events around it. onCreate
 * sets the layout, binds the header and injected views, reads the title, description, car id and
 * fault data from the intent, sets the header texts, then builds the start URL and hands loading
 * to a WebViewController. Back presses and activity results go through that controller, and the
 * activity finishes only when the WebView has no page to go back to. Stats events are sent when
 * the start page loads, for each stats page, on each resume after the first, and on destroy.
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

/**
 * 故障诊断的H5页面
 */

public class CarConditionFaultWebviewActivity extends BaseDetectActivity {

    private String mTitle;
    /**
     * 车辆故障诊断的描述信息
     */
    private String mDescription;

    /**
     * 车辆id
     */
    private String mCarId;
    /**
     * 启动页面链接
     */
    private String mStartUrl;

    private String data;

    @InjectView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    /**
     * 用于加载页面的WebView
     */
    @InjectView(R.id.load_web_wv)
    WebView mWebView;

    @InjectView(R.id.loading)
    ProgressBar mProgressBar;

    /**
     * WebView控制器
     */
    private WebViewController mWebViewController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: views exist only after setContentView, and the intent fields must be
        // read before initView and loadStartPage use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detect_webview);
        bindHeaderView();
        ButterKnife.inject(this);
        getIntentParams();
        initView();
        loadStartPage();
    }

    @Override
    public boolean isStatsPage() {
        return false;
    }

    private void getIntentParams() {
        Intent intent = getIntent();
        mTitle = IntentExtra.getDetectionTitle(intent);
        mDescription = IntentExtra.getDetectionDes(intent);
        mCarId = IntentExtra.getCarId(intent);
        data = IntentExtra.getCarConditionFaultV435(intent);
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(mTitle);
        setDetectTitle(mDescription);
    }

    private void loadStartPage() {

        // The URL is built from the car id and the fault data read from the intent in
        // getIntentParams.
        mStartUrl = WebViewUrl.getCarDetectFaultUrl(mActivity, mCarId,data);

        // The controller owns page loading, history and activity results for this WebView. Title
        // and page-start callbacks are ignored, and only stats pages are reported.
        mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView, mWebView,
                mProgressBar, mStartUrl, new WebViewController.WebViewCallback() {
            @Override
            public void onTitleUpdate(String title) {

            }

            @Override
            public void onPageStarted(String url) {
                
            }

            @Override
            public void onStatsPage(String url) {
                // H5打点
                PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", url, "2");
            }
        });
        mWebViewController.loadStartPage();

        // Reports the start URL under the same event ID as onStatsPage, but with a different last
        // argument.
        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", mStartUrl, "1");

    }

    @Override
    protected void onBackBtnClick() {
        // goBack returns false when there is no page to return to, and in that case the activity
        // closes.
        boolean canGoBack = mWebViewController.goBack();
        if (!canGoBack) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key uses the same history-first logic as the header back button.
        onBackBtnClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is passed to the controller after the base class has handled it.
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // The first resume is skipped, so the initial load is reported only once, by the event in
        // loadStartPage. The event is sent before super.onResume runs.
        if (!isFirstTimeEnterResume) {
            // H5打点
            PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990009", mWebViewController);
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {

        // H5打点
        PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990011", mWebViewController);

        super.onDestroy();
    }
}
