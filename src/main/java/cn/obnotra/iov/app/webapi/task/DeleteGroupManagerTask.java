/*
 * Posts gid and memberid to the group server's manager-deletion address and reads the reply into
 * its own ResJO. The task is also its own ResponsePostProcessor, but process hands the parsed
 * response back unchanged, so callers see exactly what was parsed. ResJO adds no fields to
 * AppServerResJO; it only gives this task a response type of its own.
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
 * {@link GroupAppServerUrl#DELETE_GROUP_MANAGER}
 */
public class DeleteGroupManagerTask extends
        AppServerRequest<DeleteGroupManagerTask.QueryParams, DeleteGroupManagerTask.Body, DeleteGroupManagerTask.ResJO>
        implements ResponsePostProcessor<DeleteGroupManagerTask.QueryParams, DeleteGroupManagerTask.Body, DeleteGroupManagerTask.ResJO> {

    public DeleteGroupManagerTask(QueryParams queryParams, Body body,
            AppServerTaskCallback<QueryParams, Body, ResJO> wrappedCallback) {
        super(Request.Method.POST, GroupAppServerUrl.DELETE_GROUP_MANAGER, queryParams, true, body,
                ResJO.class, wrappedCallback);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Body, ResJO> request,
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
