/*
 * Builds the POST that asks for a shareable link to one recorded trip. The trip's time span,
 * addresses, fuel, mileage, trace id, duration and speeds travel in Data. A second constructor
 * sends the same body to a caller-given URL, and both constructors end in a single super call. The
 * reply reaches the callback as ResJO with the request's params and body. Data has the same fields
 * as the merge track request.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;

/**
 * 请求历史轨迹的暗链
 */
public class QuoteHistoryTrackTask extends
    AppServerRequest<QuoteHistoryTrackTask.QueryParams, QuoteHistoryTrackTask.BodyJO, QuoteHistoryTrackTask.ResJO> {

    /**
     * Sends a POST to the DISCOVERY_QUOTE URL shared by the quote requests. BodyJO.type selects
     * the kind.
     */
    public QuoteHistoryTrackTask(QueryParams queryParams, BodyJO body,
                    AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        // Delegates, so the method, body and reply class are fixed in one place and only the URL
        // differs between the two constructors.
        this(DiscoveryServerUrl.DISCOVERY_QUOTE, queryParams, body, callback);
    }

    /**
     * Same body and reply, posted to url instead of DISCOVERY_QUOTE.
     */
    public QuoteHistoryTrackTask(String url, QueryParams queryParams, BodyJO body,
                    AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        // 1 = POST
        super(Method.POST, url, queryParams, true, body, ResJO.class, callback);
    }

    /**
     * Query-string ids, sent under the annotation keys.
     */
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String cid;
        public String type; //historical_track:历史轨迹
        public Data data;
    }

    /**
     * Trip summary the server renders; start and end are longs and duration an int, so the caller
     * must give them in the units the server expects.
     */
    public static class Data implements Serializable {
        public String cid;
        public long start;
        public long end;
        public String saddress;
        public String eaddress;
        public double hfuel;
        public double mile;
        /**
         * Identifies the recorded trace the link points to.
         */
        public String traceid;
        public int duration;
        public double speed;
        /**
         * speed and mspeed are two separate speed figures, both sent as doubles.
         */
        public double mspeed;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * Picture, description and address of the shareable link.
         */
        public static class Result implements Serializable {
            public String img;
            public String des;
            public String url;
        }
    }
}
