/*
 * Stores app settings and cached data as key-value pairs in Android SharedPreferences, through
 * static helpers only. Nearly every accessor goes through getAppSettingsSP, which opens a private
 * file whose name includes the current environment type, so each environment keeps its own values.
 * Only putEnvConfig and getEnvConfig use the fixed "settings" file. Primitive values pass through
 * typed get/put wrappers that commit synchronously, while objects and lists are turned into JSON
 * strings with MyJsonUtils and read back with a class or a Gson TypeToken. Many keys are a base
 * constant with a user id, car id, city id, tag or version name appended, which gives each owner
 * its own value.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.config.AppConfigs;
import cn.obnotra.iov.app.config.EnvType;
import cn.obnotra.iov.app.discovery.carloopers.data.CarLooperFilter;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.messages.voice.VoiceCarChatController;
import cn.obnotra.iov.app.messages.voice.msc.result.Scenes;
import cn.obnotra.iov.app.notification.PeldenoNotification;
import cn.obnotra.iov.app.push.model.PushChannelInfo;
import cn.obnotra.iov.app.push.model.PushInfo;
import cn.obnotra.iov.app.report.bean.ReportTipData;
import cn.obnotra.iov.app.report.bean.Warn;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.bean.PeldenoCarActionData;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;
import cn.obnotra.iov.app.webapi.bean.PublicConfigureInfo;
import cn.obnotra.iov.app.webapi.bean.ReportConfigData;
import cn.obnotra.iov.app.webapi.bean.ReportHolidayData;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;
import cn.obnotra.iov.app.webapi.task.GetLableRecommendTask;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.android.commons.codec.binary.StringUtils;
import org.apache.android.commons.codec.digest.DigestUtils;

/**
 * SharedPreferences存储信息的工具类
 */
public final class SharedPreferencesUtils {
    /**
     * Private key for the generated token that getAppToken reads, creates when empty and writes
     * back.
     */
    private static final String KEY_APP_TOKEN = "KEY_APP_TOKEN";
    public static final String KEY_LAST_LOC_HEAD = "KEY_LAST_LOC_HEAD";
    /**
     * The stored key text is KEY_LATEST_LOC_LAT, which differs from the constant's name.
     * saveLastLoc and getLastLoc both go through this constant, so changing the text would leave
     * latitudes saved earlier unread.
     */
    public static final String KEY_LAST_LOC_LAT = "KEY_LATEST_LOC_LAT";
    /**
     * Like the latitude key, the stored text is KEY_LATEST_LOC_LON. Values written under it are
     * floats, not doubles.
     */
    public static final String KEY_LAST_LOC_LON = "KEY_LATEST_LOC_LON";
    /**
     * Holds the time of the last saved location in seconds since the epoch, not in milliseconds.
     */
    public static final String KEY_LAST_LOC_TIME = "KEY_LAST_LOC_TIME";
    /**
     * Base key only. saveBindPublic and getBindPublic append "#" and a user id, so each user gets
     * a separate flag.
     */
    public static final String KEY_BIND_PUBLIC = "KEY_BIND_PUBLIC";
    /**
     * Prefix for per-file entries. The full key is this text followed directly by the file name,
     * with no separator.
     */
    private static final String KEY_PREX_OF_CUSTOM_SOUND = "key_custom_sound_";
    /**
     * Written by setEventRefresh. The flag lives in the environment-specific store like the other
     * keys.
     */
    private static final String KEY_CAR_EVENT_REFRESH_FLAG = "KEY_CAR_EVENT_REFRESH_FLAG";
    /**
     * Holds the JSON form of the cached version check result written by setLatestVersonData.
     */
    private static final String KEY_LATEST_VERSON_DATA = "KEY_LATEST_VERSON_DATA";
    public static final String KEY_LAST_USER_NAME = "KEY_LAST_USER_NAME";
    public static final String KEY_LAST_USER_NAME_LOGIN_BY_PASSWORD = "KEY_LAST_USER_NAME_LOGIN_BY_PASSWORD";
    public static final String KEY_IS_SYNCHRONIZED_CONTACT = "KEY_IS_SYNCHRONIZED_CONTACT";
    public static final String KEY_IS_CLICKED_ADD_FRIEND = "KEY_IS_CLICKED_ADD_FRIEND";
    /**
     * Holds a JSON array of strings that saveCircleTeamVoicePlayIdlePrompt writes and
     * getCircleTeamVoicePlayIdlePrompt parses.
     */
    private static final String KEY_CIRCLE_TEAM_VOICE_PLAY_IDLE_PROMPT = "KEY_CIRCLE_TEAM_VOICE_PLAY_IDLE_PROMPT";
    /**
     * Key inside the fixed "settings" file, not the environment-scoped one. That lets the
     * environment choice be read before the environment-specific file name is known.
     */
    private static final String KEY_APP_ENV_CONFIG = "KEY_APP_ENV_CONFIG";
    private static final String KEY_HOME_LIST_ADD_CAR = "KEY_HOME_LIST_ADD_CAR";
    /**
     * Default that getLastPromptTime returns when no prompt time is stored for a gid, so 0 means
     * never prompted.
     */
    public static final long VALUE_DEFAULT_PROMPT_TIME = 0L;
    private static final String KEY_SHOW_WAY_SETTING = "KEY_SHOW_WAY_SETTING";
    /**
     * The stored key text for the unread message count is key_un_read_message_count.
     * setUnreadMessageCount and getUnreadMessageCount share it.
     */
    private static final String KEY_BADGE_COUNT = "key_un_read_message_count";
    private static final String KEY_MYMENU_TIP_VERSION = "key_mymenu_tip_version";
    private static final String KEY_SETTING_ABOUT_TIP = "key_setting_about_tip";
    private static final String KEY_SETTING_TIP = "key_setting_tip";
    private static final String KEY_CAR_CHAT_VOICE_KEYWORD_DATA = "KEY_CAR_CHAT_VOICE_KEYWORD_DATA";
    private static final String KEY_REPORT_HOLIDAY_INFO = "KEY_REPORT_HOLIDAY_INFO";
    private static final String KEY_IS_SHOW_FIND_TIP = "key_is_show_find_tip";
    private static final String KEY_IS_SHOW_MENURIGHTDOT_TIP = "key_is_show_menurightdot_tip";
    /**
     * Base key for per-tag flags. The tag text is appended with no separator.
     */
    private static final String KEY_USERINTEREST_TAG = "key_userinterest_tag";
    /**
     * Base key for per-car tip data. The car id is appended directly by savePeldenoRePortWarn and
     * getPeldenoReportWarn.
     */
    private static final String KEY_PELDENO_REPORT_TIP_DATA = "KEY_PELDENO_REPORT_TIP_DATA";
    private static final String KEY_PELDENO_REPORT_EVENT_DATA = "KEY_PELDENO_REPORT_EVENT_DATA";
    private static final String KEY_PELDENO_REPORT_MEDAL_DATA = "KEY_PELDENO_REPORT_MEDAL_DATA";
    private static final String KEY_PELDENO_REPORT_PLAN_DATA = "KEY_PELDENO_REPORT_PLAN_DATA";
    /**
     * Used by savePeldenoRePortData and getPeldenoReportData for the warn section of the report
     * configuration, not for per-car tips.
     */
    private static final String KEY_PELDENO_REPORT_WARN_DATA = "KEY_PELDENO_REPORT_WARN_DATA";
    private static final String KEY_PELDENO_REPORT_HOLIDAY_DATA = "KEY_PELDENO_REPORT_HOLIDAY_DATA";
    private static final String KEY_PELDENO_CAR_ACTION_DATA = "KEY_PELDENO_CAR_ACTION_DATA";
    private static final String KEY_PELDENO_EMOTION_DATA = "KEY_PELDENO_EMOTION_DATA";
    private static final String KEY_REPORT_VIEW_STATUS = "KEY_REPORT_VIEW_STATUS";
    private static final String KEY_MAP_TRAFFIC_SET_DATA = "KEY_MAP_TRAFFIC_SET_DATA";
    private static final String KEY_PUBLIC_CONFIGURE_INFO = "KEY_PUBLIC_CONFIGURE_INFO";
    /**
     * Holds the JSON form of a GeoCodingAddressDO, written by saveLocationData.
     */
    private static final String KEY_LOCATION_DATA = "KEY_LOCATION_DATA";
    private static final String KEY_SHOW_CITY_CHANGE_DIALOG = "KEY_SHOW_CITY_CHANGE_DIALOG";
    private static final String KEY_LAST_ACTIVITY_CITY = "KEY_LAST_ACTIVITY_CITY";
    /**
     * Base key. A user id is appended directly, so each user has a separate saved city list.
     */
    private static final String KEY_LAST_CHOOSE_CITY = "KEY_LAST_CHOOSE_CITY";
    public static final String KEY_IS_SHOW_TRACK_PASSWORD_ACTIVITY = "KEY_IS_SHOW_TRACK_PASSWORD_ACTIVITY";
    public static final String KEY_FIRST_LOCATION_SHARING = "key_first_location_sharing";
    /**
     * Public key constant. No accessor in this class reads or writes it.
     */
    public static final String KEY_LAST_CHOOSE_CAR_ID = "key_last_choose_car_id";
    public static final String KEY_DETECTION_CAR = "KEY_DETECTION_CAR";
    public static final String KEY_DETECTION_CAR_BATTERY = "KEY_DETECTION_CAR_BATTERY";
    public static final String KEY_DETECTION_CAR_BREAK = "KEY_DETECTION_CAR_BREAK";
    public static final String KEY_DETECTION_CAR_EXAMINATION = "KEY_DETECTION_CAR_EXAMINATION";
    public static final String KEY_DETECTION_CAR_FAULT = "KEY_DETECTION_CAR_FAULT";
    public static final String KEY_DETECTION_CAR_INSURANCE = "KEY_DETECTION_CAR_INSURANCE";
    public static final String KEY_DETECTION_CAR_LICENSE = "KEY_DETECTION_CAR_LICENSE";
    public static final String KEY_DETECTION_CAR_OIL = "KEY_DETECTION_CAR_OIL";
    public static final String KEY_DETECTION_CAR_PROTECTION = "KEY_DETECTION_CAR_PROTECTION";
    public static final String KEY_DETECTION_CAR_SAFETY = "KEY_DETECTION_CAR_SAFETY";
    public static final String KEY_DETECTION_CAR_STEER = "KEY_DETECTION_CAR_STEER";
    public static final String KEY_DETECTION_CAR_TEMPERATURE = "KEY_DETECTION_CAR_TEMPERATURE";
    public static final String KEY_DETECTION_CAR_UPKEEP = "KEY_DETECTION_CAR_UPKEEP";

    /**
     * Returns 0 when the key is absent, so a stored 0 and a missing entry look the same. Use
     * hasKey to tell them apart.
     */
    public static long getLong(Context context, String key) {
        return getLong(context, key, 0L);
    }

    /**
     * Reads from the environment-specific file. A key of another type stored under the same name
     * makes SharedPreferences throw ClassCastException.
     */
    public static long getLong(Context context, final String key,long defaultValue) {
        return getAppSettingsSP(context).getLong(key, defaultValue);
    }

    /**
     * commit writes synchronously on the calling thread and returns a success flag, which this
     * wrapper discards. The other typed put methods below follow the same pattern.
     */
    public static void putLong(Context context, String key, long value) {
        SharedPreferences settings = getAppSettingsSP(context);
        Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Defaults to the empty string, never null. Callers cannot tell a stored "" from a missing key
     * without hasKey.
     */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences settings = getAppSettingsSP(context);
        return settings.getString(key, defaultValue);
    }

    /**
     * Per the SharedPreferences contract, a null value removes the key instead of storing null.
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences settings = getAppSettingsSP(context);
        Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns defValue only when the key is absent. A stored int is returned as is, even if it
     * equals zero.
     */
    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences settings = getAppSettingsSP(context);
        return settings.getInt(key, defValue);
    }

    /**
     * Shorthand that returns 0 for a missing key.
     */
    public static int getInt(Context context, String key) {
        return getAppSettingsSP(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences settings = getAppSettingsSP(context);
        Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Callers pick the default, which lets a never-set flag read as true for one-shot prompts and
     * as false for shown-once guides.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences settings = getAppSettingsSP(context);
        return settings.getBoolean(key, defValue);
    }

    /**
     * Missing keys read as false.
     */
    public static boolean getBoolean(Context context, String key) {
        return getAppSettingsSP(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences settings = getAppSettingsSP(context);
        Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * True whenever an entry exists, even if its value equals the default a getter would return.
     */
    public static boolean hasKey(Context context, String key) {
        SharedPreferences settings = getAppSettingsSP(context);
        return settings.contains(key);
    }

    /**
     * Returns the same token on every call once one is stored. The first call, or any call after
     * the entry is cleared, creates a new one.
     */
    public static String getAppToken(Context context) {
        String token = SharedPreferencesUtils.getString(context, KEY_APP_TOKEN);
        if (TextUtils.isEmpty(token)) {
            // Creates the token by hashing a random UUID's UTF-8 bytes with MD5 and taking the
            // 32-character hex string. toLowerCase keeps the case fixed.
            token = DigestUtils.md5Hex(StringUtils.getBytesUtf8(UUID.randomUUID().toString())).toLowerCase();
        }
        // Runs on every call, even when the token came from storage, so each call does a
        // synchronous commit.
        putString(context,KEY_APP_TOKEN, token);
        return token;
    }

    /**
     * Writes to the fixed "settings" file, not getAppSettingsSP's environment-scoped one.
     * Otherwise the stored choice would depend on the environment it selects.
     */
    public static void putEnvConfig(Context context, String value) {
        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString(KEY_APP_ENV_CONFIG, value);
        editor.commit();
    }

    public static EnvType getEnvConfig(Context context) {
        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Defaults to the name of EnvType.TEST_D_IP when nothing is saved. Enum valueOf throws
        // IllegalArgumentException if the stored text is not exactly a constant's name.
        String env = settings.getString(KEY_APP_ENV_CONFIG, "" + EnvType.TEST_D_IP);
        return EnvType.valueOf(env);
    }

    /**
     * 设置未读消息数量
     * @param context
     * @param unreadCount 未读消息数量
     */
    public static void setUnreadMessageCount(Context context, int unreadCount) {
        // Overwrites the count rather than adding to it. getUnreadMessageCount reads it back with
        // 0 as the default.
        SharedPreferencesUtils.putInt(context, KEY_BADGE_COUNT, unreadCount);
    }


    /**
     * The stored key text for setConfigHash and getConfigHash is key_dynamic_config_hash. Missing
     * values read back as "".
     */
    public static final String KEY_DYNAMIC_CONFIG_HASH = "key_dynamic_config_hash";
    public static final String KEY_DYNAMIC_CONFIG_ID = "key_dynamic_config_id";
    /**
     * 集团配置hash值
     * @param context
     * @param json
     */
    public static void setConfigHash(Context context, String json) {
        // The parameter is named json, but whatever string is passed is stored unchanged as the
        // hash.
        putString(context, KEY_DYNAMIC_CONFIG_HASH, json);
    }

    public static void setConfigId(Context context, String id) {
        putString(context, KEY_DYNAMIC_CONFIG_ID, id);
    }

    public static String getConfigHash(Context context) {
        return getString(context, KEY_DYNAMIC_CONFIG_HASH, "");
    }

    public static String getConfigId(Context context) {
        return getString(context, KEY_DYNAMIC_CONFIG_ID, "");
    }

    /**
     * 存储自定义声音摘要信息
     * @param context
     * @param abstract_info
     * @param fileName
     */
    public static void setSoundAbstrackInfo(Context context, String abstract_info, String fileName) {
        // One entry per file name. For a file named x the key becomes key_custom_sound_x.
        putString(context, KEY_PREX_OF_CUSTOM_SOUND + fileName, abstract_info);
    }

    /**
     * 获取摘要信息
     * @param context
     * @param fileName
     * @return
     */
    public static String getAbstractInfo(Context context, String fileName) {
        // Returns "" when nothing was stored for that file name.
        return getString(context, KEY_PREX_OF_CUSTOM_SOUND + fileName, "");
    }

    /**
     * 设置离线地图wifi下自动下载开关
     * @param context
     * @param isOpen
     */
    public static void setOffliapWifiOpenOrClose(Context context, boolean isOpen){
        // Writes the flag that getOfflineMapWifiOpenOrClose reads with a default of true.
        putBoolean(context, KEY_IS_OPEN_OFFLINE_MAP_WIFI_AUTO_DOWNLOAD, isOpen);
    }

    /**
     * Public key whose stored text is key_is_open_offline_wifi_auto_download.
     */
    public static final String KEY_IS_OPEN_OFFLINE_MAP_WIFI_AUTO_DOWNLOAD = "key_is_open_offline_wifi_auto_download";
    /**离线地图wifi下自动下载开关状态
     * @param context
     */
    public static boolean getOfflineMapWifiOpenOrClose(Context context){
        // Auto download counts as on until the flag is first written as false.
        return getBoolean(context, KEY_IS_OPEN_OFFLINE_MAP_WIFI_AUTO_DOWNLOAD, true);
    }

    public static int getUnreadMessageCount(Context context) {
        return getInt(context, KEY_BADGE_COUNT, 0);
    }

    /**
     * 设置车况信息,车况提醒是否刷新
     *
     * @param context
     * @param isRefresh 是否刷新
     */
    public static void setEventRefresh(Context context, boolean isRefresh) {
        // Overwrites the previous flag. The class has no matching getter.
        SharedPreferencesUtils.putBoolean(context, KEY_CAR_EVENT_REFRESH_FLAG, isRefresh);
    }

    /**
     * 记录最新定位坐标
     */
    public static void saveLastLoc(Context context, double lat, double lon, float head) {
        // All four values go into one editor and one commit, so latitude, longitude, heading and
        // time are saved together.
        SharedPreferences settings = getAppSettingsSP(context);
        Editor editor = settings.edit();
        // Coordinates are narrowed to float. Near 40 degrees a float can only step by 2^-18, about
        // 3.8e-6 degrees, which is under half a metre of latitude, so a little precision is lost.
        float lat_float = (float) lat;
        float lon_float = (float) lon;
        editor.putFloat(KEY_LAST_LOC_LAT, lat_float);
        editor.putFloat(KEY_LAST_LOC_LON, lon_float);
        editor.putFloat(KEY_LAST_LOC_HEAD, head);
        // Milliseconds are divided by 1000, so the stored time is whole seconds. 1700000000123 ms
        // is stored as 1700000000.
        editor.putLong(KEY_LAST_LOC_TIME, System.currentTimeMillis() / 1000);
        editor.commit();
    }

    /**
     * 获取最新的定位坐标和方向
     *
     * @return
     */
    public static PeldenoMapLatLng getLastLoc(Context context) {

        SharedPreferences settings = getAppSettingsSP(context);
        // Widens the stored float back to double. The digits lost by the float cast in saveLastLoc
        // do not come back.
        double latitude = settings.getFloat(KEY_LAST_LOC_LAT, 0);
        double longitude = settings.getFloat(KEY_LAST_LOC_LON, 0);
        float direction = settings.getFloat(KEY_LAST_LOC_HEAD, 0);
        // 0 here means no location has ever been saved. In that case the latitude and longitude
        // read as 0 as well.
        long updatetime = settings.getLong(KEY_LAST_LOC_TIME, 0);
        return new PeldenoMapLatLng(latitude, longitude, direction, updatetime);
    }

    public static final String KEY_USER_HEAD_PATH = "userHeadPath";

    /**
     * 获取头像存储的路径
     *
     * @return
     */
    public static String getAvatarPath(Context context) {
        return getString(context, SharedPreferencesUtils.KEY_USER_HEAD_PATH);
    }

    /**
     * 首页车辆列表添加车辆卡片状态
     */
    public static void setHomeListAddCarCardState(Context context, boolean isDel) {
        putBoolean(context, KEY_HOME_LIST_ADD_CAR, isDel);
    }

    /**
     * 缓存最新App版本号信息
     *
     * @param data
     */
    public static void setLatestVersonData(Context context, CheckVersionUpdateTask.ResJO.Result data) {
        // A null context or null data writes nothing and leaves any earlier cached result in
        // place.
        if (context == null || data == null) {
            return;
        }
        try {
            SharedPreferences settings = getAppSettingsSP(context);
            Editor editor = settings.edit();
            // Stores the JSON text. A serialization exception is caught and logged, and nothing is
            // written.
            editor.putString(KEY_LATEST_VERSON_DATA, MyJsonUtils.beanToJson(data));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取最新App版本号信息缓存数据
     *
     * @return
     */
    public static CheckVersionUpdateTask.ResJO.Result getLatestVersonData(Context context) {
        // Starts as null, so a null context, a failed parse or any other exception gives back
        // null.
        CheckVersionUpdateTask.ResJO.Result data = null;
        if (context == null) {
            return data;
        }
        try {
            SharedPreferences settings = getAppSettingsSP(context);
            // A missing key passes null to jsonToBean, so an empty cache yields whatever
            // MyJsonUtils returns for null input.
            String jsonStr = settings.getString(KEY_LATEST_VERSON_DATA, null);
            data = MyJsonUtils.jsonToBean(jsonStr, CheckVersionUpdateTask.ResJO.Result.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 保存上次在登录输入框中输入的用户名
     * @param context
     * @param userName 用户名
     */
    public static void setLastLoginUsername(Context context, String userName) {
        // Stores the name typed in the login field. getLastLoginUsername reads it back with "" as
        // the default.
        putString(context, KEY_LAST_USER_NAME, userName);
    }

    /**
     * 获取上次登录输入框中输入的用户名
     * @param context
     * @return
     */
    public static String getLastLoginUsername(Context context) {
        return getString(context, KEY_LAST_USER_NAME);
    }

    /**
     * 保存上次在密码登录输入框中输入的用户名/邮箱/手机号
     *
     * @param context
     * @param userName
     */
    public static void setLastLoginUsernameLoginByPassWord(Context context, String userName) {
        // Separate key from setLastLoginUsername, so the two login screens each remember their own
        // input.
        putString(context, KEY_LAST_USER_NAME_LOGIN_BY_PASSWORD, userName);
    }

    /**
     * 获取上次在密码登陆输入框中输入的xusername
     * @param context
     * @return
     */
    public static String getLastLoginUsernameLoginByPassWord(Context context) {
        return getString(context, KEY_LAST_USER_NAME_LOGIN_BY_PASSWORD);
    }
    /**
     * The constant's name differs from its stored text, KEY_WELCOME_PICTURE_VERSION. It holds the
     * last welcome picture version recorded by setFirstLaunch.
     */
    public static final String KEY_IS_FIRST_LAUNCH = "KEY_WELCOME_PICTURE_VERSION";
    /**
     * 欢迎图版本比上次记录的新时视为首次启动
     * @param context
     * @return
     */
    public static boolean isFirstLaunch(Context context) {
        // A missing entry reads as 0, so any positive configured version counts as a first launch
        // on a fresh install.
        int oldVersion = getInt(context, KEY_IS_FIRST_LAUNCH);
        int newVersion = AppConfigs.getInstance().getWelComePictureVersion();
        // Strict comparison. With 3 stored and a configured version of 4 this is true. After
        // setFirstLaunch stores 4, it is false until the configured version rises.
        return newVersion > oldVersion;
    }

    public static void setFirstLaunch(Context context) {
        // Records the current configured version, which makes isFirstLaunch return false until
        // that version increases.
        putInt(context, KEY_IS_FIRST_LAUNCH, AppConfigs.getInstance().getWelComePictureVersion());
    }

    /**
     * 获取用户是否授权同步过通讯录
     * @param context
     * @return
     */
    public static boolean isAuthoritySyncContact(Context context) {
        // Defaults to false. Only setAuthoritySyncContact sets it, and only to true.
        return getBoolean(context, KEY_IS_SYNCHRONIZED_CONTACT, false);
    }

    /**
     * 设置用户授权同步过通讯录
     * @param context
     */
    public static void setAuthoritySyncContact(Context context) {
        // One-way flag. Nothing in this class sets it back to false.
        putBoolean(context, KEY_IS_SYNCHRONIZED_CONTACT, true);
    }

    /**
     * 点击过添加好友按钮
     * @param context
     * @return
     */
    public static boolean isClickedAddFriend(Context context) {
        return getBoolean(context, KEY_IS_CLICKED_ADD_FRIEND, false);
    }

    /**
     * 设置点击过添加好友按钮
     * @param context
     */
    public static void setClickedAddFriend(Context context) {
        // One-way flag, like setAuthoritySyncContact.
        putBoolean(context, KEY_IS_CLICKED_ADD_FRIEND, true);
    }


    /**
     * 用户第一次设置用户的感兴趣标签
     * @return
     */
    public static boolean isFirstSetUserInterestTag(Context context, String Tag) {
        // Each tag has its own key, made of key_userinterest_tag followed directly by the tag.
        // Unset tags read as true.
        return getBoolean(context, KEY_USERINTEREST_TAG + Tag, true);
    }

    /**
     * 设置用户第一次设置用户的感兴趣标签的值
     */
    public static void setFirstSetUserInterestTag(Context context, String Tag, boolean isFirst) {
        // Takes an explicit value, so a caller can set a tag's flag back to true.
        putBoolean(context, KEY_USERINTEREST_TAG + Tag, isFirst);
    }

    /**
     * 获取车友圈语音空闲时播报的短语
     *
     * @return
     */
    public static ArrayList<String> getCircleTeamVoicePlayIdlePrompt(Context context) {
        // Returns null for a null context, a missing entry that parses to null, or a parse
        // failure. Callers must check for null.
        ArrayList<String> data = null;
        if (context == null) {
            return data;
        }
        try {
            SharedPreferences settings = getAppSettingsSP(context);
            String jsonStr = settings.getString(KEY_CIRCLE_TEAM_VOICE_PLAY_IDLE_PROMPT, null);
            // The anonymous TypeToken subclass keeps the ArrayList<String> generic type at
            // runtime, so the JSON array is parsed into strings.
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            data = MyJsonUtils.jsonToBean(jsonStr, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 保存车友圈语音空闲时播报短语
     *
     * @param data
     */
    public static void saveCircleTeamVoicePlayIdlePrompt(Context context, ArrayList<String> data) {
        // Null data writes nothing. An empty list is still saved, as an empty JSON array.
        if (context == null || data == null) {
            return;
        }
        try {
            SharedPreferences settings = getAppSettingsSP(context);
            Editor editor = settings.edit();
            editor.putString(KEY_CIRCLE_TEAM_VOICE_PLAY_IDLE_PROMPT, MyJsonUtils.beanToJson(data));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置用户个人信息的推送设置
     *
     * @param userId
     * @param setting
     */
    public static void setNotificationSetting(Context context, String userId, PeldenoNotification setting) {
        // Serializes the whole PeldenoNotification object. Its defaults bit field is what
        // saveNotificationSetting and updateNotificationSetting change.
        String settings = MyJsonUtils.beanToJson(setting);
        // The literal prefix must stay equal to KEY_NOTIFICATION_SETTING followed by "#", because
        // getNotificationSetting builds the key from the constant.
        putString(context, "KEY_NOTIFICATION_SETTING#" + userId, settings);
    }

    private static final String KEY_NOTIFICATION_SETTING = "KEY_NOTIFICATION_SETTING";

    /**
     * 获取用户个人信息的推送设置
     *
     * @param userId
     * @return
     */
    public static PeldenoNotification getNotificationSetting(Context context, String userId) {
        PeldenoNotification settings = null;
        // If nothing is saved for this user, a fresh default PeldenoNotification is returned and
        // not persisted. A parse failure is logged and yields null.
        String settingJson = getString(context, KEY_NOTIFICATION_SETTING + "#" + userId, "");
        if (MyTextUtils.isBlank(settingJson)) {   // 未保存过时使用默认设置
            settings = new PeldenoNotification();
            return settings;
        } else {
            try {
                settings = MyJsonUtils.jsonToBean(settingJson, PeldenoNotification.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return settings;
    }

    /**
     * Each string argument turns on its flag only when it equals "1" exactly. A null argument
     * throws NullPointerException, because equals is called on it.
     */
    public static void saveNotificationSetting(Context context, String userId, String notDisturb, String voice,
                                               String zhenDong) {
        PeldenoNotification notification = new PeldenoNotification();
        // Flags are ORed onto whatever defaults a new PeldenoNotification starts with: notDisturb
        // adds 4, voice adds 1, zhenDong adds 2. With notDisturb "0", voice "1" and zhenDong "1",
        // the result is 3 ORed onto that starting value.
        notification.defaults |= notDisturb.equals("1") ? 4 : 0;
        notification.defaults |= voice.equals("1") ? 1 : 0;
        notification.defaults |= zhenDong.equals("1") ? 2 : 0;
        setNotificationSetting(context, userId, notification);
    }

    /**
     * settingSwich is expected to be a single flag value such as 1, 2 or 4. The method reads the
     * stored settings, changes that flag and writes the whole object back.
     */
    public static void updateNotificationSetting(Context context, String userId, boolean open, int settingSwich) {
        PeldenoNotification notification = getNotificationSetting(context, userId);
        // Turns a flag off only if parserSwitch reports it set. Calling again with the same
        // request does nothing.
        if (notification.parserSwitch(settingSwich) && !open) { // 之前是有并要关闭
            // Subtraction clears the flag only because this branch runs when the flag is set. With
            // defaults 5 and settingSwich 4, the result is 1.
            notification.defaults -= settingSwich;
        } else if (!notification.parserSwitch(settingSwich) && open) { // 之前没有，现在是开

            // ORing with a flag that is not yet set adds it. With defaults 1 and settingSwich 2,
            // the result is 3.
            notification.defaults |= settingSwich;
        }
        setNotificationSetting(context, userId, notification);

    }

    public static void setShowWaySetting(Context context, String userId, boolean value) {
        // Per-user flag stored under KEY_SHOW_WAY_SETTING, then "#", then the user id. It reads as
        // false until written.
        putBoolean(context, KEY_SHOW_WAY_SETTING + "#" + userId, value);
    }

    public static boolean getShowWaySetting(Context context, String userId) {
        return getBoolean(context, KEY_SHOW_WAY_SETTING + "#" + userId, false);
    }

    /**
     * 保存语音聊天关键词
     *
     * @param data
     */
    public static void saveCarChatVoiceKeywordData(Context context, String[] data) {
        // Null data skips the write. Otherwise the array is stored as a JSON array under
        // KEY_CAR_CHAT_VOICE_KEYWORD_DATA.
        if (context == null || data == null) {
            return;
        }
        try {
            SharedPreferences settings = getAppSettingsSP(context);
            Editor editor = settings.edit();
            editor.putString(KEY_CAR_CHAT_VOICE_KEYWORD_DATA, MyJsonUtils.beanToJson(data));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存报表节假日信息
     *
     * @param context
     */
    public static void saveReportHolidayInfo(Context context, String data) {
        // Stores the raw string as given. getReportHolidayInfo returns "" when nothing is stored.
        putString(context, KEY_REPORT_HOLIDAY_INFO, data);
    }

    /**
     * 获取报表节假日信息
     *
     * @param context
     */
    public static String getReportHolidayInfo(Context context) {
        return getString(context, KEY_REPORT_HOLIDAY_INFO, "");
    }


    /**
     * 保存报表获取到的节假日数据
     *
     * @param context
     */
    public static void savePeldenoRePortHoldayData(Context context, ReportHolidayData data) {
        // Stores the parsed holiday object as JSON under a different key from
        // saveReportHolidayInfo's raw string.
        if (context == null || data == null) {
            return;
        }
        try {
            SharedPreferences settings = getAppSettingsSP(context);
            Editor editor = settings.edit();
            editor.putString(KEY_PELDENO_REPORT_HOLIDAY_DATA, MyJsonUtils.beanToJson(data));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取报表的节假日信息
     *
     * @param context
     * @return
     */
    public static ReportHolidayData getPeldenoReportHolidayData(Context context) {
        // There is no context check. A null context makes getAppSettingsSP throw inside the try
        // block, and the caught exception leads to a null result.
        ReportHolidayData data = null;
        try {
            SharedPreferences settings = getAppSettingsSP(context);
            String jsonStr = settings.getString(KEY_PELDENO_REPORT_HOLIDAY_DATA, null);
            data = MyJsonUtils.jsonToBean(jsonStr, ReportHolidayData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void savePeldenoRePortWarn(Context context, ReportTipData data, String cid) {
        // Nothing is written for a null context, null data or blank car id. Data goes under
        // KEY_PELDENO_REPORT_TIP_DATA plus cid, not under KEY_PELDENO_REPORT_WARN_DATA.
        if (context == null || data == null || MyTextUtils.isBlank(cid)) {
            return;
        }
        try {
            SharedPreferences settings = getAppSettingsSP(context);
            Editor editor = settings.edit();
            editor.putString(KEY_PELDENO_REPORT_TIP_DATA + cid, MyJsonUtils.beanToJson(data));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final String KEY_DYNAMIC_DOMAIN_CONFIG = "key_dynamic_domain_config";
    /**
     * Stores the domain configuration string unchanged. An empty string stored here reads back as
     * null.
     */
    public static void saveDynamicDomainConifg(Context context, String json) {
        putString(context, KEY_DYNAMIC_DOMAIN_CONFIG, json);
    }
    public static String getDynamicDomainConfig(Context context) {
        // Empty means missing. Both a stored "" and an absent key become null for callers.
        String result = getString(context, SharedPreferencesUtils.KEY_DYNAMIC_DOMAIN_CONFIG, "");
        if(result.equals("")){
            result = null;
        }
        return result;
    }

    /**
     * 获取车辆预警信息
     *
     * @param context
     * @return
     */
    public static List<Warn> getPeldenoReportWarn(Context context, String mCid) {
        List<Warn> warn = null;
        try {
            SharedPreferences settings = getAppSettingsSP(context);
            // Reads the entry that savePeldenoRePortWarn wrote for this car id and returns only its
            // tip list. Returns null when nothing parses.
            ReportTipData data = MyJsonUtils.jsonToBean(settings.getString(KEY_PELDENO_REPORT_TIP_DATA + mCid, ""), ReportTipData.class);
            // A parsed object whose tip list is null still yields null, the same as a missing
            // entry.
            if (data != null) {
                warn = data.tip;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return warn;
    }

    /**
     * Writes up to four report sections in one commit. A section is written only when it and its
     * data field are non-null, so a missing section keeps its earlier cached value.
     */
    public static void savePeldenoRePortData(Context context, ReportConfigData data) {
        if (context == null || data == null) {
            return;
        }
        try {
            SharedPreferences settings = getAppSettingsSP(context);
            Editor editor = settings.edit();
            // Each section is stored as separate JSON, which lets getPeldenoReportData load one
            // section by type without parsing the others.
            ReportConfigData.ReportMedal medal = data.medal;
            if (medal != null && medal.data != null) {
                editor.putString(KEY_PELDENO_REPORT_MEDAL_DATA, medal != null ? MyJsonUtils.beanToJson(medal) : "");
            }
            ReportConfigData.ReportEvent event = data.event;
            if (event != null && event.data != null) {
                editor.putString(KEY_PELDENO_REPORT_EVENT_DATA, event != null ? MyJsonUtils.beanToJson(event) : "");
            }
            ReportConfigData.ReportPlan plan = data.plan;
            if (plan != null && plan.data != null) {
                editor.putString(KEY_PELDENO_REPORT_PLAN_DATA, plan != null ? MyJsonUtils.beanToJson(plan) : "");
            }
            ReportConfigData.ReportWarn warn = data.warn;
            if (warn != null && warn.data != null) {
                editor.putString(KEY_PELDENO_REPORT_WARN_DATA, warn != null ? MyJsonUtils.beanToJson(warn) : "");
            }
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Generic on the caller's side only. T is not checked against type, so assigning the result to
     * the wrong class fails at the call site with ClassCastException.
     */
    public static <T> T getPeldenoReportData(Context context, Type type) {
        T peldenoReportBaseData = null;
        if (context == null || type == null) {
            return peldenoReportBaseData;
        }
        String key = "";

        // The type must be exactly one of the four section classes to match its key. Any other
        // Type leaves key as the empty string.
        if (ReportConfigData.ReportMedal.class.equals(type)) key = KEY_PELDENO_REPORT_MEDAL_DATA;
        else if (ReportConfigData.ReportEvent.class.equals(type)) key = KEY_PELDENO_REPORT_EVENT_DATA;
        else if (ReportConfigData.ReportPlan.class.equals(type)) key = KEY_PELDENO_REPORT_PLAN_DATA;
        else if (ReportConfigData.ReportWarn.class.equals(type)) key = KEY_PELDENO_REPORT_WARN_DATA;
        try {
            SharedPreferences settings = getAppSettingsSP(context);
            String jsonStr = settings.getString(key, null);
            // Parses with the Type passed in. A missing entry gives null to jsonToBean, and
            // exceptions are logged, leaving null.
            peldenoReportBaseData = MyJsonUtils.jsonToBean(jsonStr, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return peldenoReportBaseData;
    }

    /**
     * 获取报表中的汽车行为
     *
     * @param context
     * @return
     */
    public static PeldenoCarActionData getPeldenoCarActionData(Context context) {
        // Returns null when the context is null, nothing parses or an exception occurs.
        PeldenoCarActionData data = null;
        if (context == null) {
            return data;
        }
        try {
            SharedPreferences settings = getAppSettingsSP(context);
            String jsonStr = settings.getString(KEY_PELDENO_CAR_ACTION_DATA, null);
            data = MyJsonUtils.jsonToBean(jsonStr, PeldenoCarActionData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 保存报表获取到的汽车行为
     *
     * @param context
     */
    public static void savePeldenoCarActionData(Context context, PeldenoCarActionData data) {
        // Null context or data writes nothing. The value is stored as JSON under
        // KEY_PELDENO_CAR_ACTION_DATA.
        if (context == null || data == null) {
            return;
        }
        try {
            SharedPreferences settings = getAppSettingsSP(context);
            Editor editor = settings.edit();
            editor.putString(KEY_PELDENO_CAR_ACTION_DATA, MyJsonUtils.beanToJson(data));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by nearly every accessor. The file name is settings_ followed by the current
     * environment type, so changing environments switches to a separate set of values and leaves
     * the old file untouched.
     */
    private static SharedPreferences getAppSettingsSP(Context context) {
        return context.getSharedPreferences("settings_" + EnvType.getEnvType(), Context.MODE_PRIVATE);
    }

    /**
     * 保存报表获取到的用户情绪
     *
     * @param context
     */
    public static void savePeldenoEmotionData(Context context, PeldenoEmotionData data) {
        // Same write pattern as savePeldenoCarActionData, under KEY_PELDENO_EMOTION_DATA.
        if (context == null || data == null) {
            return;
        }
        try {
            SharedPreferences settings = getAppSettingsSP(context);
            Editor editor = settings.edit();
            editor.putString(KEY_PELDENO_EMOTION_DATA, MyJsonUtils.beanToJson(data));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取报表中的用户情绪
     *
     * @param context
     * @return
     */
    public static PeldenoEmotionData getPeldenoEmotionData(Context context) {
        // Returns null for a null context, a failed parse or a missing entry that parses to null.
        PeldenoEmotionData data = null;
        if (context == null) {
            return data;
        }
        try {
            SharedPreferences settings = getAppSettingsSP(context);
            String jsonStr = settings.getString(KEY_PELDENO_EMOTION_DATA, null);
            data = MyJsonUtils.jsonToBean(jsonStr, PeldenoEmotionData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 当前报表显示的周期状态
     *
     * @param context
     */
    public static void saveReportViewStatus(Context context, int status) {
        // Overwrites the stored view period. getReportViewStatus reads it back.
        putInt(context, KEY_REPORT_VIEW_STATUS, status);
    }

    /**
     * 获取当前报表显示的周期状态
     *
     * @param context
     * @return
     */
    public static int getReportViewStatus(Context context) {
        // Defaults to 1 when no status has been saved.
        return getInt(context, KEY_REPORT_VIEW_STATUS, 1);
    }

    /**
     * 保存地图路况设置
     *
     * @param context
     */
    public static void saveMapTrafficSet(Context context, boolean status) {
        putBoolean(context, KEY_MAP_TRAFFIC_SET_DATA, status);
    }

    /**
     * 获取地图路况设置
     *
     * @param context
     * @return
     */
    public static boolean getMapTrafficSet(Context context) {
        // Defaults to false, so traffic display reads as off until saveMapTrafficSet stores true.
        return getBoolean(context, KEY_MAP_TRAFFIC_SET_DATA);
    }

    /**
     * 保存对公主体配置信息
     */
    public static void savePublicConfigureInfoList(Context context, ArrayList<PublicConfigureInfo> data) {
        // Does nothing for a null context. Null data is still written, as a null string.
        if (context != null) {
            String temp = null;
            if (data != null) {
                try {
                    // If serialization throws, temp stays null and the write below still happens.
                    temp = MyJsonUtils.beanToJson(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            SharedPreferences settings = getAppSettingsSP(context);
            Editor editor = settings.edit();
            // A null temp removes the key under the SharedPreferences contract. Null data or a
            // serialization failure therefore clears the stored list.
            editor.putString(KEY_PUBLIC_CONFIGURE_INFO, temp);
            editor.commit();
        }
    }

    /**
     * 获取对公主体配置信息
     */
    public static ArrayList<PublicConfigureInfo> getPublicConfigureInfoList(Context context) {
        ArrayList<PublicConfigureInfo> data = null;
        if (context != null) {
            try {
                SharedPreferences settings = getAppSettingsSP(context);
                String jsonStr = settings.getString(KEY_PUBLIC_CONFIGURE_INFO, null);
                // The TypeToken keeps the PublicConfigureInfo element type, so the JSON array
                // items become objects rather than generic maps.
                Type type = new TypeToken<ArrayList<PublicConfigureInfo>>() {
                }.getType();
                data = MyJsonUtils.jsonToBean(jsonStr, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return data;
    }

    private static final String LIBAO_INSURANCE_REFRESH = "LIBAO_INSURANCE_REFRESH";

    /**
     * Stores an int status under LIBAO_INSURANCE_REFRESH with its own editor and commit. No
     * context check is done.
     */
    public static void saveLibaoInsuranceRefresh(Context context, int status) {
        SharedPreferences settings = getAppSettingsSP(context);
        Editor editor = settings.edit();
        editor.putInt(LIBAO_INSURANCE_REFRESH, status);
        editor.commit();
    }

    /**
     * 存储地理位置定位数据
     */
    public static boolean saveLocationData(Context context, GeoCodingAddressDO data) {
        // Returns the commit result from saveJsonData. It is false for a null context, null data
        // or a failed write.
        return saveJsonData(context, KEY_LOCATION_DATA, data);
    }
    /**
     * 获取地理位置定位数据
     */
    public static GeoCodingAddressDO getLocationData(Context context) {
        // Returns null when nothing parses or the context is null.
        return getJsonObjectData(context, KEY_LOCATION_DATA, GeoCodingAddressDO.class);
    }



    /**
     * 获取当前活动所在地的城市
     * @param context
     * @return
     */
    public static String getLastActivityCity(Context context) {
        // Returns "" when no city has been saved.
        return getString(context, KEY_LAST_ACTIVITY_CITY);
    }

    /**
     * 保存当前活动所在地的城市
     * @param context
     * @param city
     */
    public static void saveLastActivityCity(Context context, String city) {
        putString(context, KEY_LAST_ACTIVITY_CITY, city);
    }

    /**
     * 获取上次选择的城市
     * @param context
     * @return
     */
    public static List<CityBean> getLastChooseCity(Context context, String userId) {
        // Key is KEY_LAST_CHOOSE_CITY followed directly by the user id. A missing entry reads as
        // "" and leads to null below.
        String cityJson = getString(context, KEY_LAST_CHOOSE_CITY + userId);
        List<CityBean> cityList = null;
        // Blank JSON returns null instead of an empty list, so callers must check for null.
        if (MyTextUtils.isBlank(cityJson)) {
            return cityList;
        } else {
            try {
                cityList = MyJsonUtils.jsonToBean(cityJson, new TypeToken<List<CityBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cityList;
    }

    /**
     * 保存上次选择的城市
     * @param context
     * @param citys
     * @return
     */
    public static boolean saveLastChooseCity(Context context, String userId, List<CityBean> citys) {
        // Returns true whenever citys is non-null, even if the list is empty. The commit result is
        // not checked.
        boolean flag = false;
        if (citys != null) {
            String beanToJson = MyJsonUtils.beanToJson(citys);
            putString(context, KEY_LAST_CHOOSE_CITY + userId, beanToJson);
            flag = true;
        }
        return flag;
    }

    /**
     * 显示城市变化提示
     * @param context
     */
    public static boolean showCityChangeDialog(Context context) {
        // One-shot flag: true until saveCityChangeDialog stores false.
        return getBoolean(context, KEY_SHOW_CITY_CHANGE_DIALOG, true);
    }

    /**
     * 显示城市变化提示(setter)
     * @param context
     */
    public static void saveCityChangeDialog(Context context) {
        // Only ever stores false. Nothing in this class turns the prompt back on.
        putBoolean(context, KEY_SHOW_CITY_CHANGE_DIALOG, false);
    }

    public static void saveBindPublic(Context context, String userId, boolean value) {
        // Key is KEY_BIND_PUBLIC, then "#", then the user id. getBindPublic returns false until a
        // value is saved.
        putBoolean(context, KEY_BIND_PUBLIC + "#" + userId, value);
    }

    public static boolean getBindPublic(Context context, String userId) {
        return getBoolean(context, KEY_BIND_PUBLIC + "#" + userId, false);
    }

    /**
     * 是否第一次使用位置共享   key_first_location_sharing
     * @param context
     * @param isFirstLocationSharing
     */
    public static void putIsFirstUseMainLocationSharing(Context context, boolean isFirstLocationSharing) {
        // Stores under key_first_location_sharing. getIsFirstUseMainLocationSharing reads a
        // missing value as true.
        putBoolean(context, KEY_FIRST_LOCATION_SHARING, isFirstLocationSharing);
    }

    /**
     * 是否第一次使用位置共享, 默认是true  key_first_location_sharing
     * @param context
     */
    public static boolean getIsFirstUseMainLocationSharing(Context context) {
        return getBoolean(context, KEY_FIRST_LOCATION_SHARING, true);
    }
    public static final String KEY_SHOW_CAR_APP_GUIDE = "key_show_car_application_guide";
    /**
     * 是否展示过车联网应用软件. 默认false  key_show_car_application_guide
     * @param context
     */
    public static void putDisplayedCarAppGuide(Context context, boolean isShowCarAppGuide) {
        // Guide flags like this default to false and hold whatever the caller passes.
        putBoolean(context, KEY_SHOW_CAR_APP_GUIDE, isShowCarAppGuide);
    }

    /**
     * 是否展示过车联网应用软件. 默认false  key_show_car_application_guide
     *
     * @param context
     */
    public static boolean isDisplayedCarAppGuide(Context context) {
        return getBoolean(context, KEY_SHOW_CAR_APP_GUIDE, false);
    }

    private static final String KEY_SHOW_DRIVING_MODE = "key_show_driving_mode";
    /**
     * 是否展示过驾驶模式. 默认false
     *
     * @param context
     */
    public static void setDisplayDrivingModeGuide(Context context, boolean isShowDrivingModeGuide) {
        // Stored under key_show_driving_mode. isDisplayDrivingModeGuide returns false until it is
        // set.
        putBoolean(context, KEY_SHOW_DRIVING_MODE, isShowDrivingModeGuide);
    }

    /**
     * 是否展示过驾驶模式. 默认false
     *
     * @param context
     */
    public static boolean isDisplayDrivingModeGuide(Context context) {
        return getBoolean(context, KEY_SHOW_DRIVING_MODE, false);
    }
    private static final String KEY_SHOW_KPLAY = "key_show_kplay";
    /**
     * 是否展示过KPlay. 默认false
     *
     * @param context
     */
    public static void setDisplayKplayGuide(Context context, boolean isShowKPlay) {
        // Stored under key_show_kplay. isDisplayKplayGuide returns false until it is set.
        putBoolean(context, KEY_SHOW_KPLAY, isShowKPlay);
    }

    /**
     * 是否展示过KPlay. 默认false
     *
     * @param context
     */
    public static boolean isDisplayKplayGuide(Context context) {
        return getBoolean(context, KEY_SHOW_KPLAY, false);
    }
    private static final String KEY_CHANGE_MUSIC = "key_change_music";
    /**
     * 是否展示过随行音乐. 默认false
     *
     * @param context
     */
    public static void setDisplayChangeMusic(Context context, boolean isShowChangeMusic) {
        // Stored under key_change_music. isDisplayChangeMusic returns false until it is set.
        putBoolean(context, KEY_CHANGE_MUSIC, isShowChangeMusic);
    }

    /**
     * 是否展示过随行音乐. 默认false
     *
     * @param context
     */
    public static boolean isDisplayChangeMusic(Context context) {
        return getBoolean(context, KEY_CHANGE_MUSIC, false);
    }
    private static final String KEY_CAR_CHAT = "key_car_chat";
    /**
     * 是否展示过车身语音. 默认false
     *
     * @param context
     */
    public static void setDisplayCarChat(Context context, boolean isShowCarChat) {
        // Stored under key_car_chat. isDisplayCarChat returns false until it is set.
        putBoolean(context, KEY_CAR_CHAT, isShowCarChat);
    }

    /**
     * 是否展示过车身语音. 默认false
     *
     * @param context
     */
    public static boolean isDisplayCarChat(Context context) {
        return getBoolean(context, KEY_CAR_CHAT, false);
    }
    public static final String KEY_LABEL = "KEY_LABEL";
    /**
     * 保存标签数据
     */
    public static void saveLabelList(Context context, ArrayList<GetLableRecommendTask.Items> data) {
        // Null context or null data skips the write. An empty list is stored as an empty JSON
        // array.
        if (context == null || data == null) {
            return;
        }
        try {
            SharedPreferences label = getAppSettingsSP(context);
            Editor editor = label.edit();
            editor.putString(KEY_LABEL, MyJsonUtils.beanToJson(data));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 清除标签数据
     */
    public static void clearLabelList(Context context) {
        if (context == null ) {
            return;
        }
        try {
            SharedPreferences label = getAppSettingsSP(context);
            Editor editor = label.edit();
            // Removes only the label entry. Other keys in the environment file stay.
            editor.remove(KEY_LABEL);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取标签数据
     *
     * @return
     */
    public static ArrayList<GetLableRecommendTask.Items> getLabelList(Context context) {
        // Returns null after clearLabelList, when nothing was saved, or when parsing fails.
        ArrayList<GetLableRecommendTask.Items> data = null;
        if (context == null) {
            return data;
        }
        try {
            SharedPreferences settings = getAppSettingsSP(context);
            String jsonStr = settings.getString(KEY_LABEL, null);
            // The TypeToken keeps GetLableRecommendTask.Items as the element type for the parse.
            Type type = new TypeToken<ArrayList<GetLableRecommendTask.Items>>() {
            }.getType();
            data = MyJsonUtils.jsonToBean(jsonStr, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
    /**
     * 存储JSON数据
     *
     * @param context
     * @param key
     * @param data
     */
    private static boolean saveJsonData(Context context, String key, Object data) {
        // Returns false for a null context or null data, and when serialization or the commit
        // fails.
        boolean result = false;
        if (context == null || data == null) {
            return result;
        }
        try {
            SharedPreferences settings = getAppSettingsSP(context);
            String jsonStr = MyJsonUtils.beanToJson(data);
            // Unlike the typed put wrappers, this passes the commit result back to the caller.
            result = settings.edit().putString(key, jsonStr).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取存储的JSON对象数据
     *
     * @param context
     * @param key
     * @param dataCls
     * @return
     */
    private static <T> T getJsonObjectData(Context context, String key, Class<T> dataCls) {
        // Shared reader for single objects. The class token gives jsonToBean the target type.
        T data = null;
        if (context == null) {
            return data;
        }
        try {
            SharedPreferences settings = getAppSettingsSP(context);
            // A missing key gives null to jsonToBean. Any exception is logged and leaves the
            // result null.
            String jsonStr = settings.getString(key, null);
            data = MyJsonUtils.jsonToBean(jsonStr, dataCls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 获取存储的JSON 列表对象数据
     *
     * @param context
     * @param key
     * @param listType
     * @return
     */
    private static <T> T getJsonListObjectData(Context context, String key, Type listType) {
        // Same as getJsonObjectData but takes a Type, so generic lists parse with their element
        // type. The result is cast to T unchecked.
        T data = null;
        if (context == null) {
            return data;
        }
        try {
            SharedPreferences settings = getAppSettingsSP(context);
            String jsonStr = settings.getString(key, null);
            data = MyJsonUtils.jsonToBean(jsonStr, listType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static final String KEY_LIFE_LAST_SCAN_FILTER = "key_life_last_scan_filter";

    /**
     * Uses the application context from PeldenoApplication.getInstance(). The key adds the version
     * name and the user id, so each user and each app version keeps its own filter.
     */
    public static void saveLifeLastFilterType(int type) {
        Context context = PeldenoApplication.getInstance().getApplicationContext();
        String versionName = AppHelper.getInstance().getVersionName();
        String userId = AppHelper.getInstance().getUserId();
        // Parts are joined with no separators: key_life_last_scan_filter, then the version name,
        // then the user id.
        putInt(context, KEY_LIFE_LAST_SCAN_FILTER + versionName + userId, type);
    }

    /**
     * Returns 0 when no filter was saved for the current version and user.
     */
    public static int getLifeLastFilterType() {
        Context context = PeldenoApplication.getInstance().getApplicationContext();
        String versionName = AppHelper.getInstance().getVersionName();
        String userId = AppHelper.getInstance().getUserId();
        return getInt(context, KEY_LIFE_LAST_SCAN_FILTER + versionName + userId);
    }

    public static final String KEY_LIFE_LAST_REQUEST_PARAM = "key_life_last_request_param";

    /**
     * The key adds the city id before the version name and user id, so each city keeps its own
     * last parameter.
     */
    public static void saveLifeLastRequestParam(String param, int cityId) {
        Context context = PeldenoApplication.getInstance().getApplicationContext();
        String versionName = AppHelper.getInstance().getVersionName();
        String userId = AppHelper.getInstance().getUserId();
        // With city id 12 the key becomes key_life_last_request_param12, followed directly by the
        // version name and user id.
        putString(context, KEY_LIFE_LAST_REQUEST_PARAM + cityId + versionName + userId, param);
    }

    public static String getLifeLastRequestParam(int cityId) {
        Context context = PeldenoApplication.getInstance().getApplicationContext();
        String versionName = AppHelper.getInstance().getVersionName();
        String userId = AppHelper.getInstance().getUserId();
        // Unlike getString's usual "" default, this returns null when nothing was saved.
        return getString(context, KEY_LIFE_LAST_REQUEST_PARAM + cityId + versionName + userId, null);
    }

    public static final String KEY_LIFE_LAST_REFRESH_TIME = "key_life_last_refresh_time";

    /**
     * Scoped by version name and user id like the filter type, so an app update starts with no
     * stored refresh time.
     */
    public static void saveLifeLastRefreshTime(long lifeLastRefreshTime) {
        Context context = PeldenoApplication.getInstance().getApplicationContext();
        String versionName = AppHelper.getInstance().getVersionName();
        String userId = AppHelper.getInstance().getUserId();
        putLong(context, KEY_LIFE_LAST_REFRESH_TIME + versionName + userId, lifeLastRefreshTime);
    }

    /**
     * Returns 0 when no refresh time exists for the current version and user.
     */
    public static long getLifeLastRefreshTime() {
        String versionName = AppHelper.getInstance().getVersionName();
        String userId = AppHelper.getInstance().getUserId();
        return getLong(PeldenoApplication.getInstance().getApplicationContext(), KEY_LIFE_LAST_REFRESH_TIME + versionName + userId);
    }

    /**
     * 设置是否显示发现栏目红点提示
     *
     * @param isShowDot
     */
    public static void resetRedDotDisplayable(boolean isShowDot) {
        // Per-user flag: key_is_show_find_tip followed directly by the current user id.
        Context context = PeldenoApplication.getInstance().getApplicationContext();
        String userId = AppHelper.getInstance().getUserId();
        SharedPreferencesUtils.putBoolean(context, KEY_IS_SHOW_FIND_TIP + userId, isShowDot);
    }

    /**
     * 是否显示发现栏目红点提示
     *
     * @return
     */
    public static boolean displayRedDot() {
        Context context = PeldenoApplication.getInstance().getApplicationContext();
        String userId = AppHelper.getInstance().getUserId();
        // Reads as false for a user with no stored flag.
        return SharedPreferencesUtils.getBoolean(context, KEY_IS_SHOW_FIND_TIP + userId);
    }

    //设置菜单版本
    public static void setMymenuRedVersion(String vc) {
        // Stores the version string as given. getMymenuRedVersion returns "" until it is set.
        Context context = PeldenoApplication.getInstance().getApplicationContext();
        SharedPreferencesUtils.putString(context, KEY_MYMENU_TIP_VERSION, vc);
    }

    public static String getMymenuRedVersion() {

        return SharedPreferencesUtils.getString(PeldenoApplication.getInstance().getApplicationContext(), KEY_MYMENU_TIP_VERSION);
    }

    //设置"关于"版本
    public static void setAboutRedDotVersion(String vc) {
        // Stored under key_setting_about_tip. getAboutRedDotVersion returns "" until it is set.
        Context context = PeldenoApplication.getInstance().getApplicationContext();
        SharedPreferencesUtils.putString(context, KEY_SETTING_ABOUT_TIP, vc);
    }

    public static String getAboutRedDotVersion() {

        return SharedPreferencesUtils.getString(PeldenoApplication.getInstance().getApplicationContext(), KEY_SETTING_ABOUT_TIP);
    }

    //设置顶部"我"列表右上角红点
    public static void setTopMenuRightDot(boolean isShowDot) {
        // Not scoped per user, unlike resetRedDotDisplayable, so all users on the device share
        // this dot state.
        Context context = PeldenoApplication.getInstance().getApplicationContext();
        SharedPreferencesUtils.putBoolean(context, KEY_IS_SHOW_MENURIGHTDOT_TIP, isShowDot);
    }

    //是否显示顶部"我"列表右上角红点
    public static boolean displayMenuRightDot() {

        // Reads as false until setTopMenuRightDot stores true.
        return SharedPreferencesUtils.getBoolean(PeldenoApplication.getInstance().getApplicationContext(), KEY_IS_SHOW_MENURIGHTDOT_TIP);
    }

    private static final String KEY_MORE_FRIEND_TIP = "key_more_friend_tip";
    /**
     * 设置"添加好友"弹出列表是否显示小红点
     * @param isShowDot
     */
    public static void setTopMenuAddFriendRedDot(boolean isShowDot){
        // Device-wide flag. getTopMenuAddFriendRedDot returns false until it is set.
        Context context = PeldenoApplication.getInstance().getApplicationContext();
        SharedPreferencesUtils.putBoolean(context, KEY_MORE_FRIEND_TIP, isShowDot);
    }

    /** 获取"添加好友"弹出列表是否有红点
     *  true:有小红点
     *  false:没有小红点
     * @return
     */
    public static boolean getTopMenuAddFriendRedDot(){
        return SharedPreferencesUtils.getBoolean(PeldenoApplication.getInstance().getApplicationContext(), KEY_MORE_FRIEND_TIP);
    }

    //设置"设置"版本
    public static void setSettingRedDotVersion(String vc) {
        // Stored under key_setting_tip. getSettingRedDotVersion returns "" until it is set.
        Context context = PeldenoApplication.getInstance().getApplicationContext();
        SharedPreferencesUtils.putString(context, KEY_SETTING_TIP, vc);
    }

    public static String getSettingRedDotVersion() {

        return SharedPreferencesUtils.getString(PeldenoApplication.getInstance().getApplicationContext(), KEY_SETTING_TIP);
    }


    private static final String KEY_QUOTE_REPORT_OPERATION_TIPS = "KEY_QUOTE_REPORT_OPERATION_TIPS";
    public static void saveQuoteReportOperationTips(Context context, boolean isShow) {
       // Stores the flag as given. getQuoteReportOperationTips reads a missing value as true.
       putBoolean(context, KEY_QUOTE_REPORT_OPERATION_TIPS, isShow);
    }
    /**
     * 获取是否显示首页报价单的提示语
     * @return
     * @param context
     */
    public static boolean getQuoteReportOperationTips(Context context) {
        // Tips count as shown until saveQuoteReportOperationTips stores false.
        return getBoolean(context, KEY_QUOTE_REPORT_OPERATION_TIPS, true);
    }

    /**
     * 获取上次的提示时间
     *
     * @param gid
     * @return
     */
    public static long getLastPromptTime(Context context, String gid) {
        // Key is key_near_prompt_time followed directly by the gid. A gid with no saved time
        // returns VALUE_DEFAULT_PROMPT_TIME, which is 0.
        return SharedPreferencesUtils.getLong(context, KEY_NEAR_PROMPT_TIME + gid,
                VALUE_DEFAULT_PROMPT_TIME);
    }

    public static final String KEY_NEAR_PROMPT_TIME = "key_near_prompt_time";
    /**
     * 保存上次的提示时间
     *
     * @param gid
     * @param promptTime
     */
    public static void saveLastPromptTime(Context context, String gid, long promptTime) {
        // Overwrites the previous time for that gid. The unit is whatever the caller passes.
        SharedPreferencesUtils.putLong(context, KEY_NEAR_PROMPT_TIME + gid, promptTime);
    }

    private static final String KEY_HAIWEI_PUSH_TOKEN = "key_haiwei_push_token";
    /**
     * 获取华为推送token
     *
     * @return
     */
    public static String getHwPushToken(Context context) {
        // Returns "" until saveHwPushToken stores a token.
        return SharedPreferencesUtils.getString(context, KEY_HAIWEI_PUSH_TOKEN);
    }

    public static void saveHwPushToken(Context context, String token) {
        SharedPreferencesUtils.putString(context, KEY_HAIWEI_PUSH_TOKEN, token);
    }

    public static final String KEY_DRIVE_MODE_SHOW_SPLASH = "key_drive_mode_show_splash";

    public static void putDriveSplashShow(Context context) {
        // One-shot flag: writes false so driveSplashNeedShow stops returning true.
        putBoolean(context, KEY_DRIVE_MODE_SHOW_SPLASH, false);
    }

    public static boolean driveSplashNeedShow(Context context) {
        // True until putDriveSplashShow has run once for this environment's store.
        return getBoolean(context, KEY_DRIVE_MODE_SHOW_SPLASH, true);
    }

    private static final String KEY_DRIVE_MODE_LAST_PAGE_IS_MAP = "key_drive_mode_last_page_is_map";

    public static void putLastDrivePageIsMap(Context context, boolean mapPage) {
        putBoolean(context, KEY_DRIVE_MODE_LAST_PAGE_IS_MAP, mapPage);
    }

    public static boolean getLastDrivePageIsMap(Context context) {
        // Defaults to true, so the map page is chosen when no last page was recorded.
        return getBoolean(context, KEY_DRIVE_MODE_LAST_PAGE_IS_MAP, true);
    }

    private static final String KEY_CAR_LOOPER_FILTER = "key_car_looper_filter";

    /**
     * Returns the commit result from saveJsonData. A null filter writes nothing and returns false.
     */
    public static boolean saveCarLooperFilter(Context context, CarLooperFilter carLooperFilter) {
        return saveJsonData(context, KEY_CAR_LOOPER_FILTER, carLooperFilter);
    }

    public static CarLooperFilter getCarLooperFilter(Context context) {
        // A missing or unparsable entry gives null here.
        CarLooperFilter filter = getJsonObjectData(context, KEY_CAR_LOOPER_FILTER, CarLooperFilter.class);
        // Falls back to a new CarLooperFilter, so callers never receive null. The fallback is not
        // saved.
        if (filter == null) filter = new CarLooperFilter();
        return filter;
    }

    private static final String KEY_REPORT_REQUEST_PARAM = "key_report_request_param";

    /**
     * Key is key_report_request_param followed directly by the car id. getReportRequestParam
     * returns "" when nothing was saved for that car.
     */
    public static void putReportRequestParam(Context context, String carId, String param) {
        putString(context, KEY_REPORT_REQUEST_PARAM + carId, param);
    }

    public static String getReportRequestParam(Context context, String carId) {
        return getString(context, KEY_REPORT_REQUEST_PARAM + carId);
    }

    private static final String KEY_REPORT_CURRENT_MILE = "key_report_current_mile";

    public static void putReportCurrentMile(Context context, String carId, double currentMile) {
        // Stored as text via String.valueOf. 1234.5 becomes "1234.5", and very large or small
        // values may use exponent form, which parseDouble still reads.
        putString(context, KEY_REPORT_CURRENT_MILE + carId, String.valueOf(currentMile));
    }

    public static double getReportCurrentMile(Context context, String carId) {
        String data = getString(context, KEY_REPORT_CURRENT_MILE + carId);
        // Blank means never saved and reads as 0. Text that is not a number makes parseDouble
        // throw NumberFormatException.
        return MyTextUtils.isBlank(data) ? 0 : Double.parseDouble(data);
    }

    private static final String KEY_REPORT_WELFARE_NUMBER = "key_report_welfare_number";

    public static void putReportWelfareNumber(Context context, String carId, String welfareNumber) {
        // Stored as the caller's string, not checked as a number.
        putString(context, KEY_REPORT_WELFARE_NUMBER + carId, welfareNumber);
    }

    public static int getReportWelfareNumber(Context context, String carId) {
        String data = getString(context, KEY_REPORT_WELFARE_NUMBER + carId);
        // Integer.parseInt accepts only whole numbers. "3" gives 3, while "3.0" or other text
        // throws NumberFormatException.
        return MyTextUtils.isBlank(data) ? 0 : Integer.parseInt(data);
    }

    /**
     * Returns the stored filter JSON unchanged. When none is saved, it returns the JSON of a new
     * CarLooperFilter, which is not written back.
     */
    public static String getCarLooperFilterString(Context context) {
        SharedPreferences settings = getAppSettingsSP(context);
        String filter = settings.getString(KEY_CAR_LOOPER_FILTER, null);
        // isEmpty covers both null and "", so an empty stored string also falls back to the
        // default filter.
        if (TextUtils.isEmpty(filter)) {
            filter = MyJsonUtils.beanToJson(new CarLooperFilter());
        }
        return filter;
    }

    /**
     * 清除导航搜索历史记录
     *
     * @param context
     * @param userId
     */
    public static void clearNavHistoryRecord(Context context, String userId) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences settings = getAppSettingsSP(context);
            // Removes nav_history_record plus userId, and KEY_NAV_SEARCH_HISTORY, which
            // setNavSearchHistory and getNavSearchHistory use.
            settings.edit().remove(NAV_HISTORY_RECORD+userId).remove(KEY_NAV_SEARCH_HISTORY).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String TRACK_HISTTORY_RECORD = "track_history_record";

    /**
     * Keeps at most 10 entries in most-recent-first order. Each entry is a SuggestionResult
     * serialized to JSON. A null sr changes nothing.
     */
    public static void addTrackSearchHistoryRecord(Context context, SuggestionResult sr, String userId) {
        if (sr != null) {
            List<String> historyRecord = getTrackSearchHistoryRecord(context, userId);
            String json = MyJsonUtils.beanToJson(sr);
            int index = -1;
            for (int i = 0; i < historyRecord.size(); i++) {
                // Duplicates are found by exact JSON text. Results that differ in any serialized
                // field count as different entries.
                if (json.equals(historyRecord.get(i))) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                // A duplicate is removed before the insert. Re-adding the entry at index 4 moves
                // it to index 0 and keeps the size the same.
                historyRecord.remove(index);
            }
            historyRecord.add(0, json);
            // Adding to a full list of 10 gives 11 entries, so the entry at index 10, the oldest,
            // is dropped.
            if (historyRecord.size() > 10) {
                historyRecord.remove(10);
            }
            String jsonHistoryRecord = MyJsonUtils.beanToJson(historyRecord);
            // The whole list is written back as a JSON array of JSON strings under
            // track_history_record followed directly by the user id.
            putString(context, TRACK_HISTTORY_RECORD + userId, jsonHistoryRecord);
        }
    }

    private static final String NAV_HISTORY_RECORD = "nav_history_record";

    public static ArrayList<String> getTrackSearchHistoryRecord(Context context, String userId) {
        // A missing entry reads as "" and becomes an empty list below, so callers get a list to
        // add to instead of null.
        String jsonHistoryRecord = getString(context, TRACK_HISTTORY_RECORD + userId);
        ArrayList<String> historyRecord = null;
        if (TextUtils.isEmpty(jsonHistoryRecord)) {
            historyRecord = new ArrayList<>();
        } else {
            try {
                historyRecord = MyJsonUtils.jsonToBean(jsonHistoryRecord, new TypeToken<ArrayList<String>>() {
                }.getType());
            } catch (Exception e) {
                // A parse failure also yields an empty list. The bad stored text stays until the
                // next add overwrites it.
                historyRecord = new ArrayList<>();
            }
        }
        return historyRecord;
    }

    public static void clearTrackSearchHistoryRecord(Context context, String userId) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences label = getAppSettingsSP(context);
            Editor editor = label.edit();
            // Removes only this user's track history. Navigation history is cleared separately by
            // clearNavHistoryRecord.
            editor.remove(TRACK_HISTTORY_RECORD + userId);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String KEY_UPDATE_VERSION_CURRENT_DOWNLOAD_ID = "key_update_version_current_download_id";

    public static void saveUpdateVersionDownloadId(Context context, long downloadId) {
        // Overwrites any earlier id. getUpdateVersionDownloadId reads a missing value as 0.
        SharedPreferencesUtils.putLong(context, KEY_UPDATE_VERSION_CURRENT_DOWNLOAD_ID, downloadId);

    }

    public static long getUpdateVersionDownloadId(Context context) {
        return SharedPreferencesUtils.getLong(context, KEY_UPDATE_VERSION_CURRENT_DOWNLOAD_ID);

    }

    private static final String KEY_FIRST_ENTER_TRACK_DETAIL = "key_first_enter_history_track_detail";

    public static void putIsFirstEnterTrackDetail(Context context, boolean isFirstEnter) {
        // Stored under key_first_enter_history_track_detail. getIsFirstEnterTrackDetail reads it
        // as true until it is set.
        putBoolean(context, KEY_FIRST_ENTER_TRACK_DETAIL, isFirstEnter);
    }

    public static boolean getIsFirstEnterTrackDetail(Context context) {
        return getBoolean(context, KEY_FIRST_ENTER_TRACK_DETAIL, true);
    }

    public static final String KEY_APP_SURVIVAL_START_TIME = "key_app_survival_start_time";
    public static final String KEY_APP_SURVIVAL_END_TIME = "key_app_survival_end_time";
    /**
     * Returns 0 when no start time is stored. The unit is whatever setAppSurvivalStartTime was
     * given.
     */
    public static long getAppSurvivalStartTime(Context context) {
        return getLong(context, KEY_APP_SURVIVAL_START_TIME, 0);
    }
    public static void setAppSurvivalStartTime(Context context, long startTime) {
        SharedPreferencesUtils.putLong(context, KEY_APP_SURVIVAL_START_TIME, startTime);
    }

    /**
     * Returns 0 when no end time is stored.
     */
    public static long getAppSurvivalEndTime(Context context) {
        return getLong(context, KEY_APP_SURVIVAL_END_TIME, 0);
    }

    public static void setAppSurvivalEndTime(Context context, long endTime) {
        SharedPreferencesUtils.putLong(context, KEY_APP_SURVIVAL_END_TIME, endTime);
    }

    public static final String KEY_NAV_SEARCH_HISTORY = "key_nav_search_history";
    /**
     * 保存导航历史记录
     *
     * @param context
     * @param result
     */
    public static void setNavSearchHistory(Context context, String result) {
        // Stores the caller's string as is. clearNavHistoryRecord also removes this key.
        putString(context, KEY_NAV_SEARCH_HISTORY, result);
    }

    /**
     * 获取导航历史记录
     *
     * @param context
     */
    public static String getNavSearchHistory(Context context) {
        // Defaults to "[]", an empty JSON array, so callers that parse it as a list get an empty
        // list rather than a parse error.
        return getString(context, KEY_NAV_SEARCH_HISTORY, "[]");
    }

    public static final String KEY_PUSH_NOTIFICATION_DIALOG_SHOW_TIME = "key_push_notification_dialog_show_time";

    /**
     * 设置获取推送开启状态引导弹框已经打开过的时间
     * @param context
     * @param time
     */
    public static void setPushNotificationDialogShowTime(Context context, long time){
        // Overwrites the stored time. The unit is whatever the caller passes.
        SharedPreferencesUtils.putLong(context, KEY_PUSH_NOTIFICATION_DIALOG_SHOW_TIME, time);
    }

    /**
     * 获取推送开启状态引导弹框已经打开过的时间 ,没有初次值为0
     * @param context
     * @return
     */
    public static long getPushNotificationDialogShowTime(Context context){
        // Returns 0 when the dialog time was never stored.
        return SharedPreferencesUtils.getLong(context, KEY_PUSH_NOTIFICATION_DIALOG_SHOW_TIME);
    }

    public static final String KEY_PUSH_NOTIFICATION_STATUS = "key_push_notification_status";

    /**
     * 设置下次路程推送开关状态
     * @param context
     * @param status
     */
    public static void setPushNotificationStatus(Context context, boolean status){
        SharedPreferencesUtils.putBoolean(context, KEY_PUSH_NOTIFICATION_STATUS, status);
    }

    /**
     * 获取下次路程推送状态,默认为开
     * @param context
     * @return
     */
    public static boolean getPushNotificationStatus(Context context){
        // Defaults to true, so the switch reads as on until it is explicitly stored as false.
        return SharedPreferencesUtils.getBoolean(context, KEY_PUSH_NOTIFICATION_STATUS, true);
    }

    public static final String KEY_IS_FIRST_INTO_MAIN_ACTIVITY = "key_is_first_into_main_activity";
    /**
     * 移除第一次启动标记
     * @param context
     */
    public static void cancelFirstIntoMainActivity(Context context) {
        // One-shot flag: stores false so isFirstIntoMainActivity returns false from then on.
        SharedPreferencesUtils.putBoolean(context, KEY_IS_FIRST_INTO_MAIN_ACTIVITY, false);
    }

    /**
     * 是否第一次进入主页面, 默认是true
     * @param context
     */
    public static boolean isFirstIntoMainActivity(Context context) {
        return SharedPreferencesUtils.getBoolean(context, KEY_IS_FIRST_INTO_MAIN_ACTIVITY, true);
    }

    public static final String KEY_IS_FROM_PUSH_OPEN_CLICK = "key_is_from_push_open_click";
    /**
     * 设置是否从打开push控制跳转而来
     * @param context
     * @param value
     */
    public static void setIsFromPushOpenClick(Context context, boolean value) {
        // Holds the caller's value until it is overwritten. isFromPushOpenClick reads a missing
        // value as false.
        SharedPreferencesUtils.putBoolean(context, KEY_IS_FROM_PUSH_OPEN_CLICK, value);
    }

    /**
     * 是否从打开push控制跳转而来
     * @param context
     */
    public static boolean isFromPushOpenClick(Context context) {
        return SharedPreferencesUtils.getBoolean(context, KEY_IS_FROM_PUSH_OPEN_CLICK, false);
    }

    /**
     * One key for each of six push channels. getPushInfo reads exactly these six keys, so
     * savePushInfo must be given one of them for the data to be read back.
     */
    public static final String KEY_JPUSH_PUSH_INFO = "key_jpush_push_info";
    public static final String KEY_HUAWEI_PUSH_INFO = "key_huawei_push_info";
    public static final String KEY_XIAOMI_PUSH_INFO = "key_xiaomi_push_info";
    public static final String KEY_UMENG_PUSH_INFO = "key_umeng_push_info";
    public static final String KEY_GETUI_PUSH_INFO = "key_getui_push_info";
    public static final String KEY_XINGE_PUSH_INFO = "key_xinge_push_info";

    /**
     * 保存push各通道注册信息
     * @param key
     * @param pushInfo
     */
    public static void savePushInfo(Context context, String key, @NonNull  PushChannelInfo pushInfo) {
        // Stores the channel info as JSON under the caller's key. A key outside the six channel
        // constants is saved but never read by getPushInfo.
        String pushInfoJson = MyJsonUtils.beanToJson(pushInfo);
        putString(context, key, pushInfoJson);
    }
    public static final String KEY_SPEECH_GRAMMAR_ID = "key_speech_grammar_id";
    /**
     * 保存语音语义grammar 返回的id
     * @param context
     * @param id
     */
    public static void saveGrammarId(Context context, String id){
        // A null context or a blank id is ignored, which keeps any previously stored id.
        if(context == null || MyTextUtils.isBlank(id)){
            return;
        }
        putString(context, KEY_SPEECH_GRAMMAR_ID, id);
    }

    /**
     * 获取grammarId
     * @param context
     * @return
     */
    public static String getGrammarId(Context context){
        // Returns "" when no id has been saved.
        return getString(context, KEY_SPEECH_GRAMMAR_ID);
    }

    /**
     * 获取push各通道注册信息
     * @param context
     */
    public static PushInfo getPushInfo(Context context) {
        // Always returns a PushInfo object. Channels with no stored data get whatever jsonToBean
        // returns for "".
        PushInfo result = new PushInfo();
        try {
            // All six parses share one try block. If one throws, the channels before it keep their
            // parsed values and the rest keep PushInfo's initial values.
            result.jpush = MyJsonUtils.jsonToBean(getString(context, KEY_JPUSH_PUSH_INFO), PushChannelInfo.class);
            result.huawei = MyJsonUtils.jsonToBean(getString(context, KEY_HUAWEI_PUSH_INFO), PushChannelInfo.class);
            result.xiaomi = MyJsonUtils.jsonToBean(getString(context, KEY_XIAOMI_PUSH_INFO), PushChannelInfo.class);
            result.umeng = MyJsonUtils.jsonToBean(getString(context, KEY_UMENG_PUSH_INFO), PushChannelInfo.class);
            result.getui = MyJsonUtils.jsonToBean(getString(context, KEY_GETUI_PUSH_INFO), PushChannelInfo.class);
            result.xinge = MyJsonUtils.jsonToBean(getString(context, KEY_XINGE_PUSH_INFO), PushChannelInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    private static final String KEY_CAR_CHAT_VOICE_GRAMMAR_CONTENT = "KEY_CAR_CHAT_VOICE_GRAMMAR_CONTENT";
    /**
     * 保存语音对讲语法规则
     * @param context
     * @param grammer 语法规则
     */
    public static void setCarChatVoiceGMContent(Context context, String grammer){
        // Stores the grammar text unchanged. getCarChatVoiceGMContent returns "" when nothing was
        // saved.
        putString(context, KEY_CAR_CHAT_VOICE_GRAMMAR_CONTENT, grammer);
    }

    /**
     * 获取语音对讲语法规则
     * @param context
     * @return grammer 语法规则
     */
    public static String getCarChatVoiceGMContent(Context context){
     return   getString(context, KEY_CAR_CHAT_VOICE_GRAMMAR_CONTENT);
    }


    private static final String KEY_CAR_CHAT_VOICE_TIP = "KEY_CAR_CHAT_VOICE_TIP";
    /**
     * 保存语音聊天,语音对讲提示语
     *
     * @param context
     * @param tip
     */
    public static void saveCarChatVoiceTip(Context context, List<VoiceCarChatController.TipText> tip) {
        // Goes through saveJsonData, so null data writes nothing. The boolean result is dropped
        // here.
        saveJsonData(context, KEY_CAR_CHAT_VOICE_TIP, tip);
    }

    /**
     * 获取语音聊天,语音对讲提示语
     */
    public static ArrayList<VoiceCarChatController.TipText> getCarChatVoiceTip(Context context) {
        // The TypeToken keeps VoiceCarChatController.TipText as the element type, so items come
        // back as TipText objects.
        Type type = new TypeToken<ArrayList<VoiceCarChatController.TipText>>() {
        }.getType();
        return getJsonListObjectData(context, KEY_CAR_CHAT_VOICE_TIP, type);
    }


    private static final String KEY_CAR_CHAT_VOICE_SCENE = "KEY_CAR_CHAT_VOICE_SCENE";


    /**
     * 保存语音情景文档
     *
     * @param context
     * @param scene
     */
    public static void saveCarChatVoiceScene(Context context, List<Scenes> scene) {
        // Goes through saveJsonData. A null list or null context writes nothing.
        saveJsonData(context, KEY_CAR_CHAT_VOICE_SCENE, scene);
    }

    /**
     * 获取语音情景文档
     */
    public static ArrayList<Scenes> getCarChatVoiceScene(Context context) {
        // Returns null when nothing is stored, the context is null or parsing fails.
        Type type = new TypeToken<ArrayList<Scenes>>() {
        }.getType();
        return getJsonListObjectData(context, KEY_CAR_CHAT_VOICE_SCENE, type);
    }

    private static final String KEY_SHOW_AUTO_ENTER_DRIVE_MODE_DIALOG = "key_show_auto_enter_drive_mode_dialog";
    /**
     * 标记已显示过自动进入驾驶模式弹框
     *
     * @param context
     */
    public static void showedAutoEnterDriveModeDialog(Context context) {
        // One-shot flag: writes false so showAutoEnterDriveModeDialog returns false afterward.
        SharedPreferencesUtils.putBoolean(context, KEY_SHOW_AUTO_ENTER_DRIVE_MODE_DIALOG, false);
    }

    /**
     * 是否需要弹第一次打开时的：自动进入驾驶模式
     *
     * @param context
     */
    public static boolean showAutoEnterDriveModeDialog(Context context) {
        // Returns true until showedAutoEnterDriveModeDialog has run for this environment's store.
        return SharedPreferencesUtils.getBoolean(context, KEY_SHOW_AUTO_ENTER_DRIVE_MODE_DIALOG, true);
    }

}
