/*
 * Sets up the whole process on start in a fixed order: logging, dynamic domains, configs, every
 * web service, image loaders, databases, push, statistics, the music player and a download
 * manager. Umeng push registration runs in every process of the app. Network services, the
 * connectivity listener, JPush, Huawei and Xiaomi push, speech, statistics and the sync account
 * are set up only in the main process. Push results from each channel are saved through
 * SharedPreferencesUtils under a per-channel key. A TimerTaskManager is held for app-wide
 * scheduled jobs, and the single instance is exposed through getInstance().
 */
package cn.obnotra.iov.app;

import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.obnotra.iov.app.config.AppConfigs;
import cn.obnotra.iov.app.config.InitManager;
import cn.obnotra.iov.app.config.ProductConfigs;
import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.data.database.OpenHelperAppData;
import cn.obnotra.iov.app.data.database.OpenHelperUserData;
import cn.obnotra.iov.app.dynamicdomain.DynamicDomainManager;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.push.UmengPushService;
import cn.obnotra.iov.app.push.model.PushChannelInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.MessengerChannelFacade;
import cn.obnotra.iov.app.util.GestureFinishUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.SoundPoolManager;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.image.ServerImageLoader;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.AppServerAccountService;
import cn.obnotra.iov.app.webapi.AppWebService;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.KPlayWebService;
import cn.obnotra.iov.app.webapi.PopupWebService;
import cn.obnotra.iov.app.webapi.PublicHelperWebService;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.RankWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.task.DynamicDomainGetTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.mapapi.SDKInitializer;
import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.huawei.android.pushagent.PushManager;
import com.iflytek.cloud.SpeechUtility;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;

public class PeldenoApplication extends MultiDexApplication {
    /**
     * Set at the start of onCreate and null until then, so callers that run before the application
     * is created get null.
     */
    private static PeldenoApplication mInstance = null;
    public TimerTaskManager taskManager;
    public static boolean isAppOnForeground = false;//指示app是否处于前台
    /**
     * Reacts to connectivity changes. When the network is connected it sets the JPush alias again
     * and starts network services; otherwise it stops them. It is registered only from
     * initOtherSDK, so it is active in the main process only.
     */
    private final BroadcastReceiver mConnectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppHelper cardHouseService = AppHelper.getInstance();
            if (cardHouseService.getNetworkManager().isNetworkConnected()) {
                Log.i("Application", "network connected");
                setJPushAlias();
                cardHouseService.startNetworkServices(context);
            } else {
                Log.i("Application", "network unconnect");
                cardHouseService.stopNetworkServices(context);
            }
        }
    };

    public static PeldenoApplication getInstance() {
        return mInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before onCreate, so classes in the extra dex files can
        // load during startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getInstance() and the push callbacks that save through mInstance
        // work during the rest of startup.
        mInstance = this;
        Log.init(this, true);
        MessengerChannelFacade.onProcessStart(this);
        // Runs before AppConfigs and every web service are initialised below.
        initDomain();
        AppConfigs.init(this);
        ProductConfigs.init(this);
        InitManager.getInstance().init(this);
        GestureFinishUtils.init();
        CrashHandler.getInstance().init();
        CommonDataWebService.init(this);
        CarWebService.init(this);
        UserWebService.init(this);
        GroupWebService.init(this);
        PublicWebService.init(this);
        ChatWebService.init(this);
        PopupWebService.init(this);
        RankWebService.init(this);
        PublicHelperWebService.init(this);
        DiscoveryWebService.init(this);
        AppWebService.init(this);
        KPlayWebService.init(this);

        AppHelper.init(this);
        ImageLoaderHelper.init(this);
        ServerImageLoader.init(this);
        CarAppearanceImageLoader.init(this);
        AddressLoader.getInstance().init();
        OpenHelperAppData.init(this);
        OpenHelperUserData.init(this);
        AppServerAccountService.init(this);
        // Reads the authority from AppConfigs, so AppConfigs.init above must already have run.
        TempFileProvider.init(AppConfigs.getInstance()
                .getTempFileProviderAuthorities());

        initScreenStatsListen();

        SoundPoolManager.init(this);
        KMusicPlayer.init(getApplicationContext());
        // A failure here is caught and only printed, so the rest of startup continues without the
        // map SDK.
        try {
            SDKInitializer.initialize(this); //百度地图
        } catch (Throwable e) {
            e.printStackTrace();
        }

        registerUmengPush();

        // Other processes of the app skip everything in initOtherSDK.
        if (isMainProcess()) {//主进程
            initOtherSDK();
        }

        // Created only after all the init calls above. schedule and clearTimer throw a
        // NullPointerException if they are called before this line runs.
        taskManager = new TimerTaskManager();
        MessengerChannelFacade.startService(this);

        // getExternalFilesDir returns null when external storage is unavailable, so the code falls
        // back to internal files and the save path is never null.
        File xmlyDir = getExternalFilesDir("xmly");
        if (xmlyDir == null) {
            xmlyDir = new File(getFilesDir(), "xmly");
        }
        String spath = xmlyDir.getAbsolutePath();
        XmDownloadManager.Builder(this)
                .maxDownloadThread(1)//同时下载的数量
                .maxSpaceSize(Long.MAX_VALUE)//最大允许使用的空间大小。
                .connectionTimeOut(15000)//设置连接时请求的超时时间
                .readTimeOut(15000)//设置连接后读取数据的超时时间
                .fifo(true)//设置任务调度策略，true为FIFO，false为LIFO。
                .maxRetryCount(3)//设置 当失败重试次数。
                .progressCallBackMaxTimeSpan(1000)//设置进度回调的频率。
                .requestTracker(null)//设置网络请求监听器。
                .savePath(spath)//设置文件存储的路径。
                .create();
    }

    /**
     * Logs a statistics event when the screen turns on or off, but only while the app is on top.
     * The two event codes are passed as given.
     */
    private BroadcastReceiver mScreenOReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            AppHelper service = AppHelper.getInstance();
            if (service.isAppOnTop()) {//在顶端
                if (action.equals(Intent.ACTION_SCREEN_ON)) {
                    PeldenoStatsCommonAgent.onEvent(PeldenoApplication.this, "19990003");
                } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                    PeldenoStatsCommonAgent.onEvent(PeldenoApplication.this, "19990002");
                }
            }
        }
    };

    /**
     * The same receiver is registered twice, once per action, and tells the two apart by the
     * intent action.
     */
    private void initScreenStatsListen() {
        IntentFilter mScreenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        registerReceiver(mScreenOReceiver, mScreenOnFilter);
        IntentFilter mScreenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mScreenOReceiver, mScreenOffFilter);
    }

    /**
     * Delegates to taskManager; a task of a class already scheduled replaces the earlier one.
     */
    public void schedule(TimerTask task, long delay, long period) {
        taskManager.schedule(task, delay, period);
    }

    /**
     * Cancels every task and the timer; a later schedule call starts a new timer.
     */
    public void clearTimer() {
        taskManager.clearTimer();
    }

    public void schedule(TimerTask task, long delay) {
        taskManager.schedule(task, delay);
    }

    public int NUM_OF_ACTIVITY = 0;

    /**
     * Resets dynamic domains to their defaults, then refreshes them from the config saved locally
     * on the device.
     */
    private void initDomain() {
        DynamicDomainManager.configDynamicDefaultConfig();
        DynamicDomainManager.refreshDynamicdomain(this,
                DynamicDomainGetTask.DynamicDomainConfigData.getLocalConfigData(this));
    }

    private void initOtherSDK() {//包含讯飞语音init
        // Everything in this block shares one catch. An SDK that throws skips every step after it,
        // and the error is only printed.
        try {
            AppHelper cardHouseService = AppHelper.getInstance();
            cardHouseService.startNetworkServices(this);
            setConnectionReceiver();

            //极光
            Log.e("PushReceiver", "【极光】开始注册");
            JPushInterface.setDebugMode(false);
            JPushInterface.setStatisticsEnable(false);
            JPushInterface.init(this);
            Log.e("PushReceiver", "【极光】设置别名");
            // The alias is the stored app token. It is set again each time the connectivity
            // receiver sees the network connected.
            setJPushAlias();

            //华为
            Log.e("PushReceiver", "【华为】开始注册、获取token");
            PushManager.requestToken(this);

            //小米
            String appId = AppConfigs.getInstance().getMiPushAppId();
            String appKey = AppConfigs.getInstance().getMiPushAppKey();
            // Xiaomi push is skipped when either the id or the key from AppConfigs is empty.
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
                Log.e("PushReceiver", "【小米】开始注册");
                MiPushClient.registerPush(this,
                        appId, appKey);
            }

            // 讯飞语音
            SpeechUtility.createUtility(this, "appid=" +
                    AppConfigs.getInstance().getXunFeiVoiceCloudAppId());
            // 初始化友盟配置
            StatisticsUtils.init(this, InitManager.getInstance().getUmengKey());

            // A logged-in account gets a fresh sync account on each start of the main process.
            if (AppHelper.getInstance().existLoggedInAccount()) {
                Account account = AppHelper.getInstance().getAccountData()
                        .getLoggedInAccount();
                // The account name is the Peldeno number, or the mobile number when that is empty.
                String name = account.getPeldenoNum();
                if (TextUtils.isEmpty(name)) {
                    name = account.getMobileNum();
                }
                createSyncAccount(name);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs in every process. On success the device token is bound to the app token as an exclusive
     * alias, and the pair is saved whether or not the binding succeeds. On failure the two error
     * strings are saved joined by a bar, so "a" and "b" become "a|b".
     */
    private void registerUmengPush() {
        Log.e("PushReceiver", "【友盟】开始注册");
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.setAppkeyAndSecret(InitManager.getInstance().getUmengPushAppKey(), InitManager.getInstance()
                .getUmengPushAppSecret());
        pushAgent.setDebugMode(false);
        //注册推送服务
        pushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(final String deviceToken) {
                Log.d("PushReceiver", "【有盟】注册成功| deviceToken=" + deviceToken);
                //推送与别名的绑定
                final String appToken = SharedPreferencesUtils.getAppToken(getApplicationContext());
                Log.d("PushReceiver", "【有盟】开始绑定别名| (" + appToken + ") ");
                // Captures the final pushAgent and appToken from the outer scope; the result
                // message goes only to the log.
                pushAgent.addExclusiveAlias(appToken, "QQ", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        Log.d("PushReceiver", "【有盟】绑定别名" + (isSuccess ? "成功" : "失败") + "; msg=" + message);
                        PushChannelInfo info = new PushChannelInfo(appToken, deviceToken);
                        SharedPreferencesUtils.savePushInfo(mInstance, "key_umeng_push_info", info);
                    }
                });

            }

            @Override
            public void onFailure(String s, String s1) {
                Log.d("PushReceiver", "【有盟】注册失败| s=" + s + "; s1=" + s1);
                PushChannelInfo info = new PushChannelInfo(s + "|" + s1);
                SharedPreferencesUtils.savePushInfo(mInstance, "key_umeng_push_info", info);
            }
        });
        // Push messages from Umeng are handed to UmengPushService.
        pushAgent.setPushIntentServiceClass(UmengPushService.class);
    }

    /**
     * 极光设置推送别名
     */
    private void setJPushAlias() {
        // On a timeout response the alias is set exactly once more with the same value, and the
        // retry's result is final either way. Any other code is stored as a failure, and 0 is
        // stored as success.
        final String jPushAlias = SharedPreferencesUtils.getAppToken(this);
        JPushInterface.setAlias(this, jPushAlias, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                Log.d("JPush", "setAlias：" + responseCode + ", " + alias + ", " + tags);
                if (responseCode == 6002) {//超时
                    Log.e("PushReceiver", "【极光】设置别名 (" + jPushAlias + ") 失败，失败原因：超时。");
                    JPushInterface.setAlias(PeldenoApplication.this, jPushAlias, new TagAliasCallback() {
                        @Override
                        public void gotResult(int responseCode, String alias, Set<String> tags) {
                            Log.d("PushReceiver", "【极光】重试设置别名(" + alias + "), responseCode(" + responseCode + "), tags(" + tags + ")");
                            if (responseCode == 0) {
                                Log.i("PushReceiver", "【极光】重试设置别名成功");
                                saveJPushSuccessInfo(jPushAlias);
                            } else {
                                Log.i("PushReceiver", "【极光】重试设置别名失败，错误码（" + responseCode + ")");
                                saveFailureJPushInfo(responseCode);
                            }
                        }
                    });
                } else if (responseCode == 0) {
                    Log.i("PushReceiver", "【极光】设置别名 (" + jPushAlias + ") 成功");
                    saveJPushSuccessInfo(jPushAlias);
                } else {
                    Log.i("PushReceiver", "【极光】设置别名 (" + jPushAlias + ") 失败，错误码（" + responseCode + ")");
                    saveFailureJPushInfo(responseCode);
                }
            }
        });
    }

    /**
     * Stores only the error code, under the same key that success uses.
     */
    private void saveFailureJPushInfo(int responseCode) {
        PushChannelInfo info = new PushChannelInfo(String.valueOf(responseCode));
        SharedPreferencesUtils.savePushInfo(mInstance, "key_jpush_push_info", info);
    }

    private void saveJPushSuccessInfo(String alias) {
        // The alias fills both fields of the record.
        PushChannelInfo info = new PushChannelInfo(alias, alias);
        SharedPreferencesUtils.savePushInfo(mInstance, "key_jpush_push_info", info);
    }

    /**
     * Returns true only when the running-process entry for this pid carries the package name,
     * which is the default name of the main process.
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every account on the device whose type equals the app's package name, so
     * createSyncAccount starts from none of its own. A null array is tolerated.
     */
    public void deleteSyncAccount(AccountManager accountManager) {
        //获取所有账户
        android.accounts.Account[] accounts =
                accountManager.getAccounts();
        if (accounts != null) {
            // Remove them!
            for (android.accounts.Account a : accounts) {
                if (AppHelper.getInstance().getPackageName().equals(a.type)) {
                    accountManager.removeAccount(a, null, null);
                }
            }
        }
    }

    /**
     * Replaces this app's sync accounts with one named after name and typed by the package name.
     * Only when adding succeeds are automatic and periodic sync turned on, with the type also used
     * as the sync authority. The period is given in seconds.
     */
    public void createSyncAccount(String name) {
        AccountManager accountManager = (AccountManager) this
                .getSystemService(Context.ACCOUNT_SERVICE);
        deleteSyncAccount(accountManager);
        // 新建一个Account
        android.accounts.Account newAccount = new android.accounts.Account(
                name, AppHelper.getInstance().getPackageName());

        boolean success;
        // 通过AccountManager.addAccountExplicitly增加一个自定义的Account
        success = accountManager.addAccountExplicitly(newAccount, null, null);
        if (success) {
            // 设置同步帐号的同步模式，自动同步
            ContentResolver.setSyncAutomatically(newAccount,
                    newAccount.type, true);
            // 周期性同步
            ContentResolver.addPeriodicSync(newAccount, newAccount.type,
                    Bundle.EMPTY, 60);// 一分钟
        }
    }

    /**
     * Listens for the connectivity change broadcast by its action string. It is registered once,
     * from initOtherSDK.
     */
    private void setConnectionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mConnectionReceiver, intentFilter);
    }

}
