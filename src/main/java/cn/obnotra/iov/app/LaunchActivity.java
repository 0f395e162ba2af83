/*
 * Splash screen that picks a start path from the launching intent and then opens the welcome,
 * login or home screen. onCreate first fires background refreshes (domain config, location,
 * emotion data, sound list, resource data, token). It then checks a push-message click and a
 * notification-bar URL, and finally a VIEW URI or intent extras, to choose a LaunchMode. Logged-in
 * starts go through showAdOrGoHome, which races an ad config request and a downloaded HTML ad
 * against timeouts posted on one Handler. The flags mAdCanceled, mClickWebJump,
 * isGetAdConfigSuccess and isDownloadAdSuccess are shared by those posted runnables and decide
 * whether a late callback still navigates.
 */
package cn.obnotra.iov.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.bmap.location.LocationClient;
import cn.obnotra.iov.app.config.Configs;
import cn.obnotra.iov.app.customized.data.AdvertisingData;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.push.NotifyManager;
import cn.obnotra.iov.app.push.PushExtraEntity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.AppServerAccountService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.AdvertisingDownloadTaskCallback;
import cn.obnotra.iov.app.webapi.callback.ConfigAdvertisingTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetPeldenoCarActionDataCallback;
import cn.obnotra.iov.app.webapi.callback.GetPeldenoEmotionDataCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyInfoTaskCallback_V32;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AccessPeldenoTask;
import cn.obnotra.iov.app.webapi.task.ConfigAdvertisingTask;
import cn.obnotra.iov.app.webapi.task.DynamicDomainGetTask;
import cn.obnotra.iov.app.webapi.task.GetSoundListTask;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.File;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.android.commons.codec.digest.DigestUtils;
import org.apache.http.Header;

public class LaunchActivity extends Activity {
    public static final String TAG = "LaunchActivity";
    /**
     * Default wait in milliseconds before navigating, and the default ad display time; the ad path
     * subtracts time already spent fetching, e.g. a fetch of 800 ms leaves 1200 ms.
     */
    private static final int LAUNCH_DELAY = 2000;
    /**
     * 广告最慢显示时间，超时即认为显示失败重新进入主页
     */
    private static final int AD_MAX_LOAD_TIME = 3000;
    /**
     * 广告页面加载完成后延迟显示时间
     */
    private static final int AD_DISPLAY_DELAY = 1500;

    //启动模式
    private enum LaunchMode {
        NOAMAL,//正常启动模式
        BAISHIDA_LOGIN,//百视达登陆模式
        OUTTER_OPEN, //外部唤醒模式
        QINGDAO_UNICOM //青岛联通
    }

    /**
     * Intent extra key for a URL from a notification-bar click; onCreate reads it together with
     * key_message_type and passes both to notifyJump.
     */
    public static final String CLICK_NOTIFY_BAR_URL = "click_notificationbar_url";
    @InjectView(R.id.launch_img)
    ImageView mLaunchImg;
    @InjectView(R.id.count_down)
    TextView mCountdownTxv;
    @InjectView(R.id.load_web_wv)
    WebView mWebView;

    /**
     * Set to this in onCreate so the inner runnables and callbacks can hand the activity to
     * navigation and dialog helpers.
     */
    private Activity mActivity;
    /**
     * Created with the constructing thread's looper, so every posted navigation, ad load and
     * timeout runs in order on the main thread and can be removed by reference.
     */
    private Handler mHandler = new Handler();
    /**
     * Ad countdown length in milliseconds; replaced by data.dur * 1000 when an ad is shown, e.g.
     * dur 5 gives 5000.
     */
    private int mAdDisplayDur = LAUNCH_DELAY;
    /**
     * One reusable instance so cancelAd can remove it; its mAdvertisingData must be set before it
     * is posted.
     */
    private LoadAdRunnable mLoadAdRunnable = new LoadAdRunnable();
    /**
     * One shared instance, posted by several timeouts, so navToHome and onDestroy can remove every
     * pending copy at once.
     */
    private Runnable mNavToHomeRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i("launch",
                    "用户已登录，跳转到首页" + "，" + "帐户信息：" + AppHelper.getInstance().getAccountData().getLoggedInAccount());
            navToHome();
        }
    };
    /**
     * Posted by normalLaunch and notifyJump when no account is logged in; removed in onDestroy.
     */
    private Runnable mNavToLoginRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i("launch", "用户未登录，跳转到登录页");
            navToLogin();
        }
    };
    /**
     * Posted only by normalLaunch on the first start; removed in onDestroy.
     */
    private Runnable nNavToWelcomeRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i("launch", "第一次启动，跳转到欢迎页");
            navToWelcome();
        }
    };
    /**
     * Countdown shown over the ad; replaced whenever a page finishes loading and cancelled by
     * cancelAd.
     */
    private CountDownTimer mCountTimer;
    /**
     * Set once a link inside the ad page is followed; after that navToHome, navToLogin and
     * navToWelcome do nothing, so a queued runnable cannot open a second screen.
     */
    private boolean mClickWebJump;
    /**
     * Set by both download callbacks, so it marks that the download has answered; the
     * AD_MAX_LOAD_TIME fallback navigates only while it is false.
     */
    private boolean isDownloadAdSuccess; //广告下载是否成功
    /**
     * Set once the config response carries ad data; the LAUNCH_DELAY fallback in showAdOrGoHome
     * navigates home only while it is false.
     */
    private boolean isGetAdConfigSuccess; //获取广告配置信息是否成功
    private AppHelper mAppHelper;
    /**
     * Set by cancelAd; every delayed ad step checks it first, so nothing from the ad flow acts
     * after navigation or destruction.
     */
    private boolean mAdCanceled;//是否取消显示广告

    /**
     * Shows a downloaded ad from a local file whose name is the MD5 hex of the ad URL plus .html
     * under Configs.getADSavePath(); the page loads only if a file exists under that name.
     */
    private class LoadAdRunnable implements Runnable {
        public AdvertisingData mAdvertisingData;

        @Override
        public void run() {
            //初始化WebView
            setWebView();
            //加载url
            String hash = DigestUtils.md5Hex(mAdvertisingData.url);
            // The MD5 hex is 32 characters, so the name is always those 32 characters followed by
            // .html.
            String dataFileName = hash + ".html";
            File dataFile = new File(Configs.getADSavePath() + File.separator + dataFileName);
            String dataUrl = Uri.fromFile(dataFile).toString();
            mWebView.loadUrl(dataUrl);
            //打点
            PeldenoStatsCommonAgent.onADEvent(mActivity, "ad1001", Base64.encodeToString(
                    mAdvertisingData.ad_url.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP));
        }
    }

    /**
     * Called from LoadAdRunnable before each load, so a fresh WebViewClient is installed each
     * time.
     */
    private void setWebView() {
        WebSettings webSettings = mWebView.getSettings();
        // Text zoom of 100 percent keeps page text at its authored size whatever the system font
        // scale.
        webSettings.setTextZoom(100);
        //  WebSettings的一些初始化配置
        try {
            webSettings.setJavaScriptEnabled(true);           //   设置是否支持js
        }catch (NullPointerException e){
            Log.e(TAG, "LaunchActivity wetWebView error");
        }
        webSettings.setSupportZoom(true);          // 设置是否支持WebView支持缩放功能
        webSettings.setBuiltInZoomControls(false);              // 设置是否支持缩放功能控制（true：支持；false不支持）
        webSettings.setUseWideViewPort(true);             //   设置是否支持视图容器
        webSettings.setLoadWithOverviewMode(true);        //  设置是否启用加载页面
        mWebView.setVerticalScrollBarEnabled(true);      //设置右边滚动条是否显示
        //设置隔断监听和网页监听
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading an empty URL or about:blank and
                // leaves the splash flow running.
                if(TextUtils.isEmpty(url) || "about:blank".equals(url)) {
                    //空白页不做跳转
                    return true;
                }
                // The flag is set before home is started with the clicked URL, so the pending home
                // runnable and the countdown's navToHome do nothing afterwards.
                mClickWebJump = true;
                ActivityNav.home().startHomeActivityWithUrl(mActivity, url,
                        "jump_mode_normal");
                PeldenoStatsCommonAgent.onADEvent(mActivity, "ad2001", Base64.encodeToString(
                        url.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP));
                finish();
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //页面加载完成后显示
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdCanceled) return;
                        mLaunchImg.setVisibility(View.INVISIBLE);
                        // Shows the whole seconds at once, e.g. 5000 ms shows 5.
                        mCountdownTxv.setText(String.valueOf(mAdDisplayDur / 1000));
                        if (mCountTimer != null) {
                            mCountTimer.cancel();
                        }
                        // The extra 100 ms keeps the first tick on the full count: with 5000 ms
                        // the first onTick sees about 5100 ms and shows 5 rather than 4, then it
                        // counts down each second until onFinish shows 0 and goes home.
                        mCountTimer = new CountDownTimer(mAdDisplayDur + 100, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                long countT = millisUntilFinished / 1000;
                                mCountdownTxv.setText(String.valueOf(countT));
                            }

                            @Override
                            public void onFinish() {
                                mCountdownTxv.setText(String.valueOf(0));
                                navToHome();
                            }
                        }.start();
                    }
                }, AD_DISPLAY_DELAY);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are injected before any path uses them, and mActivity and
        // mAppHelper are set before any launch path runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch_activity);
        ButterKnife.inject(this);

        // Starts at index 0 of the domain URL list; each failure moves on to the next index.
        getDynamicDomainConfig(this, 0);

        mActivity = this;
        mAppHelper = AppHelper.getInstance();
        //打开定位
        LocationClient locationClient = new LocationClient(this, true, false);
        locationClient.startLocation();
        CommonDataWebService.getInstance().getPeldenoEmotionData(true, new GetPeldenoEmotionDataCallback());
        getServerSoundList(this);
        LaunchActivity.updateNeedResourceData();
        // The token is refreshed only when an account exists.
        if (AppHelper.getInstance().existLoggedInAccount()) {
            //用户登录了才更新token
            CommonDataWebService.getInstance().updateAppToken(true);
        }

        //小米点击唤醒
        if (miNotificationClick(getIntent())) {
            // A handled push click returns here, skipping the notification-bar and launch-mode
            // checks.
            PeldenoStatsCommonAgent.onEvent(this, "19990001", "2");
            return;
        }

        //通知栏点击
        String clickNotifyBar = getIntent().getStringExtra(CLICK_NOTIFY_BAR_URL);
        // key_message_type defaults to 0 when absent.
        int msgType = getIntent().getIntExtra("key_message_type", 0);
        if(!TextUtils.isEmpty(clickNotifyBar)){
            notifyJump(msgType, clickNotifyBar);
            PeldenoStatsCommonAgent.onEvent(this, "19990001", "2");
            return;
        }

        //baishida预留 和 普通启动模式
        LaunchMode launchMode = LaunchMode.NOAMAL;
        Intent intent = getIntent();
        String action = intent.getAction();

        // A VIEW intent whose URI has scheme baishida and host applogin gives BAISHIDA_LOGIN, any
        // other scheme with host ktrhost gives OUTTER_OPEN, and an intent with no action and all
        // three xx extras gives QINGDAO_UNICOM; everything else, including scheme baishida with
        // another host, stays NOAMAL.
        if ("android.intent.action.VIEW".equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                if ("baishida".equals(uri.getScheme())) {
                    if ("applogin".equals(uri.getHost())) {
                        launchMode = LaunchMode.BAISHIDA_LOGIN;
                    }
                } else if ("ktrhost".equals(uri.getHost())) {
                    launchMode = LaunchMode.OUTTER_OPEN;
                }
            }
        } else if (TextUtils.isEmpty(action)) {
            if (intent.hasExtra("xxSecret") && intent.hasExtra("xxToken") && intent.hasExtra("xxParam")) {
                launchMode = LaunchMode.QINGDAO_UNICOM;
            }
        }

        switch (launchMode) {
            case BAISHIDA_LOGIN:
                baishidaLaunch(intent);
                break;
            case OUTTER_OPEN:
                openLaunch(intent);
                break;
            case QINGDAO_UNICOM: {
                qingdaoliantongLaunch(intent);
                break;
            }
            default:
                PeldenoStatsCommonAgent.onEvent(this, "19990001", "1");
                normalLaunch();
                break;
        }


    }

    /**
     * Returns true only when the intent carries a push message whose content parses to a
     * PushExtraEntity with a non-empty url, after passing it to notifyJump; empty content, a parse
     * failure or an empty url returns false so onCreate carries on with its other checks.
     */
    private boolean miNotificationClick(Intent intent) {
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra("key_message");
        if (message != null) {
            Log.e("PushReceiver", "【小米】点击通知消息：" + message.getContent());
            String content = message.getContent();
            if (TextUtils.isEmpty(content)) return false;
            PushExtraEntity entity = null;
            try {
                // Parse exceptions are caught and leave entity null, which the next check turns
                // into false.
                entity = MyJsonUtils.jsonToBean(content, PushExtraEntity.class);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (entity == null) {
                return false;
            }
            // The event is sent before the url check, so a message without a url is still counted
            // but then falls through.
            PeldenoStatsCommonAgent.onEvent(getApplicationContext(), "19980001010", entity.getId(),
                    String.valueOf(System.currentTimeMillis() / 1000),
                    String.valueOf(NotifyManager.PushChannel.XM_NOTIFICATION.getValue()));
            if (!TextUtils.isEmpty(entity.url)) {
                notifyJump(entity.msg_type, entity.url);
                return true;
            }
        }
        return false;
    }

    //正常启动模式初始化
    void normalLaunch() {
        // The first launch stores the flag at once and opens welcome after LAUNCH_DELAY; later
        // launches take the ad flow when logged in, or open login after LAUNCH_DELAY.
        boolean justOnce = SharedPreferencesUtils.isFirstLaunch(mActivity);
        if (justOnce) {//第一次启动
            SharedPreferencesUtils.setFirstLaunch(mActivity);
            mHandler.postDelayed(nNavToWelcomeRunnable, LAUNCH_DELAY);
        } else {//正常启动模式
            if (AppHelper.getInstance().existLoggedInAccount()) {
                showAdOrGoHome();
            } else {
                mHandler.postDelayed(mNavToLoginRunnable, LAUNCH_DELAY);
            }
        }
    }

    /**
     * Routes ktrhost URIs by path: /open with a URL accepted by isKtrarUrl jumps straight to it,
     * other /open URIs fall back to normalLaunch, /open_by_user goes through baishidaLaunch, and
     * any other path shows a parameter error and finishes.
     */
    void openLaunch(Intent intent) {
        Uri uri = intent.getData();
        final String action = uri.getPath();
        String from = uri.getQueryParameter("from");
        // Reports the from query parameter, or "5" when it is absent or empty.
        if (from != null && !from.isEmpty()) {
            PeldenoStatsCommonAgent.onEvent(this, "19990001", from);
        } else {
            PeldenoStatsCommonAgent.onEvent(this, "19990001", "5");
        }
        if ("/open".equals(action)) {
            if (PeldenoDataUtils.isKtrarUrl(uri.toString())) {
                notifyJump(0, uri.toString());
            } else {
                normalLaunch();
            }
        } else if ("/open_by_user".equals(action)) {
            baishidaLaunch(intent);
        } else {
            ToastUtils.showFailure(this, getString(R.string.param_error));
            finish();
        }
    }

    /**
     * Logged-in users go straight to showAdOrGoHome; otherwise appid, signature and content are
     * read from the URI query, and a missing appid or signature, or content that does not parse,
     * shows a parameter error and finishes.
     */
    void baishidaLaunch(Intent intent) {
        try {

            if (AppHelper.getInstance().existLoggedInAccount()) {
                showAdOrGoHome();
            } else {
                Uri uri = intent.getData();
                String appid = uri.getQueryParameter("appid");
                String sign = uri.getQueryParameter("signature");
                String content = uri.getQueryParameter("content");

                // content must be a JSON object, which becomes the map sent with the login
                // request.
                HashMap<String, Object> contentMap = MyJsonUtils.jsonToBean(content, HashMap.class);
                if (MyTextUtils.isEmpty(appid) || MyTextUtils.isEmpty(sign) || contentMap == null) {
                    ToastUtils.showFailure(this, getString(R.string.param_error));
                    finish();
                    return;
                }

                baishidaAutoLogin(sign, contentMap, appid);
            }
        } catch (Exception e) {
            Log.e("launch", e.getMessage(), e);
            ToastUtils.showFailure(this, getString(R.string.param_error));
            finish();
        }
    }

    /**
     * Logged-in users go straight to showAdOrGoHome; otherwise the xxSecret and xxToken string
     * extras and the xxParam byte-array extra form the content map sent to baishidaAutoLogin with
     * a null sign.
     */
    void qingdaoliantongLaunch(Intent intent) {
        if (AppHelper.getInstance().existLoggedInAccount()) {
            showAdOrGoHome();
        } else {
            String appid = "YOUR_APP_ID";
            String sign = null;
            HashMap<String, Object> contentMap = new HashMap<>();
            contentMap.put("xxSecret", intent.getStringExtra("xxSecret"));
            contentMap.put("xxToken", intent.getStringExtra("xxToken"));
            contentMap.put("xxParam", intent.getByteArrayExtra("xxParam"));
            baishidaAutoLogin(sign, contentMap, appid);
        }
    }

    /**
     * Logged-in users get home started with the message type and payload in jump_mode_outter_open
     * mode, along with the intent's lock-screen flag, and this screen finishes; otherwise the
     * payload is dropped and login opens after LAUNCH_DELAY.
     */
    public void notifyJump(int msgType, String extraData) {
        if (AppHelper.getInstance().existLoggedInAccount()) {
            Log.v("notify_jump", "用户已经登陆调用startHomeActivityWithUrl");
            ActivityNav.home().startHomeActivityWithExtraData(this, msgType, extraData,
                    "jump_mode_outter_open", IntentExtra.getIsDismissLockScreen(getIntent()));
            finish();
        } else {
            Log.v("notify_jump", "用户尚未登录，直接跳转登录页");
            mHandler.postDelayed(mNavToLoginRunnable, LAUNCH_DELAY);
        }
    }

    /**
     * Sends sign, contentMap and appid to accesskartor; success saves the returned user and
     * continues to showAdOrGoHome, error code 97 offers login or back, and other failures and
     * exceptions show a retry dialog that calls this method again with the same arguments.
     */
    private void baishidaAutoLogin(final String sign, final HashMap<String, Object> contentMap,
                                   final String appid) {
        AppServerAccountService.getInstance().accesskartor(true, sign, contentMap, appid,
                new MyAppServerTaskCallback<Void, AccessPeldenoTask.BodyJO, AccessPeldenoTask.ResJO>() {
                    @Override
                    public boolean acceptResp() {
                        // Whether the response is accepted is tied to mLaunchImg, which onDestroy
                        // nulls.
                        return mLaunchImg != null;
                    }

                    //请求完成
                    @Override
                    public void onSuccess(Void aVoid,
                                          AccessPeldenoTask.BodyJO bodyJO,
                                          AccessPeldenoTask.ResJO resJO) {
                        {
                            // A success without a result object becomes a RuntimeException instead
                            // of saving empty user info.
                            if (resJO.result == null) {
                                throw new RuntimeException(mActivity.getString(R.string.callback_RuntimeException_08));
                            }
                            LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(mActivity,
                                    resJO.result.uid, resJO.result.sid, resJO.result.peldeno, resJO.result.mobile);
                            showAdOrGoHome();
                        }
                    }

                    //任务已经处理过了，并且请求已完成。
                    @Override
                    public void onFailure(Void aVoid,
                                          AccessPeldenoTask.BodyJO bodyJO,
                                          AccessPeldenoTask.ResJO resJO) {
                        if (resJO.getError() == 97) {
                            DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip),
                                    getString(R.string.register_hasBeen),
                                    getString(R.string.register), getString(R.string.back),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // The positive button opens login; any other choice
                                            // closes this screen.
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                //跳转到登录页
                                                navToLogin();
                                            } else {
                                                finish();
                                            }
                                        }
                                    });
                        } else {
                            ToastUtils.showFailure(mActivity, resJO);
                            showBaishidaAutoLoginFail(sign, contentMap, appid);
                        }
                    }

                    //抛异常
                    @Override
                    public void onError(Throwable t) {
                        showBaishidaAutoLoginFail(sign, contentMap, appid);
                    }
                });
    }

    /**
     * Retry sends the same arguments again and then dismisses the dialog; any other button
     * finishes the activity.
     */
    private void showBaishidaAutoLoginFail(final String sign, final HashMap<String, Object> contentMap,
                                           final String appid) {
        //自动登录失败
        DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip),
                getString(R.string.register_failure),
                getString(R.string.tautology), getString(R.string.back),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            //重试
                            baishidaAutoLogin(sign, contentMap, appid);
                            dialog.dismiss();
                        } else {
                            finish();
                        }
                    }
                });
    }

    void showAdOrGoHome() {
        // Requests the user's info alongside the ad flow; its callback only overrides
        // onChecksumInvalid, with an empty body.
        UserWebService.getInstance().getMyInfo_V32(true, new GetMyInfoTaskCallback_V32() {
            @Override
            public void onChecksumInvalid() {
            }
        });
        // Start time used to subtract the fetch time from LAUNCH_DELAY, so the total splash time
        // stays near LAUNCH_DELAY when no ad is shown.
        final long startGetTime = System.currentTimeMillis();
        CommonDataWebService.getInstance().postConfigAD(true, new ConfigAdvertisingTaskCallback() {
            @Override
            public void onSuccess(ConfigAdvertisingTask.QueryParams queryParams,
                                  ConfigAdvertisingTask.BodyJO bodyJO,
                                  ConfigAdvertisingTask.ResJO appServerResJO) {
                if (mAdCanceled) return;
                // A missing result or data returns without setting isGetAdConfigSuccess, so the
                // LAUNCH_DELAY fallback still goes home.
                if (appServerResJO.result == null) return;
                final AdvertisingData data = appServerResJO.result.data;
                if (data == null) return;
                isGetAdConfigSuccess = true;
                //获取广告配置信息成功
                AppHelper.getInstance().getAdvertisingController().saveHtmlToFile(data.url, new AdvertisingDownloadTaskCallback() {
                    @Override
                    public void onFailure() {
                        if (mAdCanceled) return;
                        // A failed download also counts as answered and goes home after the rest
                        // of LAUNCH_DELAY, the same as an ad that is not displayed.
                        isDownloadAdSuccess = true;
                        long getFinishTime = System.currentTimeMillis();
                        // Example: if config and download took 700 ms in total, home is posted
                        // after 1300 ms; at 2500 ms the negative result is clamped to 0.
                        long delayTime = LAUNCH_DELAY - (getFinishTime - startGetTime);
                        if(delayTime < 0){
                            delayTime = 0;
                        }
                        mHandler.postDelayed(mNavToHomeRunnable, delayTime);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, File file) {
                        //文件下载成功
                        if (mAdCanceled) return;
                        isDownloadAdSuccess = true;
                        //获取广告成功的时间
                        long getFinishTime = System.currentTimeMillis();
                        long delayTime = LAUNCH_DELAY - (getFinishTime - startGetTime);
                        if(delayTime < 0){
                            delayTime = 0;
                        }
                        //启动延迟 (负数为0)后 是否需要展示广告
                        boolean isDisplayAD = mAppHelper.getAdvertisingController().isDisplayAD(data);
                        // The advertising controller decides from data whether this ad is shown at
                        // all.
                        if (isDisplayAD) {
                            mAdDisplayDur = data.dur * 1000;
                            mLoadAdRunnable.mAdvertisingData = data;
                            mHandler.post(mLoadAdRunnable);
                            // Backstop home navigation, e.g. delayTime 500 and dur 5 give 500 +
                            // 3000 + 5000 = 8500 ms; it still goes home if the page never finishes
                            // and the countdown never starts.
                            int delay = (int) delayTime + AD_MAX_LOAD_TIME + mAdDisplayDur;
                            mHandler.postDelayed(mNavToHomeRunnable, delay);
                        } else {
                            mHandler.postDelayed(mNavToHomeRunnable, delayTime);
                        }
                    }
                });
                //正在下载的时候过了3s 无论成功失败，都启动首页
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!mAdCanceled && !isDownloadAdSuccess)
                            mHandler.post(mNavToHomeRunnable);
                    }
                }, AD_MAX_LOAD_TIME);
            }
        });
        //时间内未获取到广告配置信息，直接启动首页
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mAdCanceled && !isGetAdConfigSuccess)
                    mHandler.post(mNavToHomeRunnable);
            }
        }, LAUNCH_DELAY);
    }

    /**
     * 取消广告加载
     */
    private void cancelAd() {
        //移除载入是否成功判断和3秒超时
        mAdCanceled = true;
        // Only the pending ad load is removed; queued timeouts and the page-finished runnable stay
        // but return early on mAdCanceled.
        mHandler.removeCallbacks(mLoadAdRunnable);
        if (mCountTimer != null) {
            mCountTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes every pending navigation, then cancels the ad work, so nothing opens a screen
        // after the activity is gone; nulling mLaunchImg also turns acceptResp false for a late
        // login response.
        super.onDestroy();
        mHandler.removeCallbacks(nNavToWelcomeRunnable);
        mHandler.removeCallbacks(mNavToLoginRunnable);
        mHandler.removeCallbacks(mNavToHomeRunnable);
        cancelAd();
        mLaunchImg = null;
        System.gc();
    }

    void navToWelcome() {
        // Like navToHome and navToLogin, this is skipped once an ad link has been followed.
        if (!mClickWebJump) {
            ActivityNav.user().startWelcomeFirstLaunch(mActivity, null);
            finish();
        }
    }

    /**
     * Runs on a click of the jump view as well as from the runnables and the timer; it removes
     * pending home runnables and cancels the ad first, so later fallbacks see mAdCanceled and do
     * nothing.
     */
    @OnClick(R.id.jump)
    void navToHome() {
        if (!mClickWebJump) {
            mHandler.removeCallbacks(mNavToHomeRunnable);
            cancelAd();
            ActivityNav.home().startHomeActivity(mActivity, null);
            finish();
        }
    }

    void navToLogin() {
        if (!mClickWebJump) {
            ActivityNav.user().startLogin(mActivity, null);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page and session stats start here and are ended in onPause.
        StatisticsUtils.pageStart(this.getClass().getSimpleName());
        StatisticsUtils.sessionStart(this);
        // Each time this screen resumes, the unread count and all notifications are cleared.
        NotifyManager.clearUnreadMsgNumber();
        AppHelper.getInstance().getNotificationController().cancelAllNotifications();

    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtils.pageEnd(this.getClass().getSimpleName());
        StatisticsUtils.sessionEnd(this);
    }

    /**
     * 更新需要的资源文件
     */
    public static void updateNeedResourceData() {
        // Fires three refreshes without waiting for them; only the car action request passes a
        // callback.
        CommonDataWebService.getInstance().getPeldenoCarActionData(true,
                new GetPeldenoCarActionDataCallback());
        CommonDataWebService.getInstance().getPeldenoReportConfigData(true, null);
        CommonDataWebService.getInstance().getPeldenoReportHolidayData(true, null);
    }

    public static void getDynamicDomainConfig(final Context context, final int currentIndex) {

        // Tries each URL in DYNAMICDOMAIN_URL in order and recurses with the next index on failure
        // or error; it stops at the first success or when the index reaches the list size, e.g.
        // with two URLs that both fail it ends at index 2 with nothing applied.
        if (currentIndex < CommonDataServerUrl.DYNAMICDOMAIN_URL.size()) {
            String url = CommonDataServerUrl.DYNAMICDOMAIN_URL.get(currentIndex);
            CommonDataWebService.getInstance().getDynamicDomainConfig(context, url,
                    new MyAppServerTaskCallback<DynamicDomainGetTask.QueryParams, Void, DynamicDomainGetTask.ResJO>() {
                        @Override
                        public void onSuccess(DynamicDomainGetTask.QueryParams queryParams, Void aVoid
                                , DynamicDomainGetTask.ResJO resJo) {
                            DynamicDomainGetTask.DynamicDomainConfigData.setUpConfigFromServer(context,
                                    resJo.result);

                        }

                        @Override
                        public void onFailure(DynamicDomainGetTask.QueryParams queryParams, Void aVoid
                                , DynamicDomainGetTask.ResJO resJO) {
                            getDynamicDomainConfig(context, currentIndex + 1);
                        }

                        @Override
                        public void onError(Throwable t) {
                            getDynamicDomainConfig(context, currentIndex + 1);
                        }
                    }
            );
        }
    }

    public static void getServerSoundList(final Context context) {
        CommonDataWebService.getInstance().getServerSound(
                new MyAppServerTaskCallback<GetSoundListTask.QueryParams, Void,
                        GetSoundListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetSoundListTask.QueryParams queryParams,
                                          Void aVoid, GetSoundListTask.ResJO resJo) {

                        // Each server entry with a non-empty filename is saved if not yet present
                        // and its name recorded; the map is used only as a set of names, so its
                        // values stay empty.
                        List<GetSoundListTask.Result> serverList = resJo.result;
                        Map<String, String> serverFileNameMap = new HashMap<>();
                        for (int i = 0; i < serverList.size(); i++) {
                            GetSoundListTask.Result result = serverList.get(i);
                            if ((result.filename != null) && (!result.filename.equals(""))) {
                                result.saveAsyncIfNotExist(context);
                                serverFileNameMap.put(result.filename, "");
                            }
                        }

                        String soundDirPath = GetSoundListTask.Result.getSdCardPath() +
                                File.separator + "server_sound";
                        // Local files are matched by exact file name against the server names,
                        // e.g. server a and local a and b deletes only b from server_sound.
                        List<String> localSoundFilePaths = FileUtils.getFilesNameInDir(soundDirPath);

                        for (int i = 0; i < localSoundFilePaths.size(); i++) {
                            if (!serverFileNameMap.containsKey(localSoundFilePaths.get(i))) {
                                FileUtils.deleteFile(soundDirPath +
                                        File.separator + localSoundFilePaths.get(i));
                            }
                        }
                    }

                    @Override
                    public void onFailure(GetSoundListTask.QueryParams queryParams,
                                          Void aVoid, GetSoundListTask.ResJO resJo) {
                        Log.v("LaunchActivity", "onFailure");
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.v("LaunchActivity", "" + t.getMessage());
                    }
                });

    }
}
