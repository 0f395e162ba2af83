/*
 * Requests a car's track points between two times with a GET to
 * CarAppServerUrl.GET_CAR_TRACK_POINTS. The query is built from the annotated QueryParams fields,
 * and the reply's result is decoded into a list of TrackPoint. The response reaches the caller
 * through the AppServerTaskCallback given to the constructor.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class GetTrackPointsTask extends
        AppServerRequest<GetTrackPointsTask.QueryParams, Void, GetTrackPointsTask.ResJO> {

    public static final class ResJO extends AppServerResJO {
       public ArrayList<TrackPoint> result;
    }

    public static final class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "cid")
        public String carId;
        /**
         * start and end are primitive longs and hold 0 when the caller leaves them unset.
         */
        @QueryParam(key = "start")
        public long start;
        @QueryParam(key = "end")
        public long end;
    }

    public GetTrackPointsTask(QueryParams queryParams,
                                    AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback){
        super(Method.GET, CarAppServerUrl.GET_CAR_TRACK_POINTS, queryParams,
                true, ResJO.class,taskCallback);
    }
}
