/*
 * Asks the server, with a GET to UserAppServerUrl.GET_VALIDATION_SMS_CODE, how the given mobile
 * number is to be verified by an SMS sent from the phone. The answer is read into ResJO.result.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Fetches the number and content of the upstream SMS that verifies mobile.
 */
public class GetvalidationSMSTask
        extends AppServerRequest<GetvalidationSMSTask.QueryParams, Void, GetvalidationSMSTask.ResJO> {

    public GetvalidationSMSTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(Request.Method.GET, UserAppServerUrl.GET_VALIDATION_SMS_CODE, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "mobile")
        public String mobile;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * The user sends sms to callmdn; verify is then the code to log in with.
         */
        public static class Result {
            public String callmdn;
            /**
             * The content the user's message must carry; it is used together with the number in
             * callmdn.
             */
            public String sms;
            public String verify;
        }
    }
}
