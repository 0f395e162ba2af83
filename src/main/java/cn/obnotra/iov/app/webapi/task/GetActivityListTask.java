/*
 * Loads a list of activities by GET from the discovery server. Besides the user and session ids,
 * the query carries a time, city, type, position, ordering, tag id and a free param string. The
 * reply's result holds an ArrayList of ActivityResJo under activitylists and a param string of its
 * own.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class GetActivityListTask extends AppServerRequest<GetActivityListTask.QueryParams, Void,
        GetActivityListTask.ResJO> {

    public GetActivityListTask(GetActivityListTask.QueryParams queryParams,
                               AppServerTaskCallback<QueryParams, Void, GetActivityListTask.ResJO> appServerTaskCallback) {
        super(Method.GET, DiscoveryServerUrl.GET_ACTIVITY_LIST, queryParams, true, GetActivityListTask.ResJO.class,
                appServerTaskCallback);
    }

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        /**
         * stime and type are primitive ints, so unset values hold 0.
         */
        @QueryParam(key = "stime")
        public int stime;

        @QueryParam(key = "city")
        public String city;

        @QueryParam(key = "type")
        public int type;

        /**
         * lat, lng and order are boxed types, so unlike the primitive fields they can be left
         * null.
         */
        @QueryParam(key = "lat")
        public Double lat;

        @QueryParam(key = "lng")
        public Double lng;

        @QueryParam(key = "order")
        public Integer order;

        @QueryParam(key = "param")
        public String param;

        @QueryParam(key = "tagid")
        public String tagid;
    }

    public static class ResJO extends AppServerResJO {
        public ResultItem result;

        /**
         * Callers read result.activitylists, which stays null when the reply omits it.
         */
        public static class ResultItem {
            public ArrayList<ActivityResJo> activitylists;
            public String param;

        }
    }
}
