/*
 * Builds a POST request to the discovery server's activity URL that sends one activity id in the
 * body. The session id and user id are carried in the query object under the keys sid and uid. The
 * reply uses the common response type with no extra fields.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class ZanActivityTask extends AppServerRequest<ZanActivityTask.QueryParams, ZanActivityTask.BodyJO, AppServerResJO> {
    public ZanActivityTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Method.POST,DiscoveryServerUrl.ZAN_ACTIVITY,queryParams,true,
            bodyJO, AppServerResJO.class,callback);
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
    }

    public static class BodyJO {
        @QueryParam(key = "actid")
        public long actid;
    }
}
