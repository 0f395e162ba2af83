/*
 * Declares a final POST request to CarAppServerUrl.SHARE_CAR_TRACK that shares one drive track.
 * The body describes the trip by car id, mileage, start and end times, fuel, duration, speed,
 * mspeed, and start and end addresses. The response's result carries a url.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public final class ShareTrackTask
        extends AppServerRequest<ShareTrackTask.QueryParams, ShareTrackTask.ReqBodyJO, ShareTrackTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ReqBodyJO {
        public String cid;
        public double mile;
        /**
         * start and end are longs and duration is a float; like the other primitive fields, they
         * default to 0 when not assigned.
         */
        public long   start;
        public long   end;
        public double fuel;
        public int    ismerge;
        public float  duration;
        public double speed;
        public double mspeed;
        public String saddress;
        public String eaddress;
    }

    public static class ResJO extends AppServerResJO {

        public Result result;

        public static final class Result {
            public String url;
        }
    }

    public ShareTrackTask(QueryParams queryParams,
                          ReqBodyJO reqBodyJO,
                          AppServerTaskCallback<QueryParams, ReqBodyJO, ResJO> taskCallback) {

        // ResJO.class matches the callback's response type argument, so both sides expect the same
        // result shape.
        super(Method.POST, CarAppServerUrl.SHARE_CAR_TRACK,
                queryParams, true, reqBodyJO, ResJO.class, taskCallback);
    }
}
