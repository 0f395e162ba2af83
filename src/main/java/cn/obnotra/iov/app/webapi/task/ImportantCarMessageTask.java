/*
 * Fetches the newest important message for each car with a POST to
 * ChatAppServerUrl.GET_CAR_IMPORTANT_MESSAGE. uid and sid are sent in the query and the uid again
 * in the body. The reply's result is a list of the top-level Result type, one entry per car, keyed
 * by carid.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ChatAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.List;

/**
 * Fetches the latest important message of each of the user's cars.
 */
public class ImportantCarMessageTask
        extends AppServerRequest<ImportantCarMessageTask.QueryParams, ImportantCarMessageTask.BodyJO, ImportantCarMessageTask.ResJO> {

    public ImportantCarMessageTask(QueryParams queryParams, BodyJO body,
            AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
        super(Request.Method.POST, ChatAppServerUrl.GET_CAR_IMPORTANT_MESSAGE, queryParams, true, body, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * Set separately from QueryParams.userId; nothing here copies one to the other.
         */
        public String uid;
    }

    public static class ResJO extends AppServerResJO {
        public List<Result> result;
    }

    /**
     * The latest important message of one car.
     */
    public static class Result {
        public String carid;
        /**
         * 2 means read.
         */
        public int isread;
        public String text;
        /**
         * Kept as a string; this class gives its values no meaning.
         */
        public String type;
    }
}
