/*
 * Sends the app's token to the server: a POST to UPDATE_APP_TOKEN with uid and sid as query fields
 * and a body with the token, device and push details, a second hw_token field and an OS type,
 * answered by the base AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.bean.DeviceInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.push.model.PushInfo;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

public class UpdateAppTokenTask extends AppServerRequest<UpdateAppTokenTask.QueryParams, UpdateAppTokenTask.BodyJO, AppServerResJO> {

    public UpdateAppTokenTask(QueryParams queryParams,
                              BodyJO body,
                              AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(Request.Method.POST, UserAppServerUrl.UPDATE_APP_TOKEN, queryParams, true,
                body, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {

        public String token;
        public DeviceInfo device_info;
        public PushInfo push_info;
        public String hw_token;
        /**
         * ostype is a primitive int, so it cannot be null and defaults to 0 when the caller leaves
         * it unset.
         */
        public int ostype;
    }

}
