/*
 * Wraps a GET to the application-open server's car-app detail address. The constructor passes the
 * method, URL, QueryParams object, a true flag, the ResJO class and the callback to
 * AppServerRequest in one super call, so the class needs no overrides. The reply's result.info
 * carries one CarAppInfo.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ApplicationOpenServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * 获取车应用详情
 */

public class GetCarAppDetailTask extends AppServerRequest<GetCarAppDetailTask.QueryParams, Void, GetCarAppDetailTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "cid")
        public String cid;

        @QueryParam(key = "appid")
        public String appid;
    }

    public static class ResJO extends AppServerResJO {
        public ResultItem result;

        public static class ResultItem {
            /**
             * 应用信息
             */
            public CarAppInfo info;
        }
    }

    /**
     * The callback is typed with these QueryParams and ResJO and a Void body. Callers receive the
     * parsed ResJO through it.
     */
    public GetCarAppDetailTask(QueryParams queryParams,
                             AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(Request.Method.GET, ApplicationOpenServerUrl.GET_CAR_APP_DETAIL, queryParams, true, ResJO.class, taskCallback);
    }
}
