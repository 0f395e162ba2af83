/*
 * Clears the important messages of one car with a POST to
 * ChatAppServerUrl.CLEAR_CAR_IMPORTANT_MESSAGE. The car id is sent both in the query and in the
 * body, next to the user id. Only the base AppServerResJO fields are read from the reply.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ChatAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Clears the important messages of car carid.
 */
public class ImportCarMessageClearTask
        extends AppServerRequest<ImportCarMessageClearTask.QueryParams, ImportCarMessageClearTask.BodyJO, AppServerResJO> {

    public ImportCarMessageClearTask(QueryParams queryParams, BodyJO body,
            AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(Request.Method.POST, ChatAppServerUrl.CLEAR_CAR_IMPORTANT_MESSAGE, queryParams, true, body, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "carid")
        public String carid;
    }

    public static class BodyJO {
        /**
         * This class does not copy carid or uid from QueryParams, so the caller sets both the
         * query and the body values.
         */
        public String carid;
        public String uid;
    }
}
