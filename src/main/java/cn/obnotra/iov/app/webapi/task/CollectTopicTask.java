/*
 * Issues a GET to the topics-collect endpoint for the object named by objid, on behalf of the user
 * and session in QueryParams. No body is sent, and the plain AppServerResJO reply goes straight to
 * the callback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class CollectTopicTask extends AppServerRequest<CollectTopicTask.QueryParams, Void, AppServerResJO> {

    public CollectTopicTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, AppServerResJO> taskCallback) {
        super(Method.GET, DiscoveryServerUrl.TOPICS_COLLECT, queryParams, true, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        /**
         * The id of the item to collect, sent under the key objid.
         */
        @QueryParam(key = "objid")
        public String objectId;


    }
}
