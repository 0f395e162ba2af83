/*
 * Asks the app server, with a checksum, for a car's track around a given time. The query carries
 * time, cid and span alongside the token data and a timestamp. The result gives the trip duration,
 * a trace id, two groups of a time string and a coordinate pair, oil and mil values, and a list of
 * Trace points, each with a time, a position and a head value.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class GetCarTrackSometimeTask extends AppServerTask<GetCarTrackSometimeTask.QueryParams, GetCarTrackSometimeTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.GET_SOMETIME_TRACK;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams params) {
        // time is a long and is handed straight to put, so its text form depends on
        // QueryParamBuilder. span is passed on as the string the caller set.
        return QueryParamBuilder.create()
                .putTokenData(params.userId, params.sessionId)
                .putTimestamp()
                .put("time", params.time)
                .put("cid", params.cid)
                .put("span", params.span)
                .build();
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String span;
        public String cid;
        public long time;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static final class Result {

            public String duration;
            public String traceid;

            /**
             * eti, elat and elng form one group, and sti, slat and slng form a matching group.
             * Both times arrive as strings, while Trace.time is a long.
             */
            public String eti;
            public double elat;
            public double elng;

            public String sti;
            public double slat;
            public double slng;

            public double oil;
            public String mil;

            /**
             * Null when the reply has no trace key. Otherwise it is in the order the server sent.
             */
            public List<Trace> trace;

            /**
             * Trace is Serializable but Result is not, so the points can be serialized on their
             * own.
             */
            public static final class Trace implements Serializable {
                public long time;

                public double lng;
                public double lat;
                public double head;
            }

        }
    }
}
