/*
 * Builds the signed request for a car's current trip and describes the reply. processQueryParams
 * puts token data, a timestamp, cid, start, shareid and functype into the query. ResJO.Result
 * gives the trip's id, its totals so far and a list of timed track points.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

/**
 * Fetches the current driving state of car cid, starting from start when it is set.
 */
public class GetCarDynamicStateTask extends AppServerTask<GetCarDynamicStateTask.QueryParams, GetCarDynamicStateTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.GET_CAR_DYNAMIC_STATE;
    }

    /**
     * start is a boxed Long and, like shareid and functype, is passed to put whatever its value.
     * How a null value is sent is therefore left to QueryParamBuilder.
     */
    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .put("cid", queryParams.cid)
                .put("start", queryParams.start)
                .put("shareid", queryParams.shareid)
                .put("functype", queryParams.functype)
                .build();
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String cid;
        public Long start;
        public String shareid;
        public String functype;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * The current journey: its statistics so far and the points after the start asked for.
         */
        public static class Result {
            public String traceid;
            /**
             * Distance and fuel per hundred km as decimal text; empty while unknown.
             */
            public String mile;
            public String hfuel;
            /**
             * Driving time in seconds.
             */
            public int duration;
            /**
             * Each Point carries its own time, so the last point's time is the value a caller can
             * pass as start when asking again.
             */
            public ArrayList<Point> points;

            public static class Point {
                public double lat;
                public double lng;
                public float head;
                public long time;
            }
        }
    }
}
