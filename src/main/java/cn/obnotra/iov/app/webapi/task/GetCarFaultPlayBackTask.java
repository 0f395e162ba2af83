/*
 * Queries the crash playback of one car at one moment by GET, sending uid, sid, cid and time as
 * query parameters, and reads the reply into the shared playback ResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Fetches the crash playback of car cid at the crash time.
 */
public class GetCarFaultPlayBackTask extends GetCarFaultPlayBackBaseTask<GetCarFaultPlayBackTask.QueryParams> {

    public GetCarFaultPlayBackTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(CarAppServerUrl.FAULT_PLAYBACK, queryParams, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "cid")
        public String cid;

        /**
         * A primitive long, so it cannot be left unset and defaults to 0 when the caller does not
         * fill it.
         */
        @QueryParam(key = "time")
        public long time;
    }
}
