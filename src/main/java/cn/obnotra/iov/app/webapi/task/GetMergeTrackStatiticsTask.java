/*
 * Fetches the statistics of one track with a GET to the car app server. Unlike the points and
 * drive-action tasks, it names the track by traceid rather than by a car id, still with start and
 * end bounds. The reply's result is parsed directly into a TrackInfo.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.track.data.TrackInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class GetMergeTrackStatiticsTask extends AppServerRequest<GetMergeTrackStatiticsTask.QueryParams, Void, GetMergeTrackStatiticsTask.ResJO> {

    public GetMergeTrackStatiticsTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> cb) {
        super(Method.GET, CarAppServerUrl.MERGE_TRACK_STATITICS, queryParams, true, ResJO.class, cb);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        /**
         * Besides uid and sid, this is the only identifier the query sends.
         */
        @QueryParam(key = "traceid")
        public String traceid;

        @QueryParam(key = "start")
        public long start;

        @QueryParam(key = "end")
        public long end;
    }

    public static class ResJO extends AppServerResJO {
        public TrackInfo result;
    }
}
