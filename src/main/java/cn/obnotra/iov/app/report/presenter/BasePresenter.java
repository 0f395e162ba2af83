/*
 * Base for presenters: subclasses implement create, save and destroy hooks, and get the app-wide
 * AppHelper plus the user id from its account data.
 */
package cn.obnotra.iov.app.report.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;

public abstract class BasePresenter {

    public abstract void onCreate();

    public abstract void onSave(@NonNull Bundle outState);

    public abstract void onDestroy();

    protected AppHelper getAppHelper() {
        return AppHelper.getInstance();
    }

    protected String getUserId() {
        String userId = getAppHelper().getAccountData().getUserId();
        // Any id that MyTextUtils.isEmpty rejects comes back as an empty string.
        return MyTextUtils.isEmpty(userId) ? "" : userId;
    }
}
