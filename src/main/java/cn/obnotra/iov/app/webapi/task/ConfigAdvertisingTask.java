/*
 * Posts the user's city and province codes to the ad configuration endpoint and reads back
 * advertising data. Identity goes in the query string and location in the JSON body. The reply's
 * result.data holds an AdvertisingData object for the caller.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.customized.data.AdvertisingData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class ConfigAdvertisingTask extends AppServerRequest<ConfigAdvertisingTask.QueryParams, ConfigAdvertisingTask.BodyJO, ConfigAdvertisingTask.ResJO> {


    public ConfigAdvertisingTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {

        super(Method.POST, CommonDataServerUrl.CONFIG_AD, queryParams, true, bodyJO, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        // 用于验证用户权限和签名
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO{
        public String city_code;
        public String province_code;
    }

    public static class ResJO extends AppServerResJO{

        public Result result;

        public static class Result{
            /**
             * Callers reach this as resJO.result.data. The task itself checks neither level for
             * null.
             */
            public AdvertisingData data;
        }
    }

}
