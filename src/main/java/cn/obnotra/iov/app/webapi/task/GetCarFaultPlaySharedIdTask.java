/*
 * Requests a share id for one crash playback. The user's uid and sid go in the query string, while
 * the car cid and the crash time go in the POST body. The reply's Result carries the share id and
 * its page URL, and that id is what GetCarFaultPlayBackForIdTask later takes as shareId.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Asks for a share id of the crash playback of car cid at time.
 */
public class GetCarFaultPlaySharedIdTask
        extends AppServerRequest<GetCarFaultPlaySharedIdTask.QueryParams, GetCarFaultPlaySharedIdTask.BodyJO, GetCarFaultPlaySharedIdTask.ResJO> {

    public GetCarFaultPlaySharedIdTask(QueryParams queryParams, BodyJO body,
            AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
        // Unlike the playback queries this is a POST, so the car and time travel in BodyJO rather
        // than in the query string.
        super(Request.Method.POST, CarAppServerUrl.FAULT_PLAYBACK_SHARE, queryParams, true, body, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * cid and time pick the playback the same way as the GetCarFaultPlayBackTask query
         * parameters of those names.
         */
        public String cid;
        public long time;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * id is the share id of the playback and url its share page.
         */
        public static class Result {
            public String id;
            public String url;
        }
    }
}
