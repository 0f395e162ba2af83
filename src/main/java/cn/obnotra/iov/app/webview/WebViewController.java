/*
 * Drives an Android WebView that hosts H5 pages and turns requests from those pages into native
 * actions. The constructor builds the tip view, the JSBridge, the table of appcall handlers, the
 * WebView settings and clients, and a single-thread executor. Each navigation passes through
 * shouldOverrideUrlLoading into interceptUrlLoading, which sends Ktrar links, appcall hosts, tel
 * numbers and other schemes to native code and lets http and https load with refreshed cookies.
 * Bridge API calls store their params in mStartParams and post messages to mHandler, which starts
 * activities or runs FTP and HTTP work. Results come back through onActivityResult or library
 * callbacks and reach the page through setAPICallback.
 */
package cn.obnotra.iov.app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.albumpicker.AlbumPickerActivity;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.config.Configs;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.discovery.topic.QuoteCarConditionWebViewActivity;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.publics.PublicUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.ui.AsyncProcessListener;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ftp.FTPBaseResponse;
import cn.obnotra.iov.app.util.ftp.FTPConnect;
import cn.obnotra.iov.app.util.ftp.FTPListFilesResponse;
import cn.obnotra.iov.app.util.ftp.FTPParam;
import cn.obnotra.iov.app.util.ftp.FileBean;
import cn.obnotra.iov.app.util.ftp.QueueInputStream;
import cn.obnotra.iov.app.util.ftp.ResultCallBack;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.appcall.AppCallProcesser;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.app.webview.jsbridge.JSBridge;
import cn.obnotra.iov.app.webview.jsbridge.JSBridgeCallback;
import cn.obnotra.iov.app.webview.jsbridge.JSBridgeListener;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;

import com.google.zxing.client.android.CaptureCodeActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewController {

    /**
     * app api MESSAGE_ID
     */
    private static final int MESSAGE_FTP_SAVEFILE = 101;
    /**
     * Together with the 2xx codes below, these are what values for mHandler. They share the switch
     * with the literal request codes 1001, 2031 and 9001, so any new code must not reuse those
     * numbers.
     */
    private static final int MESSAGE_FTP_LISTFILES = 102;

    /**
     * processTestApiCall posts these instead of doing the work itself, so closing, retitling and
     * downloading all happen later inside handleMessage.
     */
    private static final int MESSAGE_APP_CLOSE = 201;
    private static final int MESSAGE_APP_SETTITLE = 202;
    private static final int MESSAGE_APP_SAVEFILE = 203;

    private WebView mWebView;
    private String mStartUrl;
    /**
     * Public, and rewritten in onPageStarted whenever a load begins with a different URL, so it
     * follows the page the WebView is currently loading.
     */
    public String mUrl;
    private JSBridge jsBridge;
    /**
     * Holds the params of the most recent AppAPI or AppFTP call. Every reply sent through
     * setAPICallback is paired with whatever this holds at that moment, so a second call made
     * before the first one answers replaces the first call's params.
     */
    private JSONObject mStartParams;
    //活动
    private Activity mActivity;
    private ViewGroup mMainLayout;
    private View mDataLayout;
    //进度条
    private ProgressBar mProgressBar;
    /**
     * Sent with every load made through loadUrl. Entries are only added or overwritten and never
     * removed, so the same four keys are refreshed on each load.
     */
    private final Map<String, String> mAdditionalHttpHeaders = new HashMap<>();

    private WebViewOverrideUrlCallback mOverrideUrlCallback;
    /**
     * Set from the back parameter of an addcar appcall. It is loaded and then cleared only when
     * request 2010 returns RESULT_OK.
     */
    private String mAddCarBackUrl;
    /**
     * Passed to the SSO cookie refresh on every load, both through loadUrl and through
     * shouldOverrideUrlLoading.
     */
    public String mCarId;
    private ViewTipModule mViewTipModule;

    private WebViewCallback mWebViewCallback;

    private BlockDialog mBlockDialog;
    //loading状态
    private boolean mIsCurrentPageloading = true;

    /**
     * Filled from the page's app_connection.backurl after each page finishes and cleared in
     * onPageStarted. goBack uses it before the history delta and before WebView history.
     */
    private String mGoBackUrl;   // 点击上一页标签,上一页url
    /**
     * Holds only the whole-number strings produced by toHistoryDelta, or null. goBack uses it as
     * the argument of window.history.go.
     */
    private String mHistoryGoDelta; //h5页面的回退次数
    /**
     * Set by both loadStartPage overloads and cleared by the first onPageFinished that sees no
     * error. Clearing WebView history at that point makes the start page the oldest entry.
     */
    private boolean isLoadStartUrl;//是否加载的是起始页面

    /**
     * Keyed by the host of an appcall URL. initAppCallProcessers fills the built-in keys, and
     * addAppCallProcessers can add entries or replace built-in ones.
     */
    private final Map<String, AppCallProcesser> mAppCallProcessers = new HashMap<>();

    /**
     * The only worker thread used for ftp URLs intercepted by shouldInterceptRequest, so FTP
     * fetches run one after another in request order.
     */
    private ExecutorService executorService;

    /**
     * Nothing is loaded here. Callers start loading with one of the loadStartPage overloads once
     * the controller is built.
     */
    public WebViewController(Activity act, ViewGroup mainLayout, View dataLayot, WebView webView, ProgressBar progressBar, String startUrl,
                             WebViewCallback callback) {
        mActivity = act;
        mMainLayout = mainLayout;
        mDataLayout = dataLayot;
        mWebView = webView;
        mProgressBar = progressBar;
        mStartUrl = startUrl;

        mWebViewCallback = callback;

        // A single dialog is shared by all image uploads. uploadImage shows it, and every upload
        // outcome dismisses it.
        mBlockDialog = new BlockDialog(mActivity, "上传中...");
        initViewTip();
        initJsBridge();
        initAppCallProcessers();
        setupWebView(mWebView);
        // Created last. Nothing in the constructor uses it; only ftp request interception does.
        executorService = Executors.newSingleThreadExecutor();


    }

    /**
     * The callback sees every URL that reaches shouldOverrideUrlLoading before interception is
     * decided, including appcall, tel and Ktrar URLs that never load.
     */
    public void setOverrideUrlCallback(WebViewOverrideUrlCallback callback) {
        mOverrideUrlCallback = callback;
    }

    /**
     * The tip view's retry callback reloads whatever URL the WebView currently reports. It first
     * resets mIsCurrentPageloading so that onPageFinished can show the page title instead of the
     * failure tip again.
     */
    private void initViewTip() {
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, false, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                mIsCurrentPageloading = true;
                loadUrl(mWebView.getUrl());
            }
        });
        // The module starts in the success state so the data layout is visible until a load begins
        // or fails.
        mViewTipModule.showSuccessState();
    }

    /**
     * Bridge calls are dispatched by service name. PeldenoStats forwards events to statistics,
     * AppAPI and AppFTP hand off to their processors, and every other name returns null. Only the
     * AppAPI branch returns a processor's value, and processTestApiCall always returns null, so
     * all results reach the page later through setAPICallback.
     */
    private void initJsBridge() {
        jsBridge = new JSBridge(mWebView, new JSBridgeListener() {

            @Override
            public JSONObject onApiCall(String serviceName, String apiName, JSONObject params) {
                if (serviceName == null) {
                    return null;
                }

                switch (serviceName) {

                    case "PeldenoStats":
                        // APP统计
                        if ("onEvent".equals(apiName)) {
                            try {
                                // A missing eventId makes getString throw. The exception is
                                // swallowed, so the event is dropped with no reply.
                                StatisticsUtils.onEvent(mActivity, params.getString("eventId"));
                            } catch (JSONException ignored) {

                            }

                        } else if ("onAppEvent".equals(apiName)) {
                            try {
                                String eventId = params.getString("eventId");
                                // optJSONArray gives null when params is absent or is not an
                                // array, and that case falls into the branch that sends the event
                                // without arguments.
                                JSONArray paramJsonArray = params.optJSONArray("params");

                                if (paramJsonArray == null || paramJsonArray.length() == 0) {
                                    PeldenoStatsCommonAgent.onEvent(mActivity, eventId);
                                } else {
                                    // optString turns every element into text. For example, params
                                    // ["a", 2] becomes the string array {"a", "2"}.
                                    List<String> paramStrList = new ArrayList<>();
                                    for (int i = 0; i < paramJsonArray.length(); i++) {
                                        paramStrList.add(paramJsonArray.optString(i));
                                    }
                                    PeldenoStatsCommonAgent.onEvent(mActivity, eventId, paramStrList.toArray(new String[0]));
                                }
                            } catch (JSONException ignored) {

                            }

                        }
                        break;

                    case "AppAPI": {
                        return processTestApiCall(apiName, params);
                    }

                    case "AppFTP": {
                        processFTPApiCall(apiName, params);
                        break;
                    }

                    default:
                        break;
                }

                return null;
            }

            @Override
            public void onEvent(String serviceName, String apiName, JSONObject params, JSBridgeCallback callback) {

            }
        });
    }

    private void initAppCallProcessers() {

        mAppCallProcessers.put("telephone", new AppCallProcesser() {
            @Override
            public void process(Uri appCallUri) {
                if (appCallUri != null) {
                    String telephoneStr = appCallUri.getQueryParameter("target");
                    dailInWebView(telephoneStr);
                }
            }
        });

        mAppCallProcessers.put("photos", new AppCallProcesser() {
            @Override
            public void process(Uri appCallUri) {
                if (appCallUri != null) {
                    String urls = appCallUri.getQueryParameter("urls");
                    // The cast requires the host activity to be a BaseActivity. Several other
                    // handlers and handleMessage rely on the same cast.
                    ActivityNav.common().startShowPicture(mActivity, urls, ((BaseActivity) mActivity).getPageInfo());
                }
            }
        });

        mAppCallProcessers.put("map", new AppCallProcesser() {
            @Override
            public void process(Uri appCallUri) {
                if (appCallUri != null) {

                    String title = appCallUri.getQueryParameter("title");
                    String lngStr = appCallUri.getQueryParameter("lng");
                    // Double.valueOf throws when lng is missing or not numeric. The exception
                    // leaves process before the map is opened; lat below behaves the same way.
                    double lng = Double.valueOf(lngStr);

                    String latStr = appCallUri.getQueryParameter("lat");
                    double lat = Double.valueOf(latStr);

                    ActivityNav.chat().startMapLocation(mActivity, title,
                            lat, lng, 18, ((BaseActivity) mActivity).getPageInfo());
                }
            }
        });

        mAppCallProcessers.put("mapnav", new AppCallProcesser() {
            @Override
            public void process(Uri appCallUri) {
                if (appCallUri != null) {
                    // 初始化百度地图
                    PeldenoMapNavigation.iniMapEngine(mActivity);

                    String lngStr = appCallUri.getQueryParameter("endlng");
                    double lng = Double.valueOf(lngStr);

                    String latStr = appCallUri.getQueryParameter("endlat");
                    double lat = Double.valueOf(latStr);

                    PeldenoMapLatLng targetPoint = new PeldenoMapLatLng(lat, lng);
                    // The start point is the last stored device location. Navigation starts only
                    // when a stored location exists.
                    PeldenoMapLatLng devicePoint = SharedPreferencesUtils.getLastLoc(mActivity);
                    if (devicePoint != null && targetPoint != null)
                        PeldenoMapNavigation.startBaiduNavi(mActivity, devicePoint, targetPoint);
                }
            }
        });

        mAppCallProcessers.put("chat", new AppCallProcesser() {
            @Override
            public void process(Uri appCallUri) {
                if (appCallUri != null) {

                    String groupId = appCallUri.getQueryParameter("group");
                    String groupType = appCallUri.getQueryParameter("type");
                    String groupName = appCallUri.getQueryParameter("name");
                    String merchantId = appCallUri.getQueryParameter("merchant");

                    // The chat opens only for a non-empty group. Merchant, type and name are
                    // passed on even when they are null.
                    if (MyTextUtils.isNotEmpty(groupId)) {
                        ActivityNav.chat().startServiceProviderChat(mActivity,
                                merchantId, groupId, groupType, groupName, null);
                    }
                }
            }
        });

        mAppCallProcessers.put("addcar", new AppCallProcesser() {
            @Override
            public void process(Uri appCallUri) {
                if (appCallUri != null) {
                    // The back URL is remembered so onActivityResult can load it after request
                    // 2010 succeeds. Without a back parameter it stays null and nothing reloads.
                    mAddCarBackUrl = appCallUri.getQueryParameter("back");
                    ActivityNav.car().startAddCarForResult(mActivity, 2010,
                            ((BaseActivity) mActivity).getPageInfo());
                }
            }
        });

        mAppCallProcessers.put("dismiss", new AppCallProcesser() {
            @Override
            public void process(Uri appCallUri) {
                if (appCallUri != null && mActivity != null) {
                    mActivity.finish();
                }
            }
        });

        mAppCallProcessers.put("openurl", new AppCallProcesser() {
            @Override
            public void process(Uri appCallUri) {
                if (appCallUri != null) {
                    String openurl = appCallUri.getQueryParameter("url");
                    String topstyle = appCallUri.getQueryParameter("topstyle");
                    PageInfo pageInfo = new PageInfo();
                    CommonWebViewActivity.CommonWebviewHeaderController mHeader = new CommonWebViewActivity.CommonWebviewHeaderController();

                    // Only two topstyle values change the new page: each sets a status colour and
                    // hides the close button. Any other value, or no value, keeps the defaults of
                    // a fresh PageInfo and header.
                    if (topstyle != null) {
                        switch (topstyle) {
                            case "car_detect_deal":
                                pageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                                mHeader.isNeedCloseBtn = false;
                                break;
                            case "car_detect_notice":
                                pageInfo.setStatus(PageInfo.ColorStatus.WARN);
                                mHeader.isNeedCloseBtn = false;
                                break;
                        }
                    }

                    // Inside QuoteCarConditionWebViewActivity the page is started for result with
                    // request 2051. onActivityResult later passes its quoteData to getQuote on
                    // that activity.
                    if (mActivity instanceof QuoteCarConditionWebViewActivity) {
                        ActivityNav.common().startCommonWebView(mActivity, openurl, 2051,
                                pageInfo, mHeader, false);
                    } else {
                        ActivityNav.common().startCommonWebView(mActivity, openurl, pageInfo, mHeader);
                    }

                }
            }
        });

        mAppCallProcessers.put("publicchat", new AppCallProcesser() {
            @Override
            public void process(Uri appCallUri) {
                if (appCallUri != null) {
                    String publicId = appCallUri.getQueryParameter("publicid");
                    // Each call gets its own dialog. The lookup's start and end callbacks show and
                    // dismiss it, independent of mBlockDialog.
                    final BlockDialog blockDialog = new BlockDialog(mActivity);
                    PublicUtils.getPublicDetail(mActivity, publicId, new AsyncProcessListener() {
                        @Override
                        public void onProcessStart() {
                            blockDialog.show();
                        }

                        @Override
                        public void onProcessEnd() {
                            blockDialog.dismiss();
                        }
                    }, null);
                }
            }
        });
    }

    /**
     * Configures the settings, registers CustomJavaScriptInterface, and installs the client and
     * chrome client that drive page state, routing and ftp interception.
     */
    private void setupWebView(final WebView webView) {
        // 设置滚动条
        webView.setVerticalScrollBarEnabled(true);

        WebSettings setting = webView.getSettings();
        setting.setTextZoom(100);//HTML5的WebView的字体大小用TextZoom属性
        setting.setJavaScriptEnabled(true);// 允许JavaScript执行
        setting.setSupportZoom(true);// 支持放大、缩小
        setting.setBuiltInZoomControls(false);// 不显示缩放控件


        // 自适应屏幕
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);// on综合自适应，off列的自适应

        //开启数据库存储
        setting.setDatabaseEnabled(true);
        //DatabasePath
        String dir = mActivity.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        //启用地理定位
        setting.setGeolocationEnabled(true);
        //设置定位的数据库路径
        setting.setGeolocationDatabasePath(dir);
        //启用DOM Storage
        setting.setDomStorageEnabled(true);

        // The name android must match the object called by the scripts in getAppConnectionInfo;
        // renaming one side breaks the back-URL and history-delta hints.
        webView.addJavascriptInterface(new CustomJavaScriptInterface(), "android");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // The listener is told before interception, so it cannot tell whether the URL will
                // load.
                if (mOverrideUrlCallback != null) {
                    mOverrideUrlCallback.onOverrideUrl(url);
                }
                // Returning true stops the WebView from loading the URL. Only URLs that pass
                // through get fresh cookies and a stats callback. Because the WebView performs
                // this load itself, mAdditionalHttpHeaders is not sent on this path, unlike loads
                // made through loadUrl.
                boolean isIntercepted = interceptUrlLoading(url);
                if (!isIntercepted) {
                    // 完成设值 -- 支持
                    KtrCookieUtils.refreshSSOTokenCookie(url, mCarId);
                    // 补全UA参数
                    KtrCookieUtils.refreshUserAgentCookie(url);

                    if (mWebViewCallback != null) {
                        mWebViewCallback.onStatsPage(url);
                    }
                }
                return isIntercepted;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Back hints belong to the page being left. Clearing them here makes goBack fall
                // back to history until the new page's onPageFinished reports fresh values.
                mHistoryGoDelta = null;//主动清空上个页面回退数目
                mGoBackUrl = null;//主动恢复上个页面回退地址
                WebViewController.this.onPageStarted(url);
                // 初始化web view 加载状态
                mViewTipModule.showSuccessState();
                mProgressBar.setVisibility(View.VISIBLE);

                if (!url.equals(mUrl)) {
                    mUrl = url;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 页面加载完成，监听 标签点击 事件。
                getAppConnectionInfo();
                mProgressBar.setVisibility(View.GONE);

                // The flag is false only when onReceivedError fired after the last reset. In that
                // case the failure tip replaces the page, and the title becomes 提示 instead of the
                // page title.
                if (mIsCurrentPageloading) {
                    onTitleUpdate(view.getTitle());
                    // Clearing history on the first good finish of a start load drops earlier
                    // entries, so canGoBack in goBack only counts pages reached after the start
                    // page.
                    if (isLoadStartUrl) {
                        isLoadStartUrl = false;
                        view.clearHistory();
                    }

                } else {
                    mViewTipModule.showFailState("1001");
                    onTitleUpdate("提示");
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every certificate error cancels the load; no prompt is shown to the user.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Marks the current load as failed; onPageFinished reads the flag to pick the
                // failure tip.
                mIsCurrentPageloading = false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Only ftp URLs are served natively, and returning null lets the WebView load
                // everything else. The response is returned at once around a QueueInputStream that
                // the executor task later writes into or closes.
                if ("ftp".equals(Uri.parse(url).getScheme().toLowerCase())) {
                    final ByteArrayOutputStream os = new ByteArrayOutputStream();
                    final QueueInputStream inputStream = new QueueInputStream();
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            Uri uri = Uri.parse(url);
                            String userInfo = uri.getUserInfo();
                            // A split limit of 2 keeps colons inside the password: user info
                            // user:pa:ss gives user and pa:ss. Missing user info gives two empty
                            // strings.
                            String[] credentials = userInfo != null ? userInfo.split(":", 2) : new String[0];
                            String ftpUser = credentials.length > 0 ? credentials[0] : "";
                            String ftpPassword = credentials.length > 1 ? credentials[1] : "";
                            String ftpPort = uri.getPort() == -1 ? "21" : uri.getPort() + "";
                            FTPParam ftpParam = new FTPParam(uri.getHost(), ftpPort, ftpUser, ftpPassword, "", "");
                            // An invalid parameter set closes the stream, so the WebView gets a
                            // response with no data.
                            if (!ftpParam.isValid()) {
                                inputStream.close();
                                return;
                            }
                            FTPConnect mFtpConnect = new FTPConnect(ftpParam);
                            //连接FTP
                            mFtpConnect.connect();
                            mFtpConnect.config();
                            mFtpConnect.login();
                            if (mFtpConnect.isConnected()) {
                                try {
                                    // The query thumb=1 asks for a 100x100 JPEG thumbnail instead
                                    // of the raw file. If the bytes cannot be decoded as an image,
                                    // decodeByteArray returns null and the resulting exception is
                                    // caught below, which closes the stream.
                                    String thumb = Uri.parse(url).getQueryParameter("thumb");
                                    mFtpConnect.retrieveFile(Uri.parse(url).getPath(), os);

                                    byte[] bytes = os.toByteArray();
                                    if ("1".equals(thumb)) {
                                        Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                        bmp = ThumbnailUtils.extractThumbnail(bmp, 100, 100);
                                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                        bytes = outputStream.toByteArray();
                                    }
                                    // Bytes are written only after the whole file has been read
                                    // into memory. Every failure path closes the stream instead.
                                    inputStream.write(bytes);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    inputStream.close();
                                }
                            } else
                                inputStream.close();
                            // Disconnect runs after both the success path and the failure path of
                            // the connected branch.
                            mFtpConnect.disconnect();
                        }
                    });
                    return new WebResourceResponse("image/*", "UTF-8", inputStream);
                }
                return null;
            }


        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                //询问用户是否允许网页定位（网页定位的提示）
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // Choosing the second button, 允许, grants location access. The third invoke
                // argument, false, tells the WebView not to retain the choice, so the prompt
                // returns on later requests.
                DialogUtils.showAlertDialogChoose(mActivity, "", origin + " 请求获取您的位置，是否允许？", "拒绝", "允许",
                        false, false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, which == DialogUtils.BUTTON2, false);
                            }
                        });
            }
        });
    }

    /**
     * The new value is used by the next loadStartPage and by checkCurrentPageIsStartPage, which
     * compares against it.
     */
    public void setStartUrl(String startUrl) {
        mStartUrl = startUrl;
    }

    /**
     * The value takes effect on the next load, when the SSO cookie is refreshed with it.
     */
    public void setCarId(String carId) {
        mCarId = carId;
    }

    /**
     * 加载起始页面
     */
    public void loadStartPage() {
        // A null or empty start URL does nothing at all; flags and the tip view stay as they were.
        if (mStartUrl != null && !mStartUrl.isEmpty()) {
            isLoadStartUrl = true;
            mIsCurrentPageloading = true;
            mViewTipModule.showLodingState();
            setUrlScheme();
            loadUrl(mStartUrl);
        }
    }

    /**
     * Loads the HTML with a null base URL. It does not touch mStartUrl, cookies or the header map,
     * so checkCurrentPageIsStartPage still compares against the previous start URL.
     */
    public void loadStartPage(String data) {

        isLoadStartUrl = true;
        mIsCurrentPageloading = true;
        mViewTipModule.showLodingState();
        mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);

    }

    private void setUrlScheme() {
        String scheme = Uri.parse(mStartUrl).getScheme();
        if (TextUtils.isEmpty(scheme)) {
            mStartUrl = "http://" + mStartUrl;
        }
    }

    /**
     * Every load the controller starts goes through here, so the cookies and the header map are
     * refreshed first. The WebView then sends the map as extra request headers.
     */
    private void loadUrl(String url) {
        // 完成设值 -- 支持
        KtrCookieUtils.refreshSSOTokenCookie(url, mCarId);
        // 补全UA参数
        KtrCookieUtils.refreshUserAgentCookie(url);
        // 添加必须添加的 Http Headers
        updateAdditionalHttpHeaders();
        mWebView.loadUrl(url, mAdditionalHttpHeaders);
    }

    /**
     * Uri.toString returns the parsed text unchanged, so this is an exact string match. A trailing
     * slash, a different query, or a start URL that redirected makes it false.
     */
    private boolean checkCurrentPageIsStartPage() {
        String currentUrl = mWebView.getUrl();
        if (MyTextUtils.isAllNotEmpty(mStartUrl, currentUrl)) {
            Uri startUri = Uri.parse(mStartUrl);
            Uri currentUri = Uri.parse(currentUrl);
            String startUriString = startUri.toString();
            String currentUriString = currentUri.toString();
            if (startUriString != null && startUriString.equals(currentUriString))
                return true;
        }
        return false;
    }

    /**
     * Re-reads the last stored location on every load. getLastLoc must return a non-null location
     * here, or reading loc.lat throws.
     */
    private void updateAdditionalHttpHeaders() {
        PeldenoMapLatLng loc = SharedPreferencesUtils.getLastLoc(mActivity);
        mAdditionalHttpHeaders.putAll(WebViewUrl.getLatLngHeader(loc.lat, loc.lng));
        mAdditionalHttpHeaders.put("ver", AppHelper.getInstance().getVersionName());
        mAdditionalHttpHeaders.put("pkg", AppHelper.getInstance().getPackageName());
        mAdditionalHttpHeaders.put("os", String.valueOf(2));
    }

    private void onTitleUpdate(String title) {
        if (mWebViewCallback != null) {
            mWebViewCallback.onTitleUpdate(title);
        }
    }

    private void onPageStarted(String url) {
        if (mWebViewCallback != null) {
            mWebViewCallback.onPageStarted(url);
        }
    }

    //获取返回的标签数,用于接下来点击此标签刷新
    public void getAppConnectionInfo() {
        // These scripts run inside the page and pass app_connection's fields to
        // CustomJavaScriptInterface. If the page has no app_connection, the script fails in the
        // page, and the hints keep the nulls set in onPageStarted.
        mWebView.loadUrl("javascript:android.getBackUrl(app_connection.backurl);");
        mWebView.loadUrl("javascript:android.getGonum(app_connection.gonum);");
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call. A null
     * or empty number is ignored.
     */
    private void dailInWebView(String telephoneStr) {
        if (telephoneStr != null && !telephoneStr.isEmpty()) {
            mActivity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephoneStr)));
        }
    }

    /**
     * A name that is already present, including a built-in one such as map, replaces the earlier
     * handler.
     */
    public void addAppCallProcessers(String appCallName, AppCallProcesser processer) {
        mAppCallProcessers.put(appCallName, processer);
    }

    private void processAppCall(Uri requestUri) {

        String functionPath = requestUri.getHost();

        AppCallProcesser processer = mAppCallProcessers.get(functionPath);

        if (processer != null) {
            processer.process(requestUri);
        }

    }

    /**
     * Returns true when native code handled the URL and the WebView must not load it. The checks
     * run in this order: Ktrar URL, appcall, tel, http or https, then any other scheme.
     */
    private boolean interceptUrlLoading(String url) {
        // JS中的超链接请求在此拦截
        boolean isIntercepted = false;
        // A null or empty URL is never intercepted, and it still resets the loading flag below.
        if (url != null && !url.equals("")) {
            // The Ktrar check runs before the scheme checks, so a matching URL is handled natively
            // even when its scheme is http.
            if (PeldenoDataUtils.isKtrarUrl(url)) {
                PeldenoDataUtils.processKtrarUrl(mActivity, "jump_mode_normal", url);
                isIntercepted = true;
            } else {
                Uri requestUri = Uri.parse(url);
                final String scheme = requestUri.getScheme();
                if ("appcall".equals(scheme)) {
                    processAppCall(requestUri);
                    isIntercepted = true;

                } else if ("tel".equals(scheme)) {
                    try {
                        // substring(4) strips the tel: prefix; for example, tel:123 dials 123.
                        String telephoneStr = url.substring(4);
                        dailInWebView(telephoneStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isIntercepted = true;

                } else if ("http".equals(scheme) || "https".equals(scheme)) {
                    // do nothing
                } else {
                    // Any other scheme is handed to other apps through a chooser titled 请选择, and
                    // the WebView does not load it.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mActivity.startActivity(Intent.createChooser(intent, "请选择"));
                    isIntercepted = true;
                }
            }
        }
        // Every URL the WebView will go on to load resets the failure flag, so a later error can
        // mark it again.
        if (!isIntercepted) {
            mIsCurrentPageloading = true;
        }
        return isIntercepted;
    }

    /**
     * Returns true when the controller consumed the back action and false when the caller should
     * leave the page. The start page always returns false. Otherwise the page's back URL, then its
     * history delta, then WebView history are tried in that order, and each page hint is used only
     * once.
     */
    public boolean goBack() {
        boolean isBack = false;
        // 如果已经到了start 页面，则返回到父页面
        if (checkCurrentPageIsStartPage()) {
            isBack = false;
        } else if (MyTextUtils.isNotBlank(mGoBackUrl)) {
            // The back URL goes through the same routing as a link, so an appcall or tel back URL
            // runs natively instead of loading. Either way the hint is consumed and true is
            // returned.
            if (!interceptUrlLoading(mGoBackUrl)) {
                mIsCurrentPageloading = true;
                loadUrl(mGoBackUrl);
            }
            mGoBackUrl = null;
            isBack = true;
            //点击返回标签的方法
        } else if (MyTextUtils.isNotBlank(mHistoryGoDelta)) {
            mIsCurrentPageloading = true;
            //跳转到指定的历史位置
            mWebView.loadUrl("javascript:window.history.go(" + mHistoryGoDelta + ");");
            mHistoryGoDelta = null;
            isBack = true;
        } else if (mWebView.canGoBack()) {
            mIsCurrentPageloading = true;
            mWebView.loadUrl("javascript:window.history.back();");
            isBack = true;
        }
        return isBack;
    }

    public String getCurrentUrl() {
        return mWebView.getUrl();
    }

    /**
     * Accepts only finite whole numbers. For example, " -2 " and "-2.0" both give "-2", while
     * "1.5", "abc", "NaN" and "Infinity" give null. The result injected into the history.go script
     * is therefore always a plain integer.
     */
    private static String toHistoryDelta(String gonum) {
        if (gonum == null) {
            return null;
        }
        try {
            double value = Double.parseDouble(gonum.trim());
            // NaN fails the equality with rint, and very large whole values are clamped to the
            // long range by the cast.
            if (!Double.isInfinite(value) && value == Math.rint(value)) {
                return String.valueOf((long) value);
            }
        } catch (NumberFormatException ignored) {
        }
        return null;
    }

    public String getTitle() {
        return mWebView.getTitle();
    }

    /**
     * The host activity must forward its onActivityResult here. The request codes match those
     * started by mHandler and by the addcar and openurl handlers.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2010:
                if (resultCode == Activity.RESULT_OK) {
                    // 车型选择界面返回
                    // 添加成功，刷新添加后页面
                    if (mAddCarBackUrl != null) {
                        mIsCurrentPageloading = true;
                        loadUrl(mAddCarBackUrl);
                        mAddCarBackUrl = null;
                    }
                }
                break;

            case 1001:
                // 二维码
                if (resultCode == Activity.RESULT_OK) {
                    String result = IntentExtra.getContent(data);

                    // JSONObject.quote escapes quotes and backslashes in the scanned text, so a
                    // result such as a"b still yields valid JSON.
                    String jsonStr = "{\"result\":\"1\",\"data\":{\"qrStr\":" + JSONObject.quote(result) + "}}";
                    setAPICallback(jsonStr);
                }
                break;

            case 2031:
                // 拍照
                if (resultCode == Activity.RESULT_OK) {
                    // The camera wrote to the capture temp file. It is scaled into a separate
                    // upload file, and only a successful scale starts the upload; a failed scale
                    // sends no reply to the page.
                    String imgSrcPath = TempFileProvider.getTempFilePath(mActivity, TempFileProvider.CODE_CAPTURE_IMAGE);
                    String imgLocalPath = TempFileProvider.getTempFilePathForUploadImage(mActivity);
                    boolean isSuccess = setImagePath(imgSrcPath, imgLocalPath);

                    if (isSuccess) {
                        uploadImage(imgLocalPath);
                    }
                }
                break;

            case 9001:
                //图片选择
                if (resultCode == AlbumPickerActivity.ALBUM_RESULT_OK && data != null) {
                    ArrayList<PictureModel> list = data.getParcelableArrayListExtra("chooselist");
                    if (list != null && !list.isEmpty())
                        uploadImage(list.get(0).getPicUrl());
                }
                break;

            case 2051:
                //报价成功后
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The cast relies on request 2051 being started only from a
                    // QuoteCarConditionWebViewActivity, as the openurl handler does.
                    CommentQuoteData quoteData = (CommentQuoteData) data.getSerializableExtra("quoteData");
                    ((QuoteCarConditionWebViewActivity) mActivity).getQuote(quoteData);
                }
                break;
        }
    }

    /**
     * setAPICallback
     * 调用 callAPICallback
     *
     * @param jsonStr
     */
    private void setAPICallback(String jsonStr) {
        // Parses the reply text and hands it, together with the current mStartParams, to
        // JSBridge.callAPICallback. The reply is therefore tied to the params of the most recent
        // bridge call.
        JSONObject jsonObj = JSBridge.getJSONObject(jsonStr);
        JSBridge.callAPICallback(mWebView, mStartParams, jsonObj);
    }


    /**
     * processTestApiCall
     *
     * @param apiName apiName
     * @param params  参数
     * @return JSONObject
     */
    private JSONObject processTestApiCall(String apiName, JSONObject params) {
        // Every case only posts a message; the real work and the reply happen later in mHandler or
        // onActivityResult. An unknown name still overwrites mStartParams.
        if (apiName == null)
            return null;

        mStartParams = params;

        switch (apiName) {
            case "scanQR":
                Log.i("WebView", "===二维码===START: " + params);
                mHandler.sendEmptyMessage(1001);
                break;

            case "captureAndUpload":
                Log.i("WebView", "===图片上传===START: " + params);
                mHandler.sendEmptyMessage(2031);
                break;
            case "uploadImage":
                Log.i("WebView", "===图片选择&上传===START: " + params);
                mHandler.sendEmptyMessage(9001);
                break;

            case "close":
                // 关闭页面
                Log.i("WebView", "===关闭页面===START: " + params);

                mHandler.sendEmptyMessage(MESSAGE_APP_CLOSE);
                break;

            case "setTitle":
                // 修改页面标题
                Log.i("WebView", "===修改页面标题===START: " + params);

                // optString gives an empty string when title is missing. That empty value is still
                // posted, and the handler answers it with result 2.
                String title = params.optString("title");
                mHandler.sendMessage(Message.obtain(mHandler, MESSAGE_APP_SETTITLE, title));
                break;

            case "saveFile":
                // 保存图片
                Log.i("WebView", "===保存图片===START: " + params);

                // The URL is not validated here; a missing value is posted as an empty string.
                String url = params.optString("url");

                mHandler.sendMessage(Message.obtain(mHandler, MESSAGE_APP_SAVEFILE, url));
                break;

            default:
                break;
        }

        return null;
    }

    /**
     * processFTPApiCall
     * 系统功能API实现
     *
     * @param apiName apiName
     * @param params  参数
     */
    private void processFTPApiCall(String apiName, JSONObject params) {

        // Both operations only build an FTPParam and post it; the connection is made and the reply
        // sent in handleMessage.
        if (apiName == null)
            return;

        mStartParams = params;

        switch (apiName) {
            case "listFiles":
                // FTP目录枚举
                String username = params.optString("username");
                String password = params.optString("password");
                String host = params.optString("host");
                // optInt returns 0 for a missing or non-numeric port, so FTPParam then receives
                // "0".
                int port = params.optInt("port");
                String dirPath = params.optString("dirPath");
                String fileName = params.optString("fileName");

                FTPParam ftpParam = new FTPParam(host, port + "", username, password, dirPath, fileName);
                Message msgListFiles = Message.obtain(mHandler, MESSAGE_FTP_LISTFILES, ftpParam);
                mHandler.sendMessage(msgListFiles);
                break;

            case "saveFile":
                // 保存图片
                username = params.optString("username");
                password = params.optString("password");
                host = params.optString("host");
                port = params.optInt("port");
                dirPath = params.optString("dirPath");
                fileName = params.optString("fileName");
                // The save directory is created before the message is posted, because the handler
                // copies into it without checking.
                File pathFile = new File(Configs.getOtherImageSavePath());
                if (!pathFile.exists()) {
                    pathFile.mkdirs();
                }

                ftpParam = new FTPParam(host, port + "", username, password, dirPath, fileName);
                Message msg = Message.obtain(mHandler, MESSAGE_FTP_SAVEFILE, ftpParam);
                mHandler.sendMessage(msg);
                break;

            default:
                break;
        }
    }

    /**
     * setImagePath
     * 根据源图片地址imgSrcPath获得压缩图片，并保存到imgSavePath
     *
     * @param imgSrcPath  imgSrcPath
     * @param imgSavePath imgSavePath
     * @return
     */
    private boolean setImagePath(String imgSrcPath, String imgSavePath) {
        // Any exception thrown while scaling counts as a failure, so callers only see true or
        // false.
        boolean isSuccess = false;
        try {
            isSuccess = ImageUtils.scaleImageByShortSide(mActivity, imgSrcPath, imgSavePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Every outcome dismisses mBlockDialog. Success replies with result 1 and the uploaded URL;
     * failure or cancellation goes to failProcess.
     */
    private void uploadImage(final String imagePath) {
        mBlockDialog.show();
        CommonDataWebService.getInstance().uploadFile(true, UploadFileTask.FileType.IMAGE, imagePath,
                new UploadFileTaskCallback() {
                    @Override
                    public void onSuccess(String url) {
                        mBlockDialog.dismiss();
                        String jsonStr = "{\"result\":\"1\",\"data\":{\"url\":\"" + url + "\"}}";
                        setAPICallback(jsonStr);
                    }

                    @Override
                    public void onFailure() {
                        failProcess();
                    }

                    @Override
                    public void onCancelled() {
                        failProcess();
                    }

                    @Override
                    public boolean acceptResp() {
                        // The response is refused once a BaseActivity host is destroyed; a host of
                        // any other type always accepts it.
                        return mActivity instanceof BaseActivity ? !((BaseActivity) mActivity).isDestroyedCompat() : true;
                    }
                });
    }

    /**
     * Sends result 2 to the page before the toast, so the page learns of the failure even if the
     * toast cannot show.
     */
    private void failProcess() {
        mBlockDialog.dismiss();
        String jsonStr = "{\"result\":\"2\"}";
        setAPICallback(jsonStr);
        ToastUtils.showFailure(mActivity, "上传失败");
    }


    /**
     * 注册app交互handler
     */
    private Handler mHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that builds the controller.
        // Codes 1001, 9001 and 2031 start activities whose results come back to onActivityResult
        // under the same numbers; the MESSAGE_ codes do their work here and reply directly.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    Intent intent = new Intent(mActivity, CaptureCodeActivity.class);
                    mActivity.startActivityForResult(intent, 1001);
                    break;

                case 9001:
                    ActivityNavCommon.getInstance().startForResultAlbumPicker(mActivity, ((BaseActivity) mActivity).getPageInfo(), 1,
                            9001);
                    break;

                case 2031:
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes to a fixed content URI, and onActivityResult reads the
                    // matching capture temp path back for request 2031.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, TempFileProvider.CONTENT_URI_CAPTURE_IMAGE);
                    mActivity.startActivityForResult(Intent.createChooser(cameraIntent, "请选择要使用的拍照应用"),
                            2031);
                    break;

                case MESSAGE_FTP_SAVEFILE:
                    FTPParam ftpFileParam = (FTPParam) msg.obj;
                    FTPConnect ftpFileConnect = new FTPConnect(ftpFileParam);
                    String remotePath = ftpFileParam.getDirpath()
                            + File.separator + ftpFileParam.getFilename();
                    // The local name is the current time in milliseconds plus everything from the
                    // first dot of the remote name. For example, a.b.jpg keeps .b.jpg, while a
                    // name with no dot gets no extension.
                    String localpath = Configs.getOtherImageSavePath() + File.separator
                            + System.currentTimeMillis()
                            + (ftpFileParam.getFilename().indexOf('.') >= 0
                            ? ftpFileParam.getFilename().substring(ftpFileParam.getFilename().indexOf('.'), ftpFileParam.getFilename().length())
                            : "");

                    ftpFileConnect.copyFileToMobile(remotePath, localpath, new ResultCallBack<Boolean>() {
                        @Override
                        public void callBack(String message, Boolean result) {
                            FTPBaseResponse response = new FTPBaseResponse();
                            // Only a successful copy sets result 1 and asks the media scanner to
                            // scan the save directory. On any other outcome the response keeps its
                            // default result.
                            if (result) {
                                response.result = 1;
                                //刷新相册
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri uri = Uri.fromFile(new File(Configs.getOtherImageSavePath()));
                                intent.setData(uri);
                                AppHelper.getInstance().getContext().sendBroadcast(intent);

                            }
                            String jsonStr = MyJsonUtils.beanToJson(response);
                            setAPICallback(jsonStr);
                        }
                    });
                    break;
                case MESSAGE_FTP_LISTFILES:
                    //目录枚举
                    FTPParam ftpParam = (FTPParam) msg.obj;
                    final FTPConnect ftpConnect = new FTPConnect(ftpParam);
                    ftpConnect.getFilesFrom(ftpParam.getDirpath(), new ResultCallBack<List<FileBean>>() {
                        @Override
                        public void callBack(String message, List<FileBean> result) {
                            FTPListFilesResponse response = new FTPListFilesResponse();
                            // An empty listing is reported the same way as a failure: result is
                            // not set and no list is attached.
                            if (result != null && !result.isEmpty()) {
                                response.result = 1;
                                response.list = result;
                            }
                            String jsonStr = MyJsonUtils.beanToJson(response);
                            setAPICallback(jsonStr);
                        }
                    });
                    break;
                case MESSAGE_APP_CLOSE:
                    // 关闭页面
                    setAPICallback("{\"result\":\"1\"}");
                    mActivity.finish();
                    break;

                case MESSAGE_APP_SETTITLE:
                    //修改页面标题
                    String title = (String) msg.obj;
                    // An empty or missing title leaves the title unchanged and replies with result
                    // 2.
                    if (!TextUtils.isEmpty(title)) {
                        onTitleUpdate(title);
                        setAPICallback("{\"result\":\"1\"}");
                    } else {
                        setAPICallback("{\"result\":\"2\"}");
                    }
                    break;

                case MESSAGE_APP_SAVEFILE:
                    // 保存图片
                    String impUrl = (String) msg.obj;
                    File saveFile = new File(Configs.getImageSaveFilePath(impUrl));
                    AsyncHttpClient client = new AsyncHttpClient();
                    client.get(impUrl, new FileAsyncHttpResponseHandler(saveFile) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, File file) {
                            long length = 0;
                            if (file != null) {
                                try {
                                    length = file.length();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // A zero-length or missing file counts as a failure, so a successful
                            // response with an empty body still replies with result 2.
                            if (length > 0) {
                                setAPICallback("{\"result\":\"1\"}");

                                //刷新相册
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri uri = Uri.fromFile(new File(Configs.getChatImageSavePath()));
                                intent.setData(uri);
                                mActivity.sendBroadcast(intent);
                            } else {
                                setAPICallback("{\"result\":\"2\"}");
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                            setAPICallback("{\"result\":\"2\"}");
                        }
                    });
                    break;
            }
        }
    };

    /**
     * API for js
     */
    private final class CustomJavaScriptInterface {
        /**
         * 供js调用此方法来给mGoBackUrl赋值
         *
         * @param goBackUrl
         */
        @JavascriptInterface
        public void getBackUrl(String goBackUrl) {
            // The JavaScript value undefined arrives as the text undefined. Mapping it to null
            // stops goBack from loading that text as a URL.
            if ("undefined".equals(goBackUrl)) {
                mGoBackUrl = null;
            } else {
                mGoBackUrl = goBackUrl;
            }
        }

        /**
         * 供js调用此方法来给mHistoryGoDelta赋值(例如js的window.history.go();时的历史跳转次数)
         *
         * @param gonum
         */
        @JavascriptInterface
        public void getGonum(String gonum) {
            // Any value other than undefined passes through toHistoryDelta, so a non-numeric or
            // fractional gonum also ends up as null.
            if ("undefined".equals(gonum)) {
                mHistoryGoDelta = null;
            } else {
                mHistoryGoDelta = toHistoryDelta(gonum);
            }
        }

    }

    /**
     * Callbacks for web view
     */
    public interface WebViewCallback {
        /**
         * Called with the page title when a load succeeds, with 提示 when it fails, and with the
         * page's own value for the setTitle API.
         */
        void onTitleUpdate(String title);

        /**
         * Called at the start of every page load, before the tip view and progress bar are reset.
         */
        void onPageStarted(String url);

        /**
         * Called only for URLs the WebView is about to load itself, never for intercepted ones.
         */
        void onStatsPage(String url);
    }

    public interface WebViewOverrideUrlCallback {
        /**
         * Receives every URL offered to shouldOverrideUrlLoading, whether or not it is intercepted
         * afterwards.
         */
        void onOverrideUrl(String url);
    }
}
