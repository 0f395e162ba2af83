/*
 * Posts a group id and a type string to the object-switch endpoint, with the user and session ids
 * in the query. The reply type declares a result field, but that field's class has no fields, so
 * callers read no specific data from it.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class ObjectSwitchTeamTask extends
        AppServerRequest<ObjectSwitchTeamTask.QueryParams, ObjectSwitchTeamTask.Body, ObjectSwitchTeamTask.ResJO> {

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class Body {
        public String gid;
        public String type;
    }

    public static class ResJO extends AppServerResJO {
        public ResultItem result;

        /**
         * An inner class that is not static and has no members.
         */
        public class ResultItem {

        }
    }

    public ObjectSwitchTeamTask(QueryParams queryParams, Body body,
                                AppServerTaskCallback<QueryParams, Body, ObjectSwitchTeamTask.ResJO> taskCallback) {
        super(Method.POST, UserAppServerUrl.OBJECT_SWITCH,
                queryParams, true, body, ResJO.class, taskCallback);
    }
}
