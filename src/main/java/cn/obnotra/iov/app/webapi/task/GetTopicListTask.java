/*
 * Requests a list of topics with a GET to DiscoveryServerUrl.TOPICS_LIST. The query comes from the
 * annotated QueryParams fields, and the reply is decoded into a Result holding a param string and
 * a list of TopicResJo entries. The caller receives it through the AppServerTaskCallback passed to
 * the constructor.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;
import java.util.HashMap;

public class GetTopicListTask extends
        AppServerRequest<GetTopicListTask.QueryParams, Void, GetTopicListTask.ResJO> {
    public GetTopicListTask(QueryParams queryParams,AppServerTaskCallback<QueryParams, Void, GetTopicListTask.ResJO> taskCallback) {

        super(Method.GET, DiscoveryServerUrl.TOPICS_LIST, queryParams,
                true, ResJO.class, taskCallback);
    }

    public static class ResJO extends AppServerResJO {
        public Result result;


        public static class Result {
            public String param;
            public ArrayList<TopicResJo> subjectlists;
        }
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "param")
        public String params;
        /**
         * condition is a raw HashMap, and how it is written into the query is left to the
         * QueryParam handling.
         */
        @QueryParam(key = "condition")
        public HashMap condition;
        /**
         * lng and lat are primitive doubles, so they stay 0.0 when the caller does not set them.
         */
        @QueryParam(key = "lng")
        public double lng;
        @QueryParam(key = "lat")
        public double lat;
    }
}
