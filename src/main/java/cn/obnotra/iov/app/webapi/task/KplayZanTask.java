/*
 * Posts an object id and type to the discovery zan endpoint, with the user and session ids in the
 * query, and hands the plain AppServerResJO reply to the callback. Its shape matches
 * KplayPlayCountsTask, and only the target URL differs.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class KplayZanTask extends AppServerRequest<KplayZanTask.QueryParams, KplayZanTask.BodyJO, AppServerResJO> {
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * Holds the same two string fields as the play-count body, which name the target item.
     */
    public static class BodyJO {
        public String objid;
        public String objtype;
    }

    public KplayZanTask(QueryParams queryParams, BodyJO bodyJO,
                        AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(Method.POST, DiscoveryServerUrl.KPLAY_PLAY_ZAN, queryParams,
                true, bodyJO, AppServerResJO.class, taskCallback);
    }
}
