/*
 * Hosts a web page in a WebView driven by a WebViewController, which onCreate builds from the
 * start URL, car id and header options in the launching Intent. The activity is the controller's
 * callback: it turns title updates into the header title and reports later pages to the statistics
 * agent. Back navigation first steps through the controller's history and finishes the activity
 * only when there is none. When the Intent asks for it, a header quote button snapshots the layout
 * to an image and returns it to the caller as the activity result. Lifecycle methods also send
 * page and timed statistics events.
 */
package cn.obnotra.iov.app.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.io.Serializable;

public class CommonWebViewActivity extends BaseActivity implements WebViewController.WebViewCallback {

    @InjectView(R.id.webview_layout)
    RelativeLayout mMainLayout;

    @InjectView(R.id.load_web_wv)
    protected WebView mWebView;
    @InjectView(R.id.loading)
    ProgressBar mProgressBar;

    @InjectView(R.id.header_left_sub_title)
    TextView mHeaderLeftSubTitle;
    @InjectView(R.id.header_center_title)
    TextView mHeaderCenterTitle;
    private boolean isSave;

    /**
     * Set in onCreate and protected so subclasses can reuse it. The lifecycle, back and result
     * callbacks all assume it is already non-null.
     */
    protected WebViewController mWebViewController;
    /**
     * True hides the quote button. It is read with a default of true, so a caller must pass false
     * to get the button.
     */
    private boolean isHeaderRightNotQuote = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_act);
        bindHeaderView();
        // Injection has to follow setContentView, because the finder looks the ids up in the
        // inflated layout; the view fields are null until this line.
        ButterKnife.inject(this);
        Intent intent = getIntent();
        isHeaderRightNotQuote = IntentExtra.getIsShowBtn(intent, true);
        String startUrl = IntentExtra.getWebViewUrl(intent);
        String carId = IntentExtra.getCarId(intent);
        // When no header controller is passed, the defaults show both the title and the close
        // button.
        CommonWebviewHeaderController headerController = IntentExtra.getHeaderController(intent);
        if (headerController == null) {
            headerController = new CommonWebviewHeaderController();
        }
        setLeftTitle();
        if (headerController.shouldDisplayTitle) {
            ViewUtils.visible(mHeaderCenterTitle);
        } else {
            ViewUtils.invisible(mHeaderCenterTitle);
        }

        if (headerController.isNeedCloseBtn) {
            mHeaderLeftSubTitle.setText(getString(R.string.close));
        } else {
            ViewUtils.gone(mHeaderLeftSubTitle);
        }


        if (!isHeaderRightNotQuote) {
            setRightTitle(getString(R.string.quote));
        }

        mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView, mWebView, mProgressBar, startUrl, this);
        // Hook for subclasses to configure the controller before the car id is set and the start
        // page loads; the base version does nothing.
        initWebViewController(mWebViewController);

        mWebViewController.setCarId(carId);
        mWebViewController.loadStartPage();
        // The start URL is reported with a last argument of "1", while pages the controller
        // reports later through onStatsPage use "2".
        PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990010", startUrl, "1");

    }

    protected void initWebViewController(WebViewController webViewController) {

    }


    @Override
    protected void onBackBtnClick() {
        // goBack reports whether there was web history to step back through; with none, the back
        // action closes the activity.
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

    @OnClick(R.id.header_left_sub_title)
    void headCloceClick() {
        finish();
    }

    @OnClick(R.id.header_right_title)
    void quote() {
        Bitmap bitmap = ViewUtils.getBitmapFromView(mMainLayout, mMainLayout.getWidth(), mMainLayout.getWidth());
        isSave = ImageUtils.saveQuoteImageTempFilePath(mActivity, bitmap);
        CommentQuoteData quoteData = new CommentQuoteData();
        // If saving the snapshot fails, the result still carries a CommentQuoteData, just without
        // an img path.
        if (isSave) {
            quoteData.img = ImageUtils.getQuoteImageTempFilePath(mActivity);
        }
        Intent intent = new Intent();
        intent.putExtra("quoteData", quoteData);
        setResult(RESULT_OK, intent);
        // setResult has to come before finish so the caller receives RESULT_OK with the quoteData
        // extra.
        mActivity.finish();
    }

    @Override
    public void onTitleUpdate(String title) {
        setHeaderTitle(title);
    }

    @Override
    public void onPageStarted(String url) {
    }

    @Override
    public void onStatsPage(String url) {
        PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990010", url, "2");
    }

    @Override
    public boolean isStatsPage() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the controller after the base class has handled it.
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // The resume event is sent only when the base class flag isFirstTimeEnterResume is false.
        if (!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990009", mWebViewController);
        }
        super.onResume();
        // A timed event starts here and ends in onStop, keyed by the page title; a title with no
        // mapped id records nothing.
        String eventId = getEventId();
        if (!TextUtils.isEmpty(eventId)) {
            PeldenoStatsCommonAgent.onStartTimeEvent(eventId);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        String eventId = getEventId();
        if (!TextUtils.isEmpty(eventId)) {
            PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, eventId);
        }
    }

    @Override
    protected void onDestroy() {
        PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990011", mWebViewController);
        super.onDestroy();
    }


    /**
     * Maps the page title to a timed event id. Only one title is mapped, so an empty title or any
     * other title yields null.
     */
    private String getEventId() {
        String eventId = null;
        String title = getPageInfo().getTitle();
        if (!TextUtils.isEmpty(title)) {
            switch (title) {
                case "更多话题":
                    eventId = "220202";
                    break;
            }
        }
        return eventId;
    }


    /**
     * Serializable so it can travel as an Intent extra. Both flags default to true, matching the
     * fallback used when none is passed.
     */
    public static class CommonWebviewHeaderController implements Serializable {
        public boolean isNeedCloseBtn = true;
        public boolean shouldDisplayTitle = true;
    }
}
