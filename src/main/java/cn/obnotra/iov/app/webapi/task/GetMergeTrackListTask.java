/*
 * Fetches the list of merged tracks for one car with a GET to the car app server, sending uid,
 * sid, cid and a param string. Unlike the other track tasks here, it takes a
 * MyAppServerTaskCallback. The reply's result holds a param string and a list of TrackListData.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.List;

public class GetMergeTrackListTask extends AppServerRequest<GetMergeTrackListTask.QueryParams, Void, GetMergeTrackListTask.ResJO> {

    public GetMergeTrackListTask(QueryParams queryParams, MyAppServerTaskCallback<QueryParams, Void, ResJO> cb) {
        super(Method.GET, CarAppServerUrl.GET_MERGE_TRACK_LIST, queryParams, true, ResJO.class, cb);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        /**
         * The car id goes out under the key cid but is held in a field named carId.
         */
        @QueryParam(key = "cid")
        public String carId;

        @QueryParam(key = "param")
        public String param;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;
        /**
         * The param string comes back beside tracelist in the same result object.
         */
        public static class Result{
            public String param;
            public List<TrackListData> tracelist;
        }
    }

}
