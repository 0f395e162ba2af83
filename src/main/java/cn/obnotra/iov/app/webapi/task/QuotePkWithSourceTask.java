/*
 * Builds the POST that asks for a link to a pk started from a given source. The caller passes the
 * account ids as QueryParams and a BodyJO whose data holds the car id and a pk batch. The reply is
 * parsed into ResJO for the callback. The data is the same as the pk winner request without the pk
 * id, and the type comment in BodyJO matches that task's.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;

/**
 * 请求按来源发起pk的暗链
 */
public class QuotePkWithSourceTask extends
    AppServerRequest<QuotePkWithSourceTask.QueryParams, QuotePkWithSourceTask.BodyJO, QuotePkWithSourceTask.ResJO> {

    /**
     * Sends a POST to the DISCOVERY_QUOTE URL shared by the quote requests. BodyJO.type selects
     * the kind.
     */
    public QuotePkWithSourceTask(QueryParams queryParams, BodyJO body,
                    AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        // 1 = POST
        super(Method.POST, DiscoveryServerUrl.DISCOVERY_QUOTE, queryParams, true, body, ResJO.class, callback);
    }

    /**
     * Account ids placed in the query string under the annotation keys.
     */
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String cid;
        public String type; //pk_result:pk结果
        public Data data;
    }

    public static class Data implements Serializable {
        public String cid;
        /**
         * Batch id of the pk, of the kind QuoteStartPkTask's reply carries.
         */
        public String pkbatch;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * Link fields of the reply: picture, description and address.
         */
        public static class Result implements Serializable {
            public String img;
            public String des;
            public String url;
        }
    }
}
