/*
 * Sends a POST to the group join endpoint carrying a group id, a reason and a source string, with
 * the user id and session id as query parameters. The reply is mapped into a result holding an int
 * flag and a tip text, and it reaches the caller through the callback passed to the constructor.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class JoinGroupTask extends
        AppServerRequest<JoinGroupTask.QueryParams, JoinGroupTask.Body, JoinGroupTask.ResJO> {

    /**
     * Public text constants that a caller may place in Body.source; nothing in this class reads
     * them.
     */
    public static final String SOUSE_FROM_INVITE_FRIEND = "好友邀请";
    public static final String SOUSE_FROM_SEARCH_GROUP = "群组搜索";

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class Body {
        public String gid;
        public String reason;
        public String source;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static final class Result {
            public int flag;
            public String tip;
        }
    }

    public JoinGroupTask(QueryParams queryParams, Body body,
                         AppServerTaskCallback<QueryParams, Body, ResJO> taskCallback) {
        super(Method.POST, GroupAppServerUrl.JOIN_GROUP, queryParams,
                true, body, ResJO.class, taskCallback);
    }
}
