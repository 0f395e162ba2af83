/*
 * Deletes a discovery comment with a GET whose query carries the session values and the comment
 * id. There is no body, which is why the body type is Void and the constructor passes no body
 * argument. The reply is the plain AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * 删除评论
 */
public class DeleteCommentTask
        extends AppServerRequest<DeleteCommentTask.QueryParams, Void, AppServerResJO> {

    /**
     * Because the method is GET, every input travels in QueryParams, and commentId is the only
     * field that names the target.
     */
    public DeleteCommentTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, AppServerResJO> wrappedCallback) {
        super(Request.Method.GET, DiscoveryServerUrl.TOPICS_COMMENT_DELETE, queryParams, true,
                AppServerResJO.class, wrappedCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * 要删除的评论的id
         */
        @QueryParam(key = "commentid")
        public String commentId;

    }
}
