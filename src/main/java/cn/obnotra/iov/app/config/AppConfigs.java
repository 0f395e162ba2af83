/*
 * Holds the app's keys for the push, voice, sharing and audio SDKs, plus the welcome-picture
 * version. The constructor reads them all once from string and integer resources and they never
 * change afterwards. init must run before any getInstance call; it keeps the application context
 * so no activity is held. The FileProvider authority is built from the package name, so it stays
 * unique for each build variant.
 */
package cn.obnotra.iov.app.config;

import android.content.Context;
import android.content.res.Resources;

import cn.mitenix.peldeno3.R;

/**
 * The app's keys for the outside SDKs and its other fixed settings, read once from the resources
 * (res/values/config_start.xml).
 */
public class AppConfigs {
    /**
     * This stays null until init runs, and getInstance returns it unchecked.
     */
    private static AppConfigs sInstance;

    private final String mTempFileProviderAuthorities;
    private final String mMiPushAppId;
    private final String mMiPushAppKey;
    private final String mXunFeiVoiceCloudAppId;
    private final String mWeiXinAppId;
    private final String mWeiBoAppKey;
    private final String mQQAppId;
    private final String mXMLAppSecret;
    private final int mWelComePictureVersion;

    private AppConfigs(Context context) {
        Resources res = context.getResources();
        // The suffix must match the authority declared for the temp file provider in the manifest,
        // or file URIs built with it will fail.
        mTempFileProviderAuthorities = context.getPackageName() + ".tempfileprovider";
        mMiPushAppId = res.getString(R.string.config_mipush_app_id);
        mMiPushAppKey = res.getString(R.string.config_mipush_app_key);
        mXunFeiVoiceCloudAppId = res.getString(R.string.config_xunfei_app_id);
        mWeiXinAppId = res.getString(R.string.config_weixin_app_id);
        mWeiBoAppKey = res.getString(R.string.config_weibo_app_key);
        mQQAppId = res.getString(R.string.config_qq_app_id);
        mXMLAppSecret = res.getString(R.string.config_xmly_app_secret);
        mWelComePictureVersion = res.getInteger(R.integer.config_welcome_picture_version);
    }

    public static void init(Context context) {
        // Calling init again replaces the instance with a freshly read one.
        sInstance = new AppConfigs(context.getApplicationContext());
    }

    /**
     * Returns null if init has not run yet.
     */
    public static AppConfigs getInstance() {
        return sInstance;
    }

    public String getTempFileProviderAuthorities() {
        return mTempFileProviderAuthorities;
    }

    public String getMiPushAppId() {
        return mMiPushAppId;
    }

    public String getMiPushAppKey() {
        return mMiPushAppKey;
    }

    public String getXunFeiVoiceCloudAppId() {
        return mXunFeiVoiceCloudAppId;
    }

    public String getWeiXinAppId() {
        return mWeiXinAppId;
    }

    public String getWeiBoAppKey() {
        return mWeiBoAppKey;
    }

    public String getQQAppId() {
        return mQQAppId;
    }

    public String getXMLAppSecret() {
        return mXMLAppSecret;
    }

    public int getWelComePictureVersion() {
        return mWelComePictureVersion;
    }
}
