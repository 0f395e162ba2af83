/*
 * Issues a GET to the discovery service's activity search, sending city, keyword, user id and
 * session id as query parameters under their annotation keys. The response wraps the matching
 * items in a nested ResultItems object.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * Searches activities by city and keyword with a GET. Result items are ActivityResJo objects, the
 * rows ActivityAdapter shows.
 */
public class SearchActivityTask extends AppServerRequest<SearchActivityTask.QueryParams, Void, SearchActivityTask.ResJO> {

    /**
     * Uses the overload that takes query params and no body, the same shape as the popup point
     * task's GET.
     */
    public SearchActivityTask(QueryParams params, AppServerTaskCallback<QueryParams, Void, ResJO> cb) {
        super(Request.Method.GET,
                DiscoveryServerUrl.SEARCH_ACTIVITY,
                params,
                true,
                ResJO.class,
                cb);
    }

    public static class ResJO extends AppServerResJO {
        /**
         * Items sit one level down, so callers read result.items, and either level may be null
         * when the response lacks it.
         */
        public ResultItems result;
        public static class ResultItems{
            public ArrayList<ActivityResJo> items;
        }
    }

    public static class QueryParams {
        @QueryParam(key = "city")
        public String city;
        @QueryParam(key = "keyword")
        public String keyword;
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }
}
