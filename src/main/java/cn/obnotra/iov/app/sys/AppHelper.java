/*
 * A process-wide singleton holding the application context and one shared instance of each
 * account, user, car, contact, group, city, merchant and message store or controller, all built
 * once in the constructor. It also answers questions about device and app state. init must run
 * before getInstance, which throws otherwise, and later init calls are ignored. The foreground,
 * lock-screen and screen-on checks combine into the notify and background decisions. The
 * network-service methods reschedule or keep alive the polling services only while NetworkManager
 * reports a connection. login always runs logout first, so the previous session's side state is
 * cleared before the new account is stored.
 */
package cn.obnotra.iov.app.sys;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;

import cn.obnotra.iov.app.Constans;
import cn.obnotra.iov.app.customized.AdvertisingController;
import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.data.content.PointMessages;
import cn.obnotra.iov.app.discovery.carloopers.data.CarLooperFilter;
import cn.obnotra.iov.app.discovery.group.bean.AddressResult;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.messages.controller.MessageController;
import cn.obnotra.iov.app.messages.controller.NotifyMessageController;
import cn.obnotra.iov.app.messages.controller.PopupMessageController;
import cn.obnotra.iov.app.messages.controller.PublicHelperMessageController;
import cn.obnotra.iov.app.sys.data.AddFriendsMsgData;
import cn.obnotra.iov.app.sys.data.GroupChatData;
import cn.obnotra.iov.app.sys.data.NotifyMsgData;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webview.KtrCookieUtils;

import com.cylemex.android.carter.service.CmdChannelWatchService;
import com.cylemex.android.carter.service.PullNewChatMsgService;
import com.cylemex.android.carter.service.PullNewPopupMsgService;
import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

import java.util.List;

public final class AppHelper {

    /**
     * Set only by init, under the class lock; volatile so other threads see the fully built
     * instance.
     */
    private static volatile AppHelper sInstance;

    /**
     * Writable only when the state is exactly MEDIA_MOUNTED, so a read-only mount returns false.
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Readable when mounted either read-write or read-only.
     */
    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * Only the first call builds the instance, and later calls keep it even if given another
     * context. The application context is stored so the singleton holds no activity.
     */
    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new AppHelper(context.getApplicationContext());
        }
    }

    /**
     * Throws a RuntimeException, whose message says init must be called first, until init has run.
     */
    public static synchronized AppHelper getInstance() {
        if (sInstance == null) {
            throw new RuntimeException("必须先调用init方法");
        }
        return sInstance;
    }

    private final Context mContext;
    private final UserInfoData mUserInfoData;
    private final AccountData mAccountData;
    private final CarData mCarData;
    private final ContactData mContactData;
    private final GroupData mGroupData;
    private final MessageController mMessageController;
    private final PublicHelperMessageController mPublicHelperMessageController;
    private final PopupMessageController mPopupMessageController;
    private final NotifyMessageController mNotifyMessageController;
    private final CityData mCityData;
    private final MerchantData mMerchantData;
    private final GroupChatData mGroupChatData;
    private final AddFriendsMsgData mAddFriendsMsgData;
    private final NotifyMsgData mNotifyMsgData;
    private final PointMessages mPointMessages;
    private final AdvertisingController mAdvertisingController;

    /**
     * Stores obtained through their own getInstance(mContext) are shared with the rest of the app.
     * The four message controllers, the group-chat, add-friends and notify message data, and the
     * advertising controller are new objects held only here.
     */
    private AppHelper(Context context) {
        mContext = context.getApplicationContext();
        mUserInfoData = UserInfoData.getInstance(mContext);
        mAccountData = AccountData.getInstance(mContext);
        mCarData = CarData.getInstance(mContext);
        mContactData = ContactData.getInstance(mContext);
        mGroupData = GroupData.getInstance(mContext);
        mMessageController = new MessageController(mContext);
        mPublicHelperMessageController = new PublicHelperMessageController(mContext);
        mPopupMessageController = new PopupMessageController(mContext);
        mNotifyMessageController = new NotifyMessageController(mContext);
        mCityData = CityData.getInstance(mContext);
        mMerchantData = MerchantData.getInstance(mContext);
        mGroupChatData = new GroupChatData(mContext);
        mAddFriendsMsgData = new AddFriendsMsgData(mContext);
        mNotifyMsgData = new NotifyMsgData(mContext);
        mPointMessages = PointMessages.getInstance(mContext);
        mAdvertisingController = new AdvertisingController();
    }

    public boolean isDeviceInteractive() {
        boolean result;
        // From API 20 (KITKAT_WATCH) isInteractive is used; older releases fall back to
        // isScreenOn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            result = ((PowerManager) mContext.getSystemService(Context.POWER_SERVICE))
                    .isInteractive();
        } else {
            result = ((PowerManager) mContext.getSystemService(Context.POWER_SERVICE))
                    .isScreenOn();
        }
        return result;
    }

    /**
     * True when the app is not in the foreground, and also when it is but the keyguard is locked,
     * so notifications still appear over the lock screen.
     */
    public boolean isAppShouldSendNotify() {
        return !isAppOnTop() || isLockScreen();
    }

    public boolean isLockScreen() {
        KeyguardManager km = (KeyguardManager)getContext().getSystemService(Context.KEYGUARD_SERVICE);
        // All three conditions must hold: restricted input mode, API 16 or later, and
        // isKeyguardLocked.
        return km.inKeyguardRestrictedInputMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && km.isKeyguardLocked();
    }

    /**
     * Any SecurityException from the activity manager is caught, and the result stays false
     * instead of the exception propagating.
     */
    public boolean isAppOnTop() {
        final String appPackageName = mContext.getPackageName();
        final ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        boolean result = false;
        try {
            // On API 21 and later, the process list is scanned for a process named exactly like
            // the package whose importance is IMPORTANCE_FOREGROUND or a smaller (more important)
            // value. The first match ends the loop.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                List<RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
                if (processList != null && processList.size() > 0) {
                    for (RunningAppProcessInfo info : processList) {
                        if (appPackageName.equals(info.processName) && info.importance <= RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            result = true;
                            break;
                        }
                    }
                }
            } else {
                // Before API 21 only the single top task is read, and its top activity's package
                // is compared with ours.
                List<RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
                if (tasksInfo != null && tasksInfo.size() > 0) {
                    final String topTaskPackageName = tasksInfo.get(0).topActivity.getPackageName();
                    result = appPackageName.equals(topTaskPackageName);
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        Log.i("AppHelper", "isAppOnTop() result=" + result);
        return result;
    }

    /**
     * Compares className with the full class name of the top task's top activity; returns false
     * when no task is returned.
     */
    public boolean isActivityOnTop(String className) {
        boolean result = false;
        final ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        if (tasksInfo != null && tasksInfo.size() > 0) {
            final String topClassName = tasksInfo.get(0).topActivity.getClassName();
            result = className.equals(topClassName);
        }
        return result;
    }

    /**
     * For example, with the app on top but the screen off, isAppOnTop is true and
     * isDeviceInteractive is false, so the result is true.
     */
    public boolean isAppInBackground() {
        return !isAppOnTop() || !isDeviceInteractive();
    }

    public String getPackageName() {
        return getContext().getPackageName();
    }

    /**
     * Falls back to "unknown" when the package lookup throws.
     */
    public String getVersionName() {
        String versonName = "unknown";
        try {
            versonName = getContext().getPackageManager().getPackageInfo(getPackageName(), 16384).versionName;
        } catch (Exception err) {
        }
        return versonName;
    }

    /**
     * Drops the last dot and everything after it, so "3.2.1" becomes "3.2" and "3.2" becomes "3".
     * A name with no dot, including "unknown", is returned unchanged.
     */
    public String getReleaseVersionName() {
        String versonName = getVersionName();
        if(versonName != null && versonName.contains("."))
            versonName = versonName.substring(0, versonName.lastIndexOf("."));
        return versonName;
    }

    /**
     * -1 means the package lookup threw.
     */
    public int getVersionCode() {
        int versonCode = -1;
        try {
            versonCode = getContext().getPackageManager().getPackageInfo(getPackageName(), 16384).versionCode;
        } catch (Exception err) {
        }
        return versonCode;
    }

    /**
     * 网络已连接时，启动所有后台常驻的网络服务。
     */
    public void startNetworkServices(Context context) {
        // Nothing is rescheduled while offline. Online, the three services are rescheduled with
        // the application context.
        if (getInstance().getNetworkManager().isNetworkConnected()) {
            context = context.getApplicationContext();
            CmdChannelWatchService.actionReschedule(context);
            PullNewChatMsgService.actionReschedule(context);
            PullNewPopupMsgService.actionReschedule(context);
        }
    }

    /**
     * 停止所有后台常驻的网络服务。
     */
    public void stopNetworkServices(Context context) {
        // Cancels all three services whatever the network state is.
        context = context.getApplicationContext();
        CmdChannelWatchService.actionCancel(context);
        PullNewChatMsgService.actionCancel(context);
        PullNewPopupMsgService.actionCancel(context);
    }

    /**
     * 确保后台所有常驻服务都存活。
     */
    public void keepAllServices(Context context) {
        context = context.getApplicationContext();

        //保持网络相关的服务
        keepNetworkServices(context);
    }

    /**
     * 确保网络相关的服务存活
     * 方法中：会先根据网络连接状态尝试启动网络服务。
     */
    private void keepNetworkServices(Context context) {
        // Offline, no keep-alive happens. Online, the three polling services and the messenger
        // channel are each asked to stay alive.
        if (getInstance().getNetworkManager().isNetworkConnected()) {
            CmdChannelWatchService.keepAlive(context);
            PullNewChatMsgService.keepAlive(context);
            PullNewPopupMsgService.keepAlive(context);
            MessengerChannelFacade.keepService(context);
        }
    }

    /**
     * Without saved location data, an empty AddressResult is returned. Otherwise the city name is
     * mapped to a city code, and that city code, not the province name, is used to look up the
     * province code.
     */
    public AddressResult getLocationInfo() {
        AddressResult result;
        GeoCodingAddressDO addressDO = SharedPreferencesUtils.getLocationData(mContext);
        if (addressDO == null) {
            result = new AddressResult();
        } else {
            double lat = addressDO.lat;
            double lng = addressDO.lng;
            String prov = addressDO.addressProvince;
            String city = addressDO.addressCity;
            String cityCode = getCityData().getCityCode(city);
            String provCode = getCityData().getProvinceCode(cityCode);

            result = new AddressResult(lat, lng, prov, provCode, city, cityCode);
        }
        return result;
    }

    public String getDynamicConfigId() {
        return SharedPreferencesUtils.getConfigId(mContext);
    }

    public String getDynamicConfigHash() {
        return SharedPreferencesUtils.getConfigHash(mContext);
    }

    public String getUserId() {
        return mAccountData.getUserId();
    }

    public boolean isMyself(String userId) {
        // A null userId never matches.
        return userId != null && userId.equals(getUserId());
    }

    public boolean existLoggedInAccount() {
        return mAccountData.existLoggedInAccount();
    }

    /**
     * Logging out first clears the previous account's side state; the return value is the account
     * store's login result.
     */
    public boolean login(Account data) {
        logout();
        return mAccountData.login(data);
    }

    public boolean logout() {
        // Before the account store logs out, this resets web cookies, the drive-mode car id, the
        // music player, the last life filter type (to 0) and the saved car-looper filter (to a new
        // default).
        KtrCookieUtils.removeAllCookies();
        Constans.sEnterDriveModeCarId = null;
        KMusicPlayer.getInstance().quitKplay();
        SharedPreferencesUtils.saveLifeLastFilterType(0);
        SharedPreferencesUtils.saveCarLooperFilter(getContext(), new CarLooperFilter());
        return mAccountData.logout();
    }

    /**
     * True only if this process's pid is listed under exactly the package name, so a secondary
     * process with a suffixed name returns false.
     */
    public boolean isMainProcess() {
        final ActivityManager am = (ActivityManager) getInstance().getContext().
                getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getInstance().getPackageName();
        int myPid = android.os.Process.myPid();
        for (RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }

        return false;
    }

    public AccountData getAccountData() {
        return mAccountData;
    }

    public UserInfoData getUserInfoData() {
        return mUserInfoData;
    }

    public MerchantData getMerchantData() {
        return mMerchantData;
    }

    public CityData getCityData() {
        return mCityData;
    }

    public CarData getCarData() {
        return mCarData;
    }

    public ContactData getContactData() {
        return mContactData;
    }

    public GroupData getGroupData() {
        return mGroupData;
    }

    /**
     * This store and those below it are fetched through getInstance on every call instead of being
     * cached in fields.
     */
    public MessageData getMessageData() {
        return MessageData.getInstance(mContext);
    }

    public PopupMsgData getPopupMsgData() {
        return PopupMsgData.getInstance(mContext);
    }

    public CircleTeamData getCircleTeamData() {
        return CircleTeamData.getInstance(mContext);
    }

    public PublicData getPublicData() {
        return PublicData.getInstance(mContext);
    }

    public PublicHelperMessageData getPublicHelperMessageData() {
        return PublicHelperMessageData.getInstance(mContext);
    }

    public CircleAvatarData getCircleAvatarData() {
        return CircleAvatarData.getInstance(mContext);
    }

    public CarReportData getCarReportData() {
        return CarReportData.getInstance(mContext);
    }

    public MessageController getMessageController() {
        return mMessageController;
    }

    public PublicHelperMessageController getPublicHelperMessageController() {
        return mPublicHelperMessageController;
    }

    public PopupMessageController getPopupMessageController() {
        return mPopupMessageController;
    }

    public NotifyMessageController getNotifyMessageController() {
        return mNotifyMessageController;
    }

    /**
     * Fetched on each call, like the stores above.
     */
    public NetworkManager getNetworkManager() {
        return NetworkManager.getInstance(mContext);
    }

    public NotificationController getNotificationController() {
        return NotificationController.getInstance(mContext);
    }

    public GroupChatData groupChatData() {
        return mGroupChatData;
    }

    public AddFriendsMsgData addFriendsMsgData() {
        return mAddFriendsMsgData;
    }

    public NotifyMsgData getNotifyMsgData() {
        return mNotifyMsgData;
    }

    /**
     * Decided only by comparing the package name with one fixed value.
     */
    public boolean isLiBaoAppUser() {
        return "cn.mitenix.libao.peldeno3".equals(getPackageName());
    }

    /**
     * True for either of two fixed package names.
     */
    public boolean hidePeldenoBox() {
        return "cn.mitenix.libao.peldeno3".equals(getPackageName())
                || "cn.mitenix.xinqite.peldeno3".equals(getPackageName());
    }

    public Context getContext() {
        return mContext;
    }

    public PointMessages getPointMessages() {
        return mPointMessages;
    }

    public AdvertisingController getAdvertisingController() {
        return mAdvertisingController;
    }
}
