/*
 * Posts a mobile number and a verification code, together with app version, device, push and token
 * data, to the validation-code login endpoint. No query parameters are sent, so the body carries
 * all of the input. The reply holds uid, sid, peldeno, mobile and a dynamic-domain config block.
 * Unlike LoginTask, this class does no post-processing of its own, so storing the account is left
 * to the callback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.bean.DeviceInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.push.model.PushInfo;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

public final class LoginByValidationTask extends
        AppServerRequest<Void, LoginByValidationTask.BodyJO, LoginByValidationTask.ResJO> {

    public static class ResJO extends AppServerResJO {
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
        public String mobile;
        public String ver;
        public String mobileid;
        public String hw_token;
        public int os;
        public int ostype;
        public String verify;
        public String appid;
        public String token;
        public DeviceInfo device_info;
        public PushInfo push_info;
    }

    public LoginByValidationTask(BodyJO body, AppServerTaskCallback<Void, BodyJO, ResJO> callback) {
        super(Method.POST, UserAppServerUrl.LOGIN_BY_VALIDATION_CODE, true, body, ResJO.class, callback);
    }

}
