/*
 * Queries a car's journey keyed by traceend as a checksummed AppServerTask. The class supplies
 * only its URL and a query map built from the user's token data, a timestamp, cid, traceend and
 * stats, in that builder order. The reply's Result holds the journey totals, the end flag and its
 * points.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

/**
 * 查询车辆最新一次之前的历史行车数据
 */
public class GetCarJourneyByEndtimeTask extends AppServerTask<GetCarJourneyByEndtimeTask.QueryParams, GetCarJourneyByEndtimeTask.ResJO> {

    @Override
    public boolean needChecksum() {
        // needChecksum is true here, as it is for every AppServerTask subclass in these files.
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.GET_CAR_JOURNEY_BY_ENDTIME;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // Token data and the timestamp are added before the task's own fields. Every value is read
        // straight from queryParams, so queryParams must not be null.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .put("cid", queryParams.cid)
                .put("traceend", queryParams.traceend)
                .put("stats", queryParams.stats)
                .build();
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String cid;
        /**
         * A boxed Long, unlike the primitive stats, so it may be left null by the caller.
         */
        public Long traceend;
        public int stats;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * Driving time in seconds and distance of the journey so far.
             */
            public int duration;
            public double mile;
            /**
             * True when the journey has ended and no further points will come.
             */
            public boolean end;
            public ArrayList<Point> points;

            /**
             * A separate nested class from GetCarJourneyByStarttimeTask's Point, although both
             * have the same four fields.
             */
            public static class Point {
                public double lat;
                public double lng;
                public float head;
                public long time;
            }
        }
    }
}
