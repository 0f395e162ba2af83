/*
 * Requests the ranking of one car from CarAppServerUrl.GET_USER_RANK by overriding the
 * AppServerTask hooks for the URL, the checksum flag and the query map, so there is no
 * constructor. The query map is built by hand with QueryParamBuilder, so QueryParams needs no
 * annotations. For five measures, the reply's RankingResult holds a value, two ranks and two rank
 * changes, plus an optional driving score and a list of event counts.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * Fetches the ranking of the user's car cid.
 */
public class GetUserRankingTask extends AppServerTask<GetUserRankingTask.QueryParams, GetUserRankingTask.ResJO> {

    @Override
    public boolean needChecksum() {
        // Turns on the checksum for this request; the builder below also adds a timestamp to the
        // query.
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.GET_USER_RANK;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // queryParams must not be null, because its fields are read directly. The token pair is
        // put first, then the timestamp, then cid.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .put("cid", queryParams.cid)
                .build();
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String cid;
    }

    public static class ResJO extends AppServerResJO {
        public RankingResult result;

        /**
         * For each measure (fuel, mile, duration, kmph, comfort): the car's value, its rank among
         * friends and among all users, and how both ranks changed since the last ranking.
         */
        public static class RankingResult implements Serializable {
            /**
             * The time the ranking was made.
             */
            public long date;
            /**
             * Each measure's value is a double, while its two ranks are long and the two rank
             * changes are int.
             */
            public double fuel;
            public long fuelfriend;
            public long fuelkartor;
            public int fuelfrienddiff;
            public int fuelkartordiff;
            public double mile;
            public long milefriend;
            public long milekartor;
            public int milefrienddiff;
            public int milekartordiff;
            public double duration;
            public long durationfriend;
            public long durationkartor;
            public int durationfrienddiff;
            public int durationkartordiff;
            public double kmph;
            public long kmphfriend;
            public long kmphkartor;
            public int kmphfrienddiff;
            public int kmphkartordiff;
            public double comfort;
            public long comfortfriend;
            public long comfortkartor;
            public int comfortfrienddiff;
            public int comfortkartordiff;
            /**
             * 驾驶得分, null when there is none.
             */
            public Double comfortdrive;
            /**
             * Events must stay Serializable as well, because serializing a RankingResult also
             * serializes every element of this list.
             */
            public ArrayList<Events> events;

            /**
             * How often a driving event happened: event 1 is 急加速, 2 急减速, 3 急转弯.
             */
            public static class Events implements Serializable {
                public int event;
                /**
                 * Unlike event, count arrives as text, so it must be parsed before any arithmetic.
                 */
                public String count;
            }
        }
    }
}
