/*
 * Registers a user by mobile number and verification code with a POST whose body is a ReqBodyJO;
 * no query parameters are sent. The response result carries the user and session ids, the mobile
 * number and a dynamic domain configuration typed by DynamicDomainGetTask.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.bean.DeviceInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.push.model.PushInfo;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

import com.android.volley.Request;

public final class RegisterByValidationTask
        extends AppServerRequest<Void, RegisterByValidationTask.ReqBodyJO, RegisterByValidationTask.ResJO> {

    public static class ReqBodyJO {
        public String mobile;
        public String mobileid;
        public String token;
        public String verify;
        public String ver;
        public String nickname;
        public String appid;
        public int ostype;
        public int os;
        public String hw_token;
        public PushInfo push_info;
        public DeviceInfo device_info;
    }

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

    public RegisterByValidationTask(ReqBodyJO body,
                                    AppServerTaskCallback<Void, ReqBodyJO, ResJO> taskCallback) {
        // Uses the base constructor overload without a query params object, so the true argument
        // comes straight after the URL and before the body.
        super(Request.Method.POST,
                UserAppServerUrl.REGISTER_BY_VALIDATION_CODE,
                true,
                body,
                ResJO.class,
                taskCallback);
    }

}
