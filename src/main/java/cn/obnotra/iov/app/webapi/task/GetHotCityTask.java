/*
 * Fetches the hot city list. It is a GET with only the user's uid and sid, and its reply puts the
 * cities straight into result as a list of code and name pairs.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.List;

/**
 * Fetches the hot city list.
 */
public class GetHotCityTask
        extends AppServerRequest<GetHotCityTask.QueryParams, Void, GetHotCityTask.ResJO> {

    public GetHotCityTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(Request.Method.GET, CommonDataServerUrl.HOT_CITY, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * result is the list itself rather than an object wrapping items, as in most replies here,
         * so read the cities directly from it.
         */
        public List<HotCity> result;
    }

    /**
     * HotCity sits at the top level of the task, not inside ResJO.
     */
    public static class HotCity {
        public String code;
        public String name;
    }
}
