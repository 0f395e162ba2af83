/*
 * Sends a POST that collects one activity. The user and session ids travel as query parameters and
 * the activity id goes in the JSON body. The reply is read as a plain AppServerResJO, with no
 * post-processing.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class CollectActivityTask extends AppServerRequest<CollectActivityTask.QueryParams, CollectActivityTask.BodyJO, AppServerResJO> {

    public CollectActivityTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Method.POST, DiscoveryServerUrl.COLLECT_ACTIVITY, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        // 用于验证用户权限和签名
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * This is a primitive long, so it goes out as 0 if never set.
         */
        public long actid;
    }
}
