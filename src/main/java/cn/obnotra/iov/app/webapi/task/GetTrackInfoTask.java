/*
 * Requests the basic information of one track with a GET to CarAppServerUrl.GET_CAR_TRACK_INFO. It
 * sends the session, user, track id and a start and end time from the annotated QueryParams, and
 * decodes the result into a TrackInfo. The caller gets it through the AppServerTaskCallback given
 * to the constructor.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.track.data.TrackInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

//获取轨迹基本信息
public class GetTrackInfoTask extends
        AppServerRequest<GetTrackInfoTask.QueryParams, Void, GetTrackInfoTask.ResJO> {

    public static final class ResJO extends AppServerResJO{
       public TrackInfo result;
    }

    public static class QueryParams{
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "traceid")
        public String traceid;
        /**
         * start and end are primitive longs, so they hold 0 when the caller does not set them.
         */
        @QueryParam(key = "start")
        public long start;
        @QueryParam(key = "end")
        public long end;
    }
    public GetTrackInfoTask(QueryParams queryParams,
                                    AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback){
        super(Method.GET, CarAppServerUrl.GET_CAR_TRACK_INFO, queryParams,
                true, ResJO.class,taskCallback);
    }

}
