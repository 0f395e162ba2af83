/*
 * Fetches the points of a car's journey selected by tracestart and pointstart. As a checksummed
 * AppServerTask, it supplies only its URL and a query map built from the user's token data, a
 * timestamp, cid, tracestart, pointstart and stats. The Result reply gives the totals so far,
 * whether the journey has ended, and the points.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

/**
 * Fetches the journey points of car cid after tracestart and pointstart.
 */
public class GetCarJourneyByStarttimeTask extends AppServerTask<GetCarJourneyByStarttimeTask.QueryParams, GetCarJourneyByStarttimeTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.GET_CAR_JOURNEY_BY_STARTTIME;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // The four task fields go in after the token data and timestamp. tracestart and pointstart
        // are primitives, so an unset one is passed to put as 0.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .put("cid", queryParams.cid)
                .put("tracestart", queryParams.tracestart)
                .put("pointstart", queryParams.pointstart)
                .put("stats", queryParams.stats)
                .build();
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String cid;
        public long tracestart;
        public long pointstart;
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
            /**
             * Same shape as GetCarJourneyByEndtimeTask's points, but each Point is a distinct
             * nested class, so lists from the two tasks are not interchangeable types.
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
