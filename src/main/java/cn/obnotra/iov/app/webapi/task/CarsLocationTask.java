/*
 * Fetches the locations of the user's cars with a GET to CARS_LOCATION. The session and user ids
 * are the only query keys (sid and uid), and there is no body. The reply's result wraps an items
 * list of car id and latitude/longitude pairs.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

public class CarsLocationTask extends AppServerRequest<CarsLocationTask.QueryParams, Void, CarsLocationTask.ResJO> {

    /**
     * Reply nesting: result.items is an ArrayList of ResultItem.
     */
    public static class ResJO extends AppServerResJO {
        public ResultItems result;

        public static class ResultItems {
            public ArrayList<ResultItem> items;
        }

        public static class ResultItem {
            public String cid;
            /**
             * lat and lng start at 0, the same as the Java default for a double field.
             */
            public double lat = 0;
            public double lng = 0;
        }
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
    }

    public CarsLocationTask(QueryParams queryParams,
                            AppServerTaskCallback<QueryParams, Void, ResJO> appServerTaskCallback) {
        // GET form of the parent constructor: no body argument, and ResJO.class for the reply.
        super(Request.Method.GET,
                CarAppServerUrl.CARS_LOCATION,
                queryParams,
                true,
                ResJO.class,
                appServerTaskCallback);
    }
}
