/*
 * Lists the server environments; getEnvType reads the one currently chosen from shared preferences
 * through the application instance.
 */
package cn.obnotra.iov.app.config;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

/**
 * The server environment the app talks to. The current one is the one stored by
 * EnvConfigActivity through SharedPreferencesUtils.putEnvConfig.
 */
public enum EnvType {
    DEV, TEST_D_IP, TEST_D_DOMAIN, PRE_RELEASE, PRE_RELEASE_DOMAIN, RELEASE;

    public static EnvType getEnvType() {
        return SharedPreferencesUtils.getEnvConfig(PeldenoApplication.getInstance());
    }
}
