/*
 * Requests the saved navigation addresses for one car (cid) with a GET to the car app server and
 * maps the reply into ResJO. The result groups them into single home and company entries, lists of
 * common and recommended addresses, and an int maxNum. No post-processing or local storage happens
 * in this class.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class GetNaviAddrListTask extends
        AppServerRequest<GetNaviAddrListTask.QueryParams, Void, GetNaviAddrListTask.ResJO> {
    public GetNaviAddrListTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        // Gives the parent the GET method, GET_NAVI_ADDR_LIST, the query object, a true flag and
        // ResJO.class as the reply type.
        super(Method.GET, CarAppServerUrl.GET_NAVI_ADDR_LIST, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "cid")
        public String cid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public NaviAddrInfo home;
            public NaviAddrInfo company;
            public ArrayList<NaviAddrInfo> common;
            public ArrayList<NaviAddrInfo> recommend;
            public int maxNum;
        }
    }
}
