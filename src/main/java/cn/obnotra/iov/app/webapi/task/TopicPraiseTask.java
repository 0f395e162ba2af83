/*
 * Sends a like on a topic: a POST to TOPICS_ZAN with the user's uid and sid as query fields and a
 * BodyJO naming the liked object, its owner and whether that object is a user; the reply is read
 * as the base AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * 主题点赞
 */
public class TopicPraiseTask extends AppServerRequest<TopicPraiseTask.QueryParams, TopicPraiseTask.BodyJO, AppServerResJO> {

    public TopicPraiseTask(QueryParams queryParams, BodyJO body,
                           AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(Request.Method.POST, DiscoveryServerUrl.TOPICS_ZAN, queryParams,
                true, body, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;

    }

    public static class BodyJO {
        public String objid;            //被赞对象id
        public String objuserid;        //被赞对象对应用户id
        /**
         * A String, not an int, so it may be left null; only the two codes in the note are
         * described.
         */
        public String objusertype;      //被赞对象是否是用户，1 是 ,  2：否
    }
}
