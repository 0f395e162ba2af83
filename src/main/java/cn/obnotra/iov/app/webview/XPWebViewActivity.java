/*
 * Shows an H5 app in a WebView, using app details read from the launch intent. HTML saved earlier
 * on disk is shown at once if present, and a download for fresh HTML is started in every case. The
 * isLoadUrl flag is shared by onCreate and the download callbacks: once a page is shown, later
 * download failures still end in the success state. ViewTipModule switches between loading,
 * success and fail views, and its retry re-runs the download; WebViewController loads the HTML,
 * reports titles and page stats, and handles back navigation and activity results. Stats events go
 * out on create, on later resumes and on destroy.
 */
package cn.obnotra.iov.app.webview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.config.Configs;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.DownloadXPDataTask;
import cn.obnotra.iov.app.webview.data.OfflineH5AppData;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.io.File;

/**
 * 在线H5应用(XP应用)
 */
public class XPWebViewActivity extends BaseActivity {

    @InjectView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.loading)
    ProgressBar mProgressBar;
    @InjectView(R.id.load_web_wv)
    WebView mWebView;

    private ViewTipModule mTipModule;
    private WebViewController mWebViewController;
    private boolean isLoadUrl = false;//WebView 是否成功加载URL
    /**
     * Kept so onResume and onDestroy can send their events with the same app id used in onCreate.
     */
    String appid;//用于埋点

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_act);
        bindHeaderView();//先绑定header
        // Must follow setContentView, because the views are looked up by id in the layout just
        // set; mMainLayout and mWebView are passed on right below.
        ButterKnife.inject(this);
        setLeftTitle();

        // xpData is used straight away, so the intent must carry the XP data; its fields build the
        // file name, drive the download and tag the stats.
        final OfflineH5AppData xpData = IntentExtra.getXPData(getIntent());
        Log.d(tag, "[H5传递参数]" + xpData.toString());
        appid = xpData.appid;

        // Retry shows the loading view and downloads again with the same download_url, appid and
        // cid.
        mTipModule = new ViewTipModule(mActivity, mMainLayout, mWebView,
                    new ViewTipModule.Callback() {
                @Override
                public void getData() {
                    mTipModule.showLodingState();
                    getXPData(xpData.download_url, xpData.appid, xpData.cid);
                }
            });
        mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView,
                    mWebView, mProgressBar, "", new WebViewController.WebViewCallback() {
                        @Override
                        public void onTitleUpdate(String title) {
                            setHeaderTitle(title);
                        }

                        @Override
                        public void onPageStarted(String url) {
                        }

                        @Override
                        public void onStatsPage(String url) {
                            PeldenoStatsCommonAgent.onH5PageEvnet(XPWebViewActivity.this, "19990010", url, "2");
                        }
                    });

        //读历史数据并加载URL
        String fileName = Configs.createXPFileName(xpData.appid, xpData.cid);
        // Reads the saved page as UTF-8 from the offline H5 folder, under a name built from appid
        // and cid; a null or empty result leaves the page unshown.
        String data = FileUtils.readString(Configs.getOfflineH5Path() + File.separator + fileName, "UTF-8");
        Log.d(tag, "[history data]\n" + data);
        if (!TextUtils.isEmpty(data)) {
            isLoadUrl = true;
            mWebViewController.loadStartPage(data);
            mTipModule.showSuccessState();
        }
        // Runs even when saved HTML was shown; in that case the downloaded HTML does not replace
        // the page, and only the success state is set.
        getXPData(xpData.download_url, xpData.appid, xpData.cid);
        PeldenoStatsCommonAgent.onEvent(this, "19990012", xpData.appid);
    }

    /**
     * Once a page is loaded, every outcome shows success. Otherwise a non-empty result.html is
     * loaded, while an empty result or a failure shows fail code 1001 and an error shows 1002.
     */
    private void getXPData(String url, String appId, String cid) {
        CommonDataWebService.getInstance().downloadXPData(url, appId, cid, new MyAppServerGetTaskCallback<DownloadXPDataTask.QueryParams, DownloadXPDataTask.ResJO>() {
            @Override
            public void onSuccess(DownloadXPDataTask.QueryParams queryParams, Void aVoid, DownloadXPDataTask.ResJO resJO) {
                // Example: no saved file, so isLoadUrl is false, and the response has html. The
                // else branch loads it and sets the flag, so a failing retry afterwards still
                // shows success.
                if (resJO.result == null || TextUtils.isEmpty(resJO.result.html)) {
                    if (isLoadUrl) {
                        mTipModule.showSuccessState();
                    } else {
                        mTipModule.showFailState("1001");
                    }
                } else {
                    if (isLoadUrl) {
                        mTipModule.showSuccessState();
                    } else {
                        isLoadUrl = true;
                        mWebViewController.loadStartPage(resJO.result.html);
                        mTipModule.showSuccessState();
                    }
                }
            }

            @Override
            public void onFailure(DownloadXPDataTask.QueryParams queryParams, Void aVoid, DownloadXPDataTask.ResJO resJO) {
                if (isLoadUrl) {
                    mTipModule.showSuccessState();
                } else {
                    mTipModule.showFailState("1001");
                }
            }

            @Override
            public void onError(Throwable error) {
                if (isLoadUrl) {
                    mTipModule.showSuccessState();
                } else {
                    mTipModule.showFailState("1002");
                }
            }
        });
    }

    @Override
    protected void onBackBtnClick() {
        // getAppConnectionInfo runs first and goBack 500 ms later. When the WebView has no page to
        // go back to, the activity finishes.
        mWebViewController.getAppConnectionInfo();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean canGoBack = mWebViewController.goBack();
                if (!canGoBack) {
                    finish();
                }
            }
        }, 500);
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same delayed path as the header back button.
        onBackBtnClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The controller gets each result after the base class has handled it.
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // The flag is read before super.onResume() runs, so it is seen as it stood on entry.
        if (!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.onEvent(this, "19990014", appid);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        PeldenoStatsCommonAgent.onEvent(this, "19990013", appid);
        super.onDestroy();
    }

    @Override
    public boolean isStatsPage() {
        return false;
    }

    @Override
    public PageInfo getPageInfo() {
        return super.getPageInfo();
    }
}
