/*
 * Declares a POST request to GroupAppServerUrl.SET_GROUP_MANAGER. The caller supplies the uid/sid
 * query, a Body naming the group gid and the member memberid, and a callback typed on
 * AppServerResJO, the same response class handed to the base request.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class SetGroupManagerTask
        extends AppServerRequest<SetGroupManagerTask.QueryParams, SetGroupManagerTask.Body, AppServerResJO> {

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

    public SetGroupManagerTask(QueryParams queryParams,
                               Body body,
                               AppServerTaskCallback<QueryParams, Body, AppServerResJO> taskCallback) {
        // The constructor only forwards its arguments, so a null body or callback is passed on
        // without a check.
        super(Method.POST,
                GroupAppServerUrl.SET_GROUP_MANAGER,
                queryParams,
                true,
                body,
                AppServerResJO.class,
                taskCallback);
    }
}
