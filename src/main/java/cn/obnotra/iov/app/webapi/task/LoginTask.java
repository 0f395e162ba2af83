/*
 * Posts username, password and device data to the login endpoint, then acts as a response
 * post-processor that turns the reply into a stored login before the callback sees it. process
 * checks the reply and builds an Account from uid, sid, peldeno and mobile. It then saves that
 * account through AppHelper, creates a sync account, applies the server's dynamic-domain config
 * and starts a fetch of the user's own info. A null reply or a failed save ends the chain with a
 * RuntimeException.
 */
package cn.obnotra.iov.app.webapi.task;

import android.text.TextUtils;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.bean.DeviceInfo;
import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.push.model.PushInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyInfoTaskCallback_V32;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

public final class LoginTask extends
        AppServerRequest<Void, LoginTask.BodyJO, LoginTask.ResJO> implements ResponsePostProcessor<Void, LoginTask.BodyJO, LoginTask.ResJO> {

    public static final class ResJO extends AppServerResJO {
        public Result result;

        public static final class Result {
            public String uid;
            public String sid;
            public String peldeno;
            public String mobile;
            public DynamicDomainGetTask.DynamicDomainConfigData configresult;
        }
    }

    public static class BodyJO {
        public String username;
        public String password;
        public String ver;
        public String mobileid;
        public String hw_token;
        public int os;
        public int ostype;
        public PushInfo push_info;
        public DeviceInfo device_info;
        public String appid;
        public String token;
    }

    public LoginTask(BodyJO body, AppServerTaskCallback<Void, BodyJO, ResJO> callback) {
        super(Method.POST, UserAppServerUrl.LOGIN, true, body, ResJO.class, callback);
    }

    /**
     * Returns false to the framework's throwProcessError query, so what happens to an exception
     * thrown from process is decided by the request framework.
     */
    @Override
    public boolean throwProcessError() {
        return false;
    }

    @Override
    public ResJO process(EnhancedRequest<Void, BodyJO, ResJO> request, ResJO response) throws Throwable {
        // A null reply leaves nothing to store, so it is reported as an error rather than passed
        // on.
        if (response == null) {
            throw new RuntimeException("无法获取登陆信息");
        }

        // Requires response.result to be non-null; uid, sid, peldeno and mobile are read below
        // without a check.
        ResJO.Result result = response.result;
        Account account = new Account();
        account.setUserId(result.uid);
        account.setSessionId(result.sid);
        account.setPeldenoNum(result.peldeno);
        account.setMobileNum(result.mobile);
        // The account is saved first, so if login returns false the throw skips the sync account,
        // the config and the info fetch.
        if (!AppHelper.getInstance().login(account)) {
            throw new RuntimeException("无法保存登陆信息");
        }

        PeldenoApplication app = PeldenoApplication.getInstance();
        // The sync account is named after the peldeno number, or the mobile number when peldeno is
        // null or empty, e.g. peldeno "" gives the mobile number.
        String accountName = result.peldeno;
        if (TextUtils.isEmpty(accountName)) {
            accountName = result.mobile;
        }
        app.createSyncAccount(accountName);

        // Applies the dynamic-domain config that arrived with this login reply to the application.
        DynamicDomainGetTask.DynamicDomainConfigData.setUpConfigFromServer(
                PeldenoApplication.getInstance(), result.configresult);

        // The info request is issued only after the account was saved, and its result goes to a
        // new GetMyInfoTaskCallback_V32, not to this login's callback.
        UserWebService.getInstance().getMyInfo_V32(true,
                new GetMyInfoTaskCallback_V32());

        // process only reads the reply and returns the same object.
        return response;
    }

}
