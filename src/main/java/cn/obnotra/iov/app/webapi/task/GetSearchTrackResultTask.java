/*
 * Declares a GET request to CarAppServerUrl.GET_SEARCH_TRACK_LIST that searches tracks by text.
 * The query is built from the annotated fields of QueryParams, and the reply is decoded into
 * ResJO, which holds a track list, a total count and a param string. Results come back through the
 * MyAppServerGetTaskCallback given to the constructor.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

//根据搜索文本获得轨迹
public class GetSearchTrackResultTask extends
        AppServerRequest<GetSearchTrackResultTask.QueryParams, Void, GetSearchTrackResultTask.ResJO> {

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {

            public ArrayList<TrackListData> tracelist;
            public int total;
            public String param;
        }
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "param")
        public String param;
        @QueryParam(key = "cid")
        public String carId;
        @QueryParam(key = "address")
        public String address;
        /**
         * startTime and endTime are boxed Long, so unlike the primitive time fields of the other
         * track requests they can be left null.
         */
        @QueryParam(key = "start")
        public Long startTime ;
        @QueryParam(key = "end")
        public Long endTime;
    }

    public GetSearchTrackResultTask(QueryParams queryParams,
                                    MyAppServerGetTaskCallback<QueryParams, ResJO> taskCallback) {

        super(Method.GET, CarAppServerUrl.GET_SEARCH_TRACK_LIST, queryParams,
                true, ResJO.class, taskCallback);
    }
}
