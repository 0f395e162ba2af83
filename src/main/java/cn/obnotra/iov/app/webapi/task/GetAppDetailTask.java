/*
 * Fetches one application's detail by GET, selected by appid along with the user and session ids.
 * The reply's result holds an int app_cars_status, a prompt string, the app's CarAppInfo and an
 * ArrayList of AppUrlData.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.applicationopen.model.AppUrlData;
import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ApplicationOpenServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class GetAppDetailTask extends AppServerRequest<GetAppDetailTask.QueryParams, Void,
        GetAppDetailTask.ResJO> {

    public GetAppDetailTask(GetAppDetailTask.QueryParams queryParams,
                            AppServerTaskCallback<QueryParams, Void, GetAppDetailTask.ResJO> appServerTaskCallback) {
        super(Method.GET, ApplicationOpenServerUrl.GET_APP_DETAIL, queryParams, true, GetAppDetailTask.ResJO.class,
                appServerTaskCallback);
    }

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "appid")
        public String appid;
    }

    public static class ResJO extends AppServerResJO {
        public ResultItem result;

        /**
         * Gson matches fields by name, so these snake_case names must stay identical to the
         * reply's JSON keys.
         */
        public static class ResultItem {
            public int app_cars_status;
            public String prompt;
            public CarAppInfo info;
            public ArrayList<AppUrlData> app_urls;
        }

    }
}
