/*
 * Sends a POST to GroupAppServerUrl.GROUP_NICK_NAME with the group id and the new nickname in the
 * body and uid and sid in the query. The reply is read as a plain AppServerResJO, so only the base
 * reply fields are available.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Sets the user's nickname within a group.
 */
public class GroupMemberNameEditTask
        extends AppServerRequest<GroupMemberNameEditTask.QueryParams, GroupMemberNameEditTask.Body, AppServerResJO> {

    public GroupMemberNameEditTask(QueryParams queryParams, Body body,
            AppServerTaskCallback<QueryParams, Body, AppServerResJO> taskCallback) {
        super(Request.Method.POST, GroupAppServerUrl.GROUP_NICK_NAME, queryParams, true, body, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class Body {
        public String gid;
        /**
         * Sent as given; this class neither trims nor limits it.
         */
        public String nickname;
    }
}
