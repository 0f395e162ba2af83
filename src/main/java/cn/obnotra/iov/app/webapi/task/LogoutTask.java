/*
 * Sends a GET with no body to the logout endpoint, passing the user id and session id as query
 * parameters, and decodes the reply only as the shared AppServerResJO. Nothing in this class
 * clears local login state, so that is left to the callback or the caller.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class LogoutTask extends AppServerRequest<LogoutTask.QueryParams, Void, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public LogoutTask(QueryParams queryParams,
                      AppServerTaskCallback<QueryParams, Void, AppServerResJO> taskCallback) {
        super(Method.GET, UserAppServerUrl.LOGOUT, queryParams, true,
                AppServerResJO.class, taskCallback);
    }
}
