/*
 * Declares a POST request to the group app server's SET_CIRCLE_MSG_REMIND URL. The caller supplies
 * the uid/sid query, a body naming a group gid and a remind value, and a callback typed on
 * AppServerResJO. That same type is the response class passed to the base request.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class SetCircleMsgRemindTask
        extends AppServerRequest<SetCircleMsgRemindTask.QueryParams, SetCircleMsgRemindTask.ReqBodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ReqBodyJO {
        public String gid;
        /**
         * Defaults to 0 when the caller leaves it unset.
         */
        public int remind;
    }

    public SetCircleMsgRemindTask(QueryParams queryParams,
                                  ReqBodyJO reqBodyJO,
                                  AppServerTaskCallback<QueryParams, ReqBodyJO, AppServerResJO> taskCallback) {
        super(Method.POST,
              GroupAppServerUrl.SET_CIRCLE_MSG_REMIND,
              queryParams,
              true,
              reqBodyJO,
              AppServerResJO.class,
              taskCallback);
    }
}
