/*
 * Asks for a verify code to be sent to a mobile number. It is a GET with uid, sid, mobile and
 * reqtype as query parameters, and its reply is checked only through the fields AppServerResJO
 * already holds.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Asks the server to send a verify code to mobile; reqtype tells what the code is for.
 */
public class GetInvalidationTask
        extends AppServerRequest<GetInvalidationTask.QueryParams, Void, GetInvalidationTask.ResJO> {

    public GetInvalidationTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(Request.Method.GET, UserAppServerUrl.GET_VALIDATION_CODE, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "mobile")
        public String mobile;

        @QueryParam(key = "reqtype")
        public int reqtype;
    }

    /**
     * Only the status fields are read: the code itself goes out by SMS.
     */
    public static class ResJO extends AppServerResJO {
    }
}
