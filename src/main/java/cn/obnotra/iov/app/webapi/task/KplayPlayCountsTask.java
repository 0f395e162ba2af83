/*
 * Posts an object id and an object type to the discovery play-count endpoint, with the user and
 * session ids in the query. The reply is decoded only as the shared AppServerResJO type, so this
 * class reads no result fields specific to the endpoint.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class KplayPlayCountsTask extends
        AppServerRequest<KplayPlayCountsTask.QueryParams, KplayPlayCountsTask.BodyJO, AppServerResJO> {
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * Identifies the played item by id and type, both passed as strings.
     */
    public static class BodyJO {
        public String objid;
        public String objtype;
    }

    public KplayPlayCountsTask(QueryParams queryParams, BodyJO bodyJO,
                               AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(Method.POST, DiscoveryServerUrl.KPLAY_PLAY_COUNTS,
                queryParams, true, bodyJO, AppServerResJO.class, taskCallback);
    }
}
