/*
 * Fetches drive-action statistics for one car over a span with a GET to the car app server. The
 * query carries uid, sid, the car id cid, and start and end as longs. The reply's result is parsed
 * directly into a DriveActionStatisticsData.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.track.data.DriveActionStatisticsData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class GetMergeTrackDriveActionTask extends AppServerRequest<GetMergeTrackDriveActionTask.QueryParams, Void, GetMergeTrackDriveActionTask.ResJO> {

    public GetMergeTrackDriveActionTask(QueryParams params, AppServerTaskCallback<QueryParams, Void, ResJO> cb) {
        super(Method.GET, CarAppServerUrl.MERGE_TRACK_DRIVE_ACTION, params, true, ResJO.class, cb);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "cid")
        public String cid;

        /**
         * Both bounds are primitive longs, so an unset bound is 0. Nothing here checks that start
         * comes before end.
         */
        @QueryParam(key = "start")
        public long start;

        @QueryParam(key = "end")
        public long end;

    }

    public static class ResJO extends AppServerResJO {
        public DriveActionStatisticsData result;
    }
}
