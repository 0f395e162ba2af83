/*
 * Requests the list of recommended open apps for a user, car and region as a GET request. The
 * constructor hands the method, URL, annotated QueryParams and ResJO reply type to the base
 * request. Each reply item wraps one CarAppInfo.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ApplicationOpenServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.List;

public class GetRecommendAppTask extends AppServerRequest<GetRecommendAppTask.QueryParams,Void,GetRecommendAppTask.ResJO>{

    public static class QueryParams {

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "cid")
        public String carId;

        /**
         * The QueryParam keys set each field's request name; province_code and city_code are
         * spelled the same in Java and in the request.
         */
        @QueryParam(key = "province_code")
        public String province_code;

        @QueryParam(key = "city_code")
        public String city_code;


    }

    public static class ResJO extends AppServerResJO {
        public List<ResultItem> result;

        public static class ResultItem {

            public CarAppInfo info;

        }
    }



    public GetRecommendAppTask(QueryParams queryParams,
                            AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, ApplicationOpenServerUrl.GET_RECOMMEND_APP_LIST, queryParams, true, ResJO.class, callback);
    }


}
