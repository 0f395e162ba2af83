/*
 * Builds a POST request to the discovery server's view-statistics URL. An object id and a type go
 * in the body, and the session id and user id go in the query object. The reply uses only the
 * common response type, so the callback receives no data specific to this call.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class ViewStatisticsTask extends AppServerRequest<ViewStatisticsTask.QueryParams, ViewStatisticsTask.BodyJO, AppServerResJO> {
    public ViewStatisticsTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Method.POST,DiscoveryServerUrl.VIEW_STATICSTICS,queryParams,true,
            bodyJO,AppServerResJO.class,callback);
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
    }

    public static class BodyJO {
        public String objid;
        public String type;
    }
}
