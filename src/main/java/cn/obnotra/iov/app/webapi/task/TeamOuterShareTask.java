/*
 * Declares a POST request to UserAppServerUrl.TEAM_OUTER_SHARE that asks for an outside share
 * link. The body gives the car id and a long duration, and the reply's result holds a url. The
 * caller supplies the uid/sid query params, the body, and a callback typed on ResJO, matching the
 * ResJO.class passed to the base request.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class TeamOuterShareTask
        extends AppServerRequest<TeamOuterShareTask.QueryParams, TeamOuterShareTask.BodyJO,
        TeamOuterShareTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String cid;
        /**
         * A long that defaults to 0 when not set.
         */
        public long duration;
    }

    public static class ResJO extends AppServerResJO {

        public Result result;

        public static class Result {
            public String url;
        }
    }

    public TeamOuterShareTask(QueryParams queryParams,
                              BodyJO body,
                              AppServerTaskCallback<QueryParams, BodyJO, ResJO> responseCallback) {

        super(Method.POST, UserAppServerUrl.TEAM_OUTER_SHARE,
                queryParams, true, body, ResJO.class, responseCallback);
    }

}
