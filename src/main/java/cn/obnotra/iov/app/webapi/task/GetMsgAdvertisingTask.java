/*
 * Fetches a message advertising entry with a GET to the common data server. Along with uid and
 * sid, the query names the car, an integer type and subtype, and the province and city codes. The
 * reply's result carries only a url string.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class GetMsgAdvertisingTask extends AppServerRequest<GetMsgAdvertisingTask.QueryParams, Void, GetMsgAdvertisingTask.ResJO> {

    public GetMsgAdvertisingTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, CommonDataServerUrl.MSG_AD, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
        /**
         * The fields type and subtype are ints, so each defaults to 0 when the caller does not
         * assign it.
         */
        @QueryParam(key = "type")
        public int type;
        @QueryParam(key = "subtype")
        public int subtype;
        @QueryParam(key = "province_code")
        public String province_code;
        @QueryParam(key = "city_code")
        public String city_code;

    }

    public static class ResJO extends AppServerResJO {
        public Result result;
        public static class Result {
            public String url;
        }
    }
}
