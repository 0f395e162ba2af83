/*
 * Posts a status int and a pass string to the gesture-pass endpoint, with the user and session ids
 * in the query, and decodes the reply as the plain AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class ModifyGesturePassTask extends AppServerRequest<ModifyGesturePassTask.QueryParams, ModifyGesturePassTask.BodyJO, AppServerResJO> {
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public int status;
        public String pass;
    }

    /**
     * Takes a MyAppServerTaskCallback, unlike the sibling tasks that take an
     * AppServerTaskCallback, and passes it straight to the superclass.
     */
    public ModifyGesturePassTask(QueryParams params, BodyJO bodyJO, MyAppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(Method.POST, CarAppServerUrl.MODIFY_GESTURE_PASS, params, true, bodyJO, AppServerResJO.class, taskCallback);
    }
}
