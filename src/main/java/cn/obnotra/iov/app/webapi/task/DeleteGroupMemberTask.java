/*
 * Posts gid and memberid to the group server's member-deletion address and parses the reply into a
 * ResJO of its own. Acting as its own ResponsePostProcessor, it passes the parsed reply through
 * untouched, so no local data changes when a member is removed. ResJO extends AppServerResJO with
 * nothing added.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

/**
 * {@link GroupAppServerUrl#DELETE_GROUP_MEMBERS}
 */
public class DeleteGroupMemberTask
        extends AppServerRequest<DeleteGroupMemberTask.QueryParams, DeleteGroupMemberTask.Body, DeleteGroupMemberTask.ResJO>
        implements ResponsePostProcessor<DeleteGroupMemberTask.QueryParams, DeleteGroupMemberTask.Body, DeleteGroupMemberTask.ResJO> {

    public DeleteGroupMemberTask(QueryParams queryParams, Body body,
            AppServerTaskCallback<QueryParams, Body, ResJO> wrappedCallback) {
        super(Request.Method.POST, GroupAppServerUrl.DELETE_GROUP_MEMBERS, queryParams, true, body,
                ResJO.class, wrappedCallback);
    }

    @Override
    public ResJO process(
            EnhancedRequest<QueryParams, Body, ResJO> request,
            ResJO responseObject) throws Throwable {
        return responseObject;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class Body {
        public String gid;
        public String memberid;
    }

    public static class ResJO extends AppServerResJO {
    }
}
