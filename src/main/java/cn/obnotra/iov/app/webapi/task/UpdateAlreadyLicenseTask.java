/*
 * Reports a driver licence renewal for the user: a POST to UPDATE_USER_DRIVER_LICENSE whose BodyJO
 * carries the outcome, the last replacement and expiry times and the car id, with uid and sid as
 * query fields and the base AppServerResJO as reply.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

public class UpdateAlreadyLicenseTask extends AppServerRequest<UpdateAlreadyLicenseTask.QueryParams, UpdateAlreadyLicenseTask.BodyJO, AppServerResJO> {

    public UpdateAlreadyLicenseTask(QueryParams queryParams,
                                    BodyJO body,
                                    AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(Request.Method.POST, UserAppServerUrl.UPDATE_USER_DRIVER_LICENSE, queryParams, true,
                body, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO{

        /**
         * All four fields are Strings, so the 1 or 2 outcome code and both times are set as text
         * and any of them may be left null.
         */
        public String is_license_valid;//是否办理成功(1 成功  2失败)
        public String license_replace_time;//最后一次置换时间
        public String license_expire_time;//用户的驾驶证到期时间
        public String carid; // 车id
    }

}
