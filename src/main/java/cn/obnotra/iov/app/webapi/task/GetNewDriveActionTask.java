/*
 * Asks the DRIVE_ACTION endpoint for driving-behaviour statistics of one car between start and
 * end, using a GET whose query keys come from the @QueryParam annotations. Unlike the other
 * replies here, ResJO.result is typed directly as DriveActionStatisticsData rather than as a
 * nested Result class.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.track.data.DriveActionStatisticsData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class GetNewDriveActionTask extends
        AppServerRequest<GetNewDriveActionTask.QueryParams, Void, GetNewDriveActionTask.ResJO> {
    public GetNewDriveActionTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, CarAppServerUrl.DRIVE_ACTION, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "cid")
        public String cid;
        /**
         * start and end bound the queried interval and are sent as long values under their own
         * keys.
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
