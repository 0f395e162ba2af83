/*
 * Posts a team position share: the constructor fixes POST and the TEAM_SHARE URL, the caller
 * supplies user and session ids as annotated query fields and a gid as the body, and the reply is
 * parsed into ResJO, whose Result carries a gid alongside a url.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * 车队位置分享
 */
public class TeamPositionShareTask extends AppServerRequest<TeamPositionShareTask.QueryParams, TeamPositionShareTask.BodyJO, TeamPositionShareTask.ResJO> {

    /**
     * The callback is typed on the same three nested classes, so it receives this task's query,
     * body and reply types.
     */
    public TeamPositionShareTask(QueryParams queryParams, BodyJO body,
                                 AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
        super(Request.Method.POST, CarAppServerUrl.TEAM_SHARE, queryParams, true,
                body, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        /**
         * The annotation pairs userId with the key uid and sessionId with sid, so the keys differ
         * from the Java field names.
         */
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String gid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;
    }

    public static class Result {
        public String gid;
        public String url;

    }
}
