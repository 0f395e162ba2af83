/*
 * Sends a GET request for a list of comments on one object to DiscoveryServerUrl.COMMENT_LIST.
 * uid, sid, param, id and type come from the annotated QueryParams fields. The reply is parsed
 * into a result that holds a param string and a list of CommentInfoResJo.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.CommentInfoResJo;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class GetCommentListTask extends AppServerRequest<GetCommentListTask.QueryParams, Void, GetCommentListTask.ResJO> {


    public GetCommentListTask(QueryParams queryParams,
                              AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(Method.GET, DiscoveryServerUrl.COMMENT_LIST, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "param")
        public String param;

        /**
         * Goes out under the key "id", not objectId. type is sent alongside it as a separate
         * parameter.
         */
        @QueryParam(key = "id")
        public String objectId;

        @QueryParam(key = "type")
        public String type;
    }


    public static class ResJO extends AppServerResJO {
        public Result result;

        public static final class Result {

            public String param;

            /**
             * An ArrayList parsed from the commentlist key. It is null if that key is absent.
             */
            public ArrayList<CommentInfoResJo> commentlist;

        }
    }
}
