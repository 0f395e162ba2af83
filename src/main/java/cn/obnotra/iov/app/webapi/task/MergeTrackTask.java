/*
 * Posts a list of track segments and a cid to the create-merge endpoint, with the user id and
 * session id as query parameters, and reads back a single trace id for the merged result. The
 * callback given to the constructor receives the decoded ResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.MergeTrackData;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.List;

public class MergeTrackTask extends AppServerRequest<MergeTrackTask.QueryParams, MergeTrackTask.BodyJO, MergeTrackTask.ResJO> {
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * Each element is a MergeTrackData entry, and the whole list is sent as the traces array.
         */
        public List<MergeTrackData> traces;
        public String cid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String traceid;
        }
    }

    public MergeTrackTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
        super(Method.POST, CarAppServerUrl.CREATE_MERGE, queryParams, true, bodyJO, ResJO.class, taskCallback);
    }
}
