/*
 * Looks up a shared crash playback by GET, sending the user's uid and sid, a cid and the share id
 * as query parameters to the by-id playback URL, and reads the reply into the same ResJO as the
 * by-time query.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Fetches a shared crash playback by its share id.
 */
public class GetCarFaultPlayBackForIdTask extends GetCarFaultPlayBackBaseTask<GetCarFaultPlayBackForIdTask.QueryParams> {

    public GetCarFaultPlayBackForIdTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(CarAppServerUrl.FAULT_PLAYBACK_BY_Id, queryParams, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "cid")
        public String cid;

        /**
         * shareId takes the id that GetCarFaultPlaySharedIdTask returns in its Result.
         */
        @QueryParam(key = "shareid")
        public String shareId;
    }
}
