/*
 * Insurance web page built on the common web view, with an extra "insurance" app-call handler and
 * two header actions. When the page calls back with status 1, the handler opens the insurance-info
 * screen for the given car id, passing on this intent's page info, and closes itself. Any other
 * status is ignored.
 */
package cn.obnotra.iov.app.insure;

import android.net.Uri;

import butterknife.OnClick;

import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.app.webview.appcall.AppCallProcesser;
import cn.mitenix.peldeno3.R;

public class InsuranceActivity extends CommonWebViewActivity {

    @Override
    protected void initWebViewController(WebViewController webViewController) {
        super.initWebViewController(webViewController);
        webViewController.addAppCallProcessers("insurance", new AppCallProcesser() {
            @Override
            public void process(Uri appCallUri) {
                // Either parameter is null when the URI lacks it; a null status fails the "1"
                // check and does nothing.
                String status = appCallUri.getQueryParameter("status");
                String cid = appCallUri.getQueryParameter("cid");
                // status 为 1 时跳转到下一个界面，并 finish 掉浏览器界面
                if ("1".equals(status)) {
                    ActivityNav.car().startInsuranceInfoPerfect(mActivity,cid,IntentExtra.getPageInfo(mActivity.getIntent()));
                    finish();
                }
            }
        });
    }

    @Override
    public void onPageStarted(String currentUrl) {
        super.onPageStarted(currentUrl);
    }

    @OnClick({R.id.header_right_icon})
    void onHeaderRightBtnClick() {
        // The right header icon opens the insurance declaration page in a new common web view,
        // with no extra argument.
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.INSURE_DECLARATION, null);
    }

    @OnClick({R.id.header_right_title})
    void onHeaderRightTxvClick() {
        // Here the right header title acts as a close button.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
