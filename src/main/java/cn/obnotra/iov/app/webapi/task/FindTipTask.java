/*
 * Asks the discovery server by GET for a tip state, sending user and session ids, a last time and
 * the user's position as query parameters. The reply's result carries a single int, isred.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class FindTipTask extends AppServerRequest<FindTipTask.QueryParams, Void, FindTipTask.ResJO> {

    public FindTipTask(FindTipTask.QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, FindTipTask.ResJO>
            appServerTaskCallback) {
        super(Method.GET, DiscoveryServerUrl.FIND_TIP, queryParams, true, FindTipTask.ResJO.class,
                appServerTaskCallback);
    }

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        /**
         * lasttime, lat and lng are primitives, so any left unset hold 0 rather than null.
         */
        @QueryParam(key = "lasttime")
        public long lasttime;

        @QueryParam(key = "lat")
        public double lat;

        @QueryParam(key = "lng")
        public double lng;

    }

    public static class ResJO extends AppServerResJO {
        public ResultItem result;

        public static class ResultItem {
            /**
             * Gson leaves this at 0 when the reply omits the key.
             */
            public int isred;

        }
    }
}
