/*
 * Fetches the track points of one car between start and end with a GET to the car app server. The
 * query carries uid, sid, cid and the two long bounds. The reply's result wraps a single list of
 * Points under the JSON name pointlist.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.track.data.Points;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.List;

public class GetMergeTrackPointsTask extends AppServerRequest<GetMergeTrackPointsTask.QueryParams, Void, GetMergeTrackPointsTask.ResJO> {

    public GetMergeTrackPointsTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> cb) {
        super(Method.GET, CarAppServerUrl.MERGE_POINT, queryParams, true, ResJO.class, cb);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "cid")
        public String cid;

        @QueryParam(key = "start")
        public long start;

        /**
         * An unset end stays 0, since long fields default to zero, and no check ties it to start.
         */
        @QueryParam(key = "end")
        public long end;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;
        public static class Result{
            public List<Points> pointlist;
        }
    }

}
