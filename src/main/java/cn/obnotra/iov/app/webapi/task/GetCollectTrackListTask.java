/*
 * Sends a GET request for a car's collected track list to CarAppServerUrl.GET_COLLECT_TRACK_LIST.
 * It uses uid, sid, cid and param taken from annotated QueryParams fields. The reply gives a param
 * string and a list of TrackListData.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.List;

public class GetCollectTrackListTask extends AppServerRequest<GetCollectTrackListTask.QueryParams, Void, GetCollectTrackListTask.ResJO> {

    public GetCollectTrackListTask(GetCollectTrackListTask.QueryParams queryParams, AppServerTaskCallback<GetCollectTrackListTask.QueryParams, Void, GetCollectTrackListTask.ResJO> taskCallback) {
        // This constructor uses the fully qualified nested names, but they are the same types the
        // other tasks use in their short form.
        super(Method.GET, CarAppServerUrl.GET_COLLECT_TRACK_LIST, queryParams, true, GetCollectTrackListTask.ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "cid")
        public String carId;

        /**
         * Sent as given under the key "param". When param is null, what goes on the wire is
         * decided by the base request.
         */
        @QueryParam(key = "param")
        public String param;
    }


    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * Shares its name with the param query parameter. It is read from the reply, not
             * copied from the request.
             */
            public String param;
            public List<TrackListData> tracelist;
        }
    }
}
