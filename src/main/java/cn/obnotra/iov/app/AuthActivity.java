/*
 * Runs another app's authorization page in a WebView and sends the outcome back to that app as a
 * URL. onCreate takes the page address and the callback address from the launching URI's query,
 * then exposes this activity to the page's JavaScript so that notifyAuthResult can record a code
 * and payload. Each way out goes through processExit, which builds the callback from those fields
 * and finishes.
 */
package cn.obnotra.iov.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import butterknife.OnClick;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.url.BaseAppServerUrl;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.net.URLDecoder;

public class AuthActivity extends CommonWebViewActivity {

    public static final int AUTH_SUCCESS = 0;
    public static final int AUTH_CANCEL = 1;
    public static final int AUTH_FAIULRE = 2;

    private String h5_url;
    private String return_url;

    /**
     * Until the page calls notifyAuthResult, leaving reports AUTH_CANCEL with an empty JSON
     * object, so closing early reads as a cancel.
     */
    private int resultcode = AUTH_CANCEL;
    private String result = "{}";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            h5_url = URLDecoder.decode(getIntent().getData().getQueryParameter("h5_url"), "UTF-8");
            // only a page on the app's own auth host is opened, as it gets the JavaScript bridge below
            if (!Uri.parse(BaseAppServerUrl.hostAuthList).getHost().equals(Uri.parse(h5_url).getHost())) {
                h5_url = null;
            }
            IntentExtra.setWebViewUrl(getIntent(), h5_url);

            CommonWebviewHeaderController cc = new CommonWebviewHeaderController();
            cc.isNeedCloseBtn = true;
            cc.shouldDisplayTitle = true;
            IntentExtra.setHeaderController(getIntent(), cc);

            this.return_url = URLDecoder.decode(getIntent().getData().getQueryParameter("return_url"), "UTF-8");
        } catch (Exception ex) {
            Log.e("sdk", "参数传递出错:" + ex.getMessage());
            finish();
        }

        PeldenoStatsCommonAgent.onEvent(this, "19990001", "4");

        if (TextUtils.isEmpty(h5_url) || TextUtils.isEmpty(return_url)) {
            Log.e("sdk", "参数传递出错, h5_url, return_url不能为空");
            finish();
        }

        super.onCreate(savedInstanceState);

        // The page reaches notifyAuthResult through the name JavaScriptInterface.
        mWebView.addJavascriptInterface(this, "JavaScriptInterface");

        // Without a logged-in account, the caller is sent AUTH_FAIULRE at once and the page
        // closes.
        if (!AppHelper.getInstance().existLoggedInAccount()) {
            resultcode = AUTH_FAIULRE;
            processExit();
        }
    }

    @Override
    protected void onBackBtnClick() {
        // Back steps through the page's history first, and it only exits and reports once no
        // history is left.
        boolean canGoBack = mWebViewController.goBack();
        if (!canGoBack) {
            processExit();
        }
    }

    public String getReturnUrl() {
        return return_url;
    }

    /**
     * The package of the app that opened this page, or null when none did (a web page's link).
     */
    public String getCallerPackage() {
        Uri caller = ActivityCompat.getReferrer(this);
        return caller != null && "android-app".equals(caller.getScheme()) ? caller.getHost() : null;
    }

    @JavascriptInterface
    public void notifyAuthResult(int resultcode, String result) {
        this.resultcode = resultcode;
        this.result = result;
    }

    @OnClick(R.id.header_left_sub_title)
    void headCloceClick() {
        processExit();
    }

    private void processExit() {
        // For any code other than AUTH_FAIULRE, success included, the page's peldenoCancelAuth
        // function runs before leaving.
        if (resultcode != AUTH_FAIULRE) {
            if (mWebView != null) {
                mWebView.loadUrl("javascript:peldenoCancelAuth();");
            }
        }

        try {
            Intent it = new Intent("android.intent.action.VIEW");
            it.setData(Uri.parse(return_url + "resultcode=" + resultcode + "&result=" + result));
            // the result goes back only to the app that opened this page
            it.setPackage(getCallerPackage());
            startActivity(it);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Log.e("sdk", "回调的app已经不存在");
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("sdk", "回调出错: " + ex.getMessage());
        }

        // This runs even when the callback could not be started, so the page closes either way.
        finish();
    }

    @Override
    public void onBackPressed() {
        processExit();
    }
}
