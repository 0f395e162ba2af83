/*
 * Declares a POST request that sends grow-up points to the user app server. The constructor fixes
 * the method, the GROW_UP_SEND_POINTS URL and the response class, and takes the query params, body
 * and callback from the caller. QueryParams fields are mapped to query keys through @QueryParam.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class SendPointsGrowUpTask
        extends AppServerRequest<SendPointsGrowUpTask.QueryParams,
            SendPointsGrowUpTask.BodyJO, AppServerResJO> {
    public SendPointsGrowUpTask(QueryParams queryParams, BodyJO body,
                   AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> responseCallback) {

        // AppServerResJO.class matches the third type argument and the callback's response type,
        // so the base request and the callback agree on the response.
        super(Method.POST, UserAppServerUrl.GROW_UP_SEND_POINTS, queryParams, true,
              body, AppServerResJO.class, responseCallback);
    }

    public static class BodyJO {
        /**
         * Allowed values for the type field, numbered 1 through 4.
         */
        public static final int DRIVE_MODE_SEND_POINTS = 1;
        public static final int CAR_REPORT_SEND_POINTS = 2;
        public static final int SHARE_POSITION_SEND_POINTS = 3;
        public static final int SHARE_FOOTPRINT_SEND_POINTS = 4;

        public int type;
        public String ext;
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }
}
