/*
 * Deletes a discovery topic with a GET request. The session values and the topic id, sent under
 * the key subid, all travel in the query, and there is no body.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * 删除某个话题
 */
public class DeleteTopicTask
        extends AppServerRequest<DeleteTopicTask.QueryParams, Void, AppServerResJO> {

    /**
     * Passes no body argument, matching the Void body type; the reply is read as AppServerResJO.
     */
    public DeleteTopicTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, AppServerResJO> wrappedCallback) {
        super(Request.Method.GET, DiscoveryServerUrl.TOPICS_DELETE, queryParams, true, AppServerResJO.class, wrappedCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * The field is called topicId but is sent under the key subid.
         */
        @QueryParam(key = "subid")
        public String topicId;

    }
}
