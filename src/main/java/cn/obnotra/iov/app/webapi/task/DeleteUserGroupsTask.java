/*
 * Leaves a user group through a GET request that carries uid, sid and the group id gid in the
 * query. With no body, the body type is Void and the reply is the plain AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * 退出群组
 */
public class DeleteUserGroupsTask
        extends AppServerRequest<DeleteUserGroupsTask.QueryParams, Void, AppServerResJO> {

    public DeleteUserGroupsTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, AppServerResJO> wrappedCallback) {
        // Sends to EXIT_USER_GROUP, and gid is the only field that names the group.
        super(Request.Method.GET, GroupAppServerUrl.EXIT_USER_GROUP, queryParams, true, AppServerResJO.class, wrappedCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "gid")
        public String gid;

    }
}
