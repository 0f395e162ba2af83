/*
 * Requests one topic's detail with a GET to DiscoveryServerUrl.TOPICS_DETAIL, building the query
 * from the annotated QueryParams fields. The reply's result is decoded into a TopicResJo, which
 * reaches the caller through the AppServerTaskCallback given to the constructor.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class GetTopicDetailTask extends
        AppServerRequest<GetTopicDetailTask.QueryParams, Void, GetTopicDetailTask.ResJO> {
    public GetTopicDetailTask(QueryParams queryParams,
                              AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {

        super(Method.GET, DiscoveryServerUrl.TOPICS_DETAIL, queryParams,
                true, ResJO.class, taskCallback);
    }

    public static class ResJO extends AppServerResJO {
        public TopicResJo result;
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
        /**
         * The topic id is sent under the key subid.
         */
        @QueryParam(key = "subid")
        public String topicId;
    }

}
