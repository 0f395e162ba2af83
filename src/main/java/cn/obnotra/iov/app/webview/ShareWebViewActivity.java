/*
 * Shows a web page from the launching Intent with a share button in the header. onCreate sets up
 * the header and calls loadPage, which builds a WebViewController whose inline callback updates
 * the title and reports pages, then loads the start URL. The share button builds either a news
 * card message from Intent extras or a link message from the page currently shown, then opens the
 * share platform dialog with it. Back steps through web history before closing, and resume and
 * destroy send statistics events.
 */
package cn.obnotra.iov.app.webview;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.share.data.SendLinkMsg;
import cn.obnotra.iov.app.share.data.SendNewsCardMessage;
import cn.obnotra.iov.app.share.listener.WebViewShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

public class ShareWebViewActivity extends BaseActivity {
    @InjectView(R.id.header_left_sub_title)
    TextView closeTxv;
    @InjectView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.load_web_wv)
    WebView mWebView;
    @InjectView(R.id.loading)
    ProgressBar mProgressBar;
    /**
     * Built in loadPage during onCreate; the resume, back and activity-result handlers all rely on
     * it being set.
     */
    private WebViewController mWebViewController;
    private String startUrl;
    /**
     * Only NEWS selects the news card path; any other value, null included, shares the current
     * link.
     */
    private ShareType mShareType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_act);
        bindHeaderView();
        // Has to follow setContentView so the ids resolve in the inflated layout.
        ButterKnife.inject(this);
        setLeftTitle();
        setRightIcon(R.drawable.head_share_btn);
        Intent intent = getIntent();
        startUrl = IntentExtra.getWebViewUrl(intent);
        mShareType = IntentExtra.getWebViewShareType(getIntent());
        closeTxv.setText("关闭");
        loadPage();
    }

    @Override
    protected void onResume() {
        // The resume event is sent only when the base class flag isFirstTimeEnterResume is false.
        if (!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990009", mWebViewController);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990011", mWebViewController);
        super.onDestroy();
    }

    private void loadPage() {
        mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView, mWebView, mProgressBar, startUrl,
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
                        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", url, "2");
                    }
                });
        mWebViewController.loadStartPage();

        // The start URL is reported with "1", while pages the controller reports later through
        // onStatsPage use "2".
        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", startUrl, "1");
    }

    @OnClick(R.id.header_right_icon)
    void share() {
        WebViewShareListener listener;
        // The news path always shares the start URL, with title, summary and card taken from
        // Intent extras, no matter where the page has navigated since.
        if (mShareType == ShareType.NEWS) {
            MessageBody.NewsCard newsCard = IntentExtra.getNewsCardObj(getIntent());
            String title = IntentExtra.getTitle(getIntent());
            String summary = IntentExtra.getContent(getIntent());
            SendNewsCardMessage mNewsCardMessage = new SendNewsCardMessage(title, summary, startUrl, newsCard);
            listener = new WebViewShareListener(mActivity, mNewsCardMessage);

            ShareUtils.showSharePlatformDialog(mActivity, 203, listener, null, null);
        } else {
            // The link path shares the page currently shown; if either the title or the URL is
            // null, the click does nothing.
            String title = mWebViewController.getTitle();
            String url = mWebViewController.getCurrentUrl();
            if (title != null && url != null) {
                SendLinkMsg mSendLinkMsg = new SendLinkMsg(title, url, ShareUtils.ShareType.MSG_LINK);
                listener = new WebViewShareListener(mActivity, mSendLinkMsg);
                ShareUtils.showSharePlatformDialog(mActivity, 203, listener, null, null);
            }
        }
    }

    @OnClick(R.id.header_left_sub_title)
    void headCloceClick() {
        finish();
    }

    @Override
    protected void onBackBtnClick() {
        // goBack reports whether there was web history; with none, the activity finishes.
        boolean canGoBack = mWebViewController.goBack();
        if (!canGoBack) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // System back goes through the same history-first path as the header back button.
        onBackBtnClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the controller after the base class has handled it.
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isStatsPage() {
        return false;
    }

    public enum ShareType {
        LINK,
        NEWS
    }
}
