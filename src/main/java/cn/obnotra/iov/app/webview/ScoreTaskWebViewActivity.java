/*
 * A web view screen that reloads its start page every time the activity restarts.
 */
package cn.obnotra.iov.app.webview;

public class ScoreTaskWebViewActivity extends CommonWebViewActivity {
    @Override
    protected void onRestart() {
        super.onRestart();
        mWebViewController.loadStartPage();
    }
}
