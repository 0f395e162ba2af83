/*
 * Issues a GET to the car server's collect endpoint, passing user, session, trace id, cid and a
 * merge flag as query parameters. No body is sent and the reply is a plain AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class CollectTrackTask extends AppServerRequest<CollectTrackTask.QueryParams, Void, AppServerResJO> {

    public CollectTrackTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, AppServerResJO> callback) {
        super(Method.GET, CarAppServerUrl.GET_COLLECT, queryParams, true, AppServerResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "traceid")
        public String traceid;

        @QueryParam(key = "cid")
        public String cid;

        /**
         * This is a primitive int, so it is sent as 0 unless the caller sets it.
         */
        @QueryParam(key = "ismerge")
        public int ismerge;
    }
}
