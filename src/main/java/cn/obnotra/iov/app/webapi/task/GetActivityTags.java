/*
 * Fetches the activity tags by GET from the discovery server, sending only the user and session
 * ids. The reply's result wraps a list of ResultItem under items, each pairing an int tagid with a
 * tagname.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class GetActivityTags extends AppServerRequest<GetActivityTags.QueryParams, Void,
        GetActivityTags.ResJO> {

    public GetActivityTags(GetActivityTags.QueryParams queryParams,
                           AppServerTaskCallback<QueryParams, Void, GetActivityTags.ResJO> appServerTaskCallback) {
        super(Method.GET, DiscoveryServerUrl.GET_ACTIVITY_TAGS, queryParams, true, GetActivityTags.ResJO.class,
                appServerTaskCallback);
    }

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * Result is the wrapper Gson fills from the result key, and ResultItem is one entry of its
         * items list.
         */
        public static class Result {
            public ArrayList<ResultItem> items;

        }

        public static class ResultItem {
            /**
             * An int here, while GetActivityListTask's query field of the same name is a String.
             */
            public int tagid;
            public String tagname;
        }
    }
}
