/*
 * Builds request bodies for the account calls (password login, login by verification code,
 * accesskartor, registration by verification code) and hands each one as a task to
 * VolleyRequestManager together with the caller's callback. Each body is filled from the method's
 * arguments plus device state read at call time: the app token, push token and push info from
 * SharedPreferencesUtils, the OS type and device info from AppUtils, and a fixed os value of 2.
 * The class is a single process-wide instance, so init must run before getInstance, which throws
 * otherwise.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.AppUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.task.AccessPeldenoTask;
import cn.obnotra.iov.app.webapi.task.LoginByValidationTask;
import cn.obnotra.iov.app.webapi.task.LoginTask;
import cn.obnotra.iov.app.webapi.task.RegisterByValidationTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import java.util.HashMap;

public final class AppServerAccountService extends WebService {

    /**
     * Set only by init; a later init call replaces it with a new instance.
     */
    private static AppServerAccountService sInstance;

    public void login(boolean isAsync, String userName, String password,
            AppServerTaskCallback<Void, LoginTask.BodyJO, LoginTask.ResJO> callback) {

        LoginTask.BodyJO bodyJO = new LoginTask.BodyJO();
        bodyJO.username = userName;
        // The raw password is not put in the body; it first goes through AppUtils.encryptPassword.
        bodyJO.password = AppUtils.encryptPassword(password);
        // appid is this app's own package name, not a value from the caller.
        bodyJO.appid = getContext().getPackageName();
        bodyJO.token = SharedPreferencesUtils.getAppToken(getContext());
        bodyJO.hw_token = SharedPreferencesUtils.getHwPushToken(getContext());
        bodyJO.os = 2;
        bodyJO.mobileid = bodyJO.token;// os_id用token
        bodyJO.ver = AppHelper.getInstance().getReleaseVersionName();
        bodyJO.ostype = AppUtils.getOsType(getContext());
        bodyJO.device_info = AppUtils.getDeviceInfo(getContext());
        bodyJO.push_info = SharedPreferencesUtils.getPushInfo(getContext());

        LoginTask loginTask = new LoginTask(bodyJO, callback);
        // login is the only method in this class that passes the task itself as the third argument
        // to execute; the other three pass null.
        VolleyRequestManager.getInstance().execute(isAsync, loginTask, loginTask);
    }

    public void loginByValidation(boolean isAsync, String mobile, String verify,
            AppServerTaskCallback<Void, LoginByValidationTask.BodyJO, LoginByValidationTask.ResJO> callback) {
        LoginByValidationTask.BodyJO bodyJO = new LoginByValidationTask.BodyJO();
        bodyJO.mobile = mobile;
        bodyJO.verify = verify;
        bodyJO.appid = getContext().getPackageName();
        bodyJO.token = SharedPreferencesUtils.getAppToken(getContext());
        bodyJO.hw_token = SharedPreferencesUtils.getHwPushToken(getContext());
        bodyJO.os = 2;
        bodyJO.mobileid = bodyJO.token;// os_id用token
        bodyJO.ver = AppHelper.getInstance().getReleaseVersionName();
        bodyJO.ostype = AppUtils.getOsType(getContext());
        bodyJO.device_info = AppUtils.getDeviceInfo(getContext());
        bodyJO.push_info = SharedPreferencesUtils.getPushInfo(getContext());
        LoginByValidationTask task = new LoginByValidationTask(bodyJO, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    public void accesskartor(boolean isAsync, String signature, HashMap content, String appid,
            AppServerTaskCallback<Void, AccessPeldenoTask.BodyJO, AccessPeldenoTask.ResJO> callback) {
        AccessPeldenoTask.BodyJO bodyJO = new AccessPeldenoTask.BodyJO();
        bodyJO.signature = signature;
        bodyJO.content = content;
        // Unlike the other calls here, appid comes from the caller instead of the package name,
        // and no ver field is set on this body.
        bodyJO.appid = appid;
        bodyJO.token = SharedPreferencesUtils.getAppToken(getContext());
        bodyJO.hw_token = SharedPreferencesUtils.getHwPushToken(getContext());
        bodyJO.os = 2;
        bodyJO.mobileid = bodyJO.token;// os_id用token
        bodyJO.ostype = AppUtils.getOsType(getContext());
        bodyJO.device_info = AppUtils.getDeviceInfo(getContext());
        bodyJO.push_info = SharedPreferencesUtils.getPushInfo(getContext());

        AccessPeldenoTask task = new AccessPeldenoTask(bodyJO, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    public void registerByValidation(boolean isAsync, String mobile, String verify, String nickName,
            AppServerTaskCallback<Void, RegisterByValidationTask.ReqBodyJO, RegisterByValidationTask.ResJO> callback) {

        RegisterByValidationTask.ReqBodyJO bodyJO = new RegisterByValidationTask.ReqBodyJO();
        bodyJO.mobile = mobile;
        bodyJO.verify = verify;
        bodyJO.nickname = nickName;
        bodyJO.appid = getContext().getPackageName();
        bodyJO.token = SharedPreferencesUtils.getAppToken(getContext());
        bodyJO.hw_token = SharedPreferencesUtils.getHwPushToken(getContext());
        bodyJO.os = 2;
        // mobileid copies the app token here as well, so both fields carry the same value.
        bodyJO.mobileid = bodyJO.token;
        bodyJO.ostype = AppUtils.getOsType(getContext());
        bodyJO.ver = AppHelper.getInstance().getReleaseVersionName();
        bodyJO.device_info = AppUtils.getDeviceInfo(getContext());
        bodyJO.push_info = SharedPreferencesUtils.getPushInfo(getContext());
        RegisterByValidationTask task = new RegisterByValidationTask(bodyJO, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * There is no lazy creation: this throws RuntimeException until init has run.
     */
    public static AppServerAccountService getInstance() {
        if (sInstance == null) {
            throw new RuntimeException("必须先调用init方法");
        }
        return sInstance;
    }

    public static void init(Context context) {
        // Keeps the Context exactly as passed, whereas AppWebService and ChatWebService store
        // context.getApplicationContext().
        sInstance = new AppServerAccountService(context);
    }

    private AppServerAccountService(Context context) {
        super(context);
    }
}
