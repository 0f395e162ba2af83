/*
 * Shows a car-condition report in a web view and hands a quote of it back to the calling screen.
 * onCreate reads the car id from the intent and requests the condition from DiscoveryWebService.
 * On success, the returned status decides between loading the report page with a header action and
 * showing an alert that closes the screen. Both the header action (quoteAll) and an in-page app
 * call build a CommentQuoteData and pass it to getQuote, which sets it as the RESULT_OK data and
 * finishes. status, mDes and mUrl are filled only by that response, so quoteAll depends on the
 * request having completed.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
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
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QuoteCarConditionTask;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.app.webview.appcall.AppCallProcesser;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

public class QuoteCarConditionWebViewActivity extends BaseActivity {
    @InjectView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.web_text)
    TextView mTextView;
    @InjectView(R.id.loading)
    ProgressBar mProgressBar;
    @InjectView(R.id.load_web_wv)
    WebView mWebView;


    private String mCid;

    private String mLoadUrl;
    private WebViewController mWebViewController;
    /**
     * Status code from the server result, compared against the three constants below. It stays
     * null until a non-null result arrives.
     */
    private String status;
    public static final String NO_PROBLEM = "1";
    public static final String CONDITION_FAILE = "2";
    public static final String HAVE_PROBLEM = "3";
    /**
     * Quote description and link, taken from refdes and refurl in the response and copied into
     * every quote that quoteAll builds.
     */
    private String mDes;
    private String mUrl;
    private String mFailStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quote_car_condition_web);

        bindHeaderView();
        // Runs after setContentView so the injected views can be found in the inflated layout.
        ButterKnife.inject(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.vehicle_condition));
        // getData must run before getCarCondition because the request is keyed by mCid.
        getData();
        getCarCondition();

    }

    @Override
    public boolean isStatsPage() {
        return false;
    }

    /**
     * 引用所有车况
     */
    @OnClick(R.id.header_right_title)
    void quoteAll() {
        CommentQuoteData quoteData = new CommentQuoteData();
        quoteData.des = mDes;
        quoteData.data.url = mUrl;
        // A snapshot image is attached only when a report page was loaded, which is status
        // NO_PROBLEM or HAVE_PROBLEM. With any other status, including null before the response,
        // the quote carries only des and url.
        if (NO_PROBLEM.equals(status) || HAVE_PROBLEM.equals(status)) {
            // mMainLayout's width is passed for both size arguments of the capture.
            Bitmap bitmap = ViewUtils.getBitmapFromView(mMainLayout, mMainLayout.getWidth(), mMainLayout.getWidth());
            boolean isSuccuss = ImageUtils.saveQuoteImageTempFilePath(mActivity, bitmap);
            // If saving the image fails, img stays unset and the quote is still returned without
            // it.
            if (isSuccuss) {
                quoteData.img = ImageUtils.getQuoteImageTempFilePath(mActivity);
            }
        }


        getQuote(quoteData);
    }

    private void getData() {
        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
    }

    /**
     * 完成车况检测 Refer
     */
    private void getCarCondition() {
        // A new BlockDialog is kept in the inherited mBlockDialog so that each callback below can
        // dismiss it.
        mBlockDialog = new BlockDialog(mActivity);
        QuoteCarConditionTask.Data data = new QuoteCarConditionTask.Data();
        data.cid = mCid;

        mBlockDialog.show();
        DiscoveryWebService.getInstance().getQuoteCarCondition(true,
                mCid, data, new MyAppServerTaskCallback<QuoteCarConditionTask.QueryParams, QuoteCarConditionTask.BodyJO, QuoteCarConditionTask.ResJO>() {
                    @Override
                    public boolean acceptResp() {
                        // Reports false once the activity is destroyed, which ties delivery of
                        // this response to the activity still being alive.
                        return !isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(QuoteCarConditionTask.QueryParams queryParams, QuoteCarConditionTask.BodyJO bodyJO, QuoteCarConditionTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // With a null result, status stays unset and no page is loaded. quoteAll
                        // would then return a quote with no des, url or image.
                        if (resJO.result != null) {
                            status = resJO.result.status;
                            if (NO_PROBLEM.equals(status)) {
                                mLoadUrl = resJO.result.viewurl;
                                loadStartURL();

                                // The first status (NO_PROBLEM) loads the report and labels the
                                // header action "引用".
                                setRightTitle("引用");
                            } else if (CONDITION_FAILE.equals(status)) {
                                // With CONDITION_FAILE, no page is loaded. The server's failmsg is
                                // shown, and confirming it finishes the screen without setting a
                                // result.
                                mFailStr = resJO.result.failmsg;

                                DialogUtils.showAlertDialog(mActivity, "提示", mFailStr, "确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mActivity.finish();
                                    }
                                });
                            } else {
                                // Any other status, HAVE_PROBLEM or an unlisted code, also loads
                                // the report but labels the action "全部引用".
                                mLoadUrl = resJO.result.viewurl;
                                loadStartURL();
                                setRightTitle("全部引用");
                            }
                            // refdes and refurl are stored for every status, including the failure
                            // branch.
                            mDes = resJO.result.refdes;
                            mUrl = resJO.result.refurl;
                        }
                    }

                    @Override
                    public void onFailure(QuoteCarConditionTask.QueryParams queryParams, QuoteCarConditionTask.BodyJO bodyJO, QuoteCarConditionTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // Only the server message is logged. Nothing is shown to the user, and no
                        // page is loaded.
                        Log.e("onFailure", resJO.getMsg());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        Log.e("onError", "onError");
                    }
                });
    }

    /**
     * h5页面加载开始URL，地址由服务器返回
     */
    private void loadStartURL() {
        // The controller receives the layout, the web view (passed twice), the progress bar and
        // the server URL. Its callbacks here only report in-page page views to stats.
        mWebViewController = new WebViewController(mActivity, mMainLayout,
                mWebView, mWebView,
                mProgressBar, mLoadUrl,
                new WebViewController.WebViewCallback() {
                    @Override
                    public void onTitleUpdate(String documentTitle) {

                    }

                    @Override
                    public void onPageStarted(String startUrl) {

                    }

                    @Override
                    public void onStatsPage(String pageUrl) {
                        PeldenoStatsCommonAgent.onH5PageEvnet(QuoteCarConditionWebViewActivity.this,
                                "19990010", pageUrl, "2");
                    }

                });
        // The start page is recorded with type "1", while pages reported later through onStatsPage
        // use "2".
        PeldenoStatsCommonAgent.onH5PageEvnet(QuoteCarConditionWebViewActivity.this,
                "19990010", mLoadUrl, "1");

        mWebViewController.loadStartPage();

        // app call functions
        mWebViewController.addAppCallProcessers("get-topic-car-condition-item-ref", new AppCallProcesser() {
            @Override
            public void process(Uri appCallUri) {
                // Absent query parameters arrive as null and are passed through as they are.
                String url = appCallUri.getQueryParameter("url");
                String des = appCallUri.getQueryParameter("des");
                CommentQuoteData quoteData = new CommentQuoteData();
                quoteData.des = des;
                quoteData.data.url = url;
                getQuote(quoteData);
            }
        });
    }

    /**
     * Shared by quoteAll and the app-call processor. The caller reads the CommentQuoteData from
     * the "data" extra of a RESULT_OK result.
     */
    public void getQuote(CommentQuoteData quoteData) {
        Intent intent = new Intent();
        intent.putExtra("data", quoteData);
        setResult(RESULT_OK, intent);
        mActivity.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the controller so the web page can receive them.
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // isFirstTimeEnterResume from BaseActivity skips the first resume, so event 19990009 is
        // sent only when the user returns to this screen.
        if (!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.onH5PageEvnet(QuoteCarConditionWebViewActivity.this,
                    "19990009", mWebViewController);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Event 19990011 is sent before super.onDestroy, while the controller is still in use.
        PeldenoStatsCommonAgent.onH5PageEvnet(QuoteCarConditionWebViewActivity.this,
                "19990011", mWebViewController);
        super.onDestroy();
    }
}
