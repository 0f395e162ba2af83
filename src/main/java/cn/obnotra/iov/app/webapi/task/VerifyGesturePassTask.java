/*
 * Describes a POST request to the car server's gesture-password verification URL. The constructor
 * fixes the method, URL and response class for the base request, so callers supply only the query
 * object, the body and a callback. The reply's result object carries a retry count.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class VerifyGesturePassTask extends AppServerRequest<VerifyGesturePassTask.QueryParams, VerifyGesturePassTask.BodyJO, VerifyGesturePassTask.ResJO> {

    public VerifyGesturePassTask(QueryParams queryParams, BodyJO bodyJO, MyAppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(Method.POST, CarAppServerUrl.VERIFY_GESTURE_PASS, queryParams, true,
            bodyJO, ResJO.class, callback);
    }

    public static class QueryParams {
        /**
         * Session id and user id are tagged with the short keys sid and uid, and the whole object
         * is handed to the base request.
         */
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
    }

    public static class BodyJO {
        public String pass;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public int retrycount;
        }
    }
}
