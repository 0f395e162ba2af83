/*
 * Posts a request to delete a track, naming the car by cid, a type code and the track by traceid,
 * with the session values in the query. Unlike the other request tasks here, the constructor takes
 * a MyAppServerTaskCallback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

public class DeleteTrackTask
        extends AppServerRequest<DeleteTrackTask.QueryParams, DeleteTrackTask.BodyJO, AppServerResJO> {

    public DeleteTrackTask(QueryParams queryParams, BodyJO reqBodyJO,
            MyAppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> wrapServerCallback) {
        super(Request.Method.POST, CarAppServerUrl.DELETE_TRACK, queryParams, true, reqBodyJO,
                AppServerResJO.class, wrapServerCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * type is an int, so when it is left unset it stays 0.
     */
    public static class BodyJO {
        public String cid;
        public int type;

        public String traceid;
    }
}
