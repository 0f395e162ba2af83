/*
 * Requests the user's totals with a GET to UserAppServerUrl.GET_NUM_INFO, sending only uid and
 * sid, and reads them into ResJO.result.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Fetches the user's counts of events, topics and groups.
 */
public class GetUserEventTopicGroupNumTask
        extends AppServerRequest<GetUserEventTopicGroupNumTask.QueryParams, Void, GetUserEventTopicGroupNumTask.ResJO> {

    public GetUserEventTopicGroupNumTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        // This is a GET with no body. uid and sid go out under the keys named in their @QueryParam
        // annotations.
        super(Request.Method.GET, UserAppServerUrl.GET_NUM_INFO, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * The counts as decimal text: topics (s), groups (g), activities (a), published (p) and
         * favourites (f).
         */
        public static class Result {
            /**
             * Each total stays a string, so a caller that needs a number parses it itself. For
             * example, Integer.parseInt on "12" gives 12, and the caller must handle a missing or
             * non-numeric value on its own.
             */
            public String stotal;
            public String gtotal;
            public String atotal;
            public String ptotal;
            public String ftotal;
        }
    }
}
