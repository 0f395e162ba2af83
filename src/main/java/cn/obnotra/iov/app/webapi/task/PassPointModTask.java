/*
 * Posts a group id and a list of PassPointResJo targets to the pass-point modification endpoint,
 * with the user and session ids as query parameters, and decodes the reply as the plain
 * AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class PassPointModTask extends AppServerRequest<PassPointModTask.QueryParams, PassPointModTask.BodyJO, AppServerResJO> {
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String gid;
        /**
         * Every point in the change goes in this one list, tied to the group id above.
         */
        public ArrayList<PassPointResJo> target;
    }

    public PassPointModTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO,
            AppServerResJO> taskCallback) {
        super(Method.POST, UserAppServerUrl.PASS_POINT_MOD, queryParams, true, bodyJO, AppServerResJO.class, taskCallback);
    }
}
