/*
 * Loads the app market's home list by GET. The list is paged by page and size and scoped by city
 * code, province code and car id along with the user and session ids. The reply's result is a JSON
 * array parsed into a List in which each ResultItem wraps a CarAppInfo under info.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ApplicationOpenServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.List;

/**
 * 应用市场首页
 */
public class GetAllApplicationTask extends AppServerRequest<GetAllApplicationTask.QueryParams, Void,
        GetAllApplicationTask.ResJO> {

    public GetAllApplicationTask(GetAllApplicationTask.QueryParams queryParams,
                                 AppServerTaskCallback<QueryParams, Void, GetAllApplicationTask.ResJO>
                                         appServerTaskCallback) {
        super(Method.GET, ApplicationOpenServerUrl.GET_ALL_APPLICATION_LIST, queryParams, true, GetAllApplicationTask.ResJO.class,
                appServerTaskCallback);
    }

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "city_code")
        public String city_code;

        @QueryParam(key = "province_code")
        public String province_code;

        /**
         * page and size are primitive ints, so any left unset are 0.
         */
        @QueryParam(key = "page")
        public int page;

        @QueryParam(key = "size")
        public int size;

        @QueryParam(key = "cid")
        public String carId;
    }

    public static class ResJO extends AppServerResJO {

        public List<ResultItem> result;

        /**
         * Adds one level of wrapping, so an app's data is read as result.get(i).info.
         */
        public static class ResultItem {
            public CarAppInfo info;
        }

    }
}
