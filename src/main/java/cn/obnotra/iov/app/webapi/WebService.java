/*
 * Base class for the web service singletons. It holds the application context and supplies what
 * every request method needs: the AppServerTaskManager and the current user and session ids from
 * AppHelper.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.discovery.group.bean.AddressResult;
import cn.obnotra.iov.app.httpclient.appserver.AppServerRequestHeaderParams;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskManager;
import cn.obnotra.iov.app.sys.AppHelper;

public abstract class WebService {
    private final Context mContext;

    /**
     * Created on first use by getAppServerTaskManager and then reused.
     */
    private AppServerTaskManager mAppServerTaskManager;

    protected WebService(Context context) {
        mContext = context;
    }

    protected Context getContext() {
        return mContext;
    }

    protected AppHelper getAppHelper() {
        return AppHelper.getInstance();
    }

    /**
     * Reads version, package, location, region codes and dynamic config only on the first call.
     * Later calls return the cached manager, so a later location change does not alter these
     * header params.
     */
    protected AppServerTaskManager getAppServerTaskManager() {
        if (mAppServerTaskManager == null) {
            AddressResult address = getAppHelper().getLocationInfo();
            AppServerRequestHeaderParams headerParams = new AppServerRequestHeaderParams(
                    getAppHelper().getVersionName(),
                    getAppHelper().getPackageName(),
                    String.valueOf(2),
                    address.getLat(),
                    address.getLng(),
                    address.provCode,
                    address.cityCode,
                    getAppHelper().getDynamicConfigId(),
                    getAppHelper().getDynamicConfigHash());

            mAppServerTaskManager = AppServerTaskManager.getInstance(headerParams);
        }
        return mAppServerTaskManager;
    }

    /**
     * Read from AppHelper on every call, so each request uses the account data current when it is
     * built.
     */
    protected String getUserId() {
        return AppHelper.getInstance().getAccountData().getUserId();
    }

    protected String getSessionId() {
        return AppHelper.getInstance().getAccountData().getSessionId();
    }
}
