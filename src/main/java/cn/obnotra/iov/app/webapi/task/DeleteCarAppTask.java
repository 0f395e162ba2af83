/*
 * Asks the application server to remove an app from a user's car: the body names the app by appid
 * and the car by cid, and the query carries the uid and sid session values. The reply is parsed as
 * AppServerResJO and passed to the supplied callback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ApplicationOpenServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

public class DeleteCarAppTask
        extends AppServerRequest<DeleteCarAppTask.QueryParams, DeleteCarAppTask.BodyJO, AppServerResJO> {

    public DeleteCarAppTask(QueryParams queryParams,
                            BodyJO bodyJO,
                            AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(Request.Method.POST, ApplicationOpenServerUrl.USER_DEL_APP, queryParams, true, bodyJO,
                AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * Both fields are plain strings, and a null one goes into the request as it stands, with no
     * check here.
     */
    public static class BodyJO {
        public String appid;
        public String cid;
    }
}
