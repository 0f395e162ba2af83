/*
 * Reports which product functions are switched on. Each flag is a boolean resource read on every
 * call, not cached, so a flag follows the current resources. init must run before getInstance, and
 * it keeps the Resources of the application context. The rescue-menu action string decides between
 * dialling directly and going through car selection.
 */
package cn.obnotra.iov.app.config;

import android.content.Context;
import android.content.res.Resources;

import cn.mitenix.peldeno3.R;

/**
 * Which functions this product offers, read once from the resources (res/values/config_start.xml).
 */
public class ProductConfigs {
    private static ProductConfigs sInstance;

    /**
     * The Resources object comes from the application context, so it lives as long as the app and
     * holds no activity.
     */
    private final Resources mRes;

    private ProductConfigs(Context context) {
        mRes = context.getResources();
    }

    public static void init(Context context) {
        // Until this runs, getInstance returns null and every getter call would throw a
        // NullPointerException.
        sInstance = new ProductConfigs(context.getApplicationContext());
    }

    public static ProductConfigs getInstance() {
        return sInstance;
    }

    public boolean funcEnabledDiscovery() {
        return mRes.getBoolean(R.bool.config_func_discovery);
    }

    public boolean funcEnabledCustomConfig() {
        return mRes.getBoolean(R.bool.config_func_custom_config);
    }

    public boolean funcEnabledRescue() {
        return mRes.getBoolean(R.bool.config_func_rescue);
    }

    public boolean funcEnabledRescueService() {
        return mRes.getBoolean(R.bool.config_func_rescue_service);
    }

    public boolean funcEnabledBusiness() {
        return mRes.getBoolean(R.bool.config_func_business);
    }

    public boolean funcEnabledMall() {
        return mRes.getBoolean(R.bool.config_func_mall);
    }

    public boolean funcEnabledCommonInfo() {
        return mRes.getBoolean(R.bool.config_func_common_info);
    }

    public boolean funcEnabledWallet() {
        return mRes.getBoolean(R.bool.config_func_wallet);
    }

    public boolean funcEnabledTwoDimensionCode() {
        return mRes.getBoolean(R.bool.config_func_two_dimension_code);
    }

    public boolean funcEnabledPrivacySDKAuthList() {
        return mRes.getBoolean(R.bool.config_func_privacy_sdk_auth_list);
    }

    public boolean isShowTwoDimensionForAbout() {
        return mRes.getBoolean(R.bool.config_show_two_dimension_for_about);
    }

    /**
     * "CALL" dials the rescue number directly; anything else goes through car selection.
     */
    public String getFuncActionRescueMenuClick() {
        // The value is compared by callers as a plain string, so its case must match "CALL"
        // exactly.
        return mRes.getString(R.string.config_func_action_rescue_menu_click);
    }
}
