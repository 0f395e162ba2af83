/*
 * POSTs to the same discovery quote endpoint as the activity quote, here for violation records.
 * The body's type selects the kind, and Data carries the cid plus the records themselves. The
 * reply has the same image, description and URL shape as the activity quote.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 请求违章单的暗链
 */
public class QuoteBreakRuleTask extends
    AppServerRequest<QuoteBreakRuleTask.QueryParams, QuoteBreakRuleTask.BodyJO, QuoteBreakRuleTask.ResJO> {
    
    public QuoteBreakRuleTask(QueryParams queryParams, BodyJO body,
                              AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        // 1 = POST
        super(Method.POST, DiscoveryServerUrl.DISCOVERY_QUOTE, queryParams, true, body, ResJO.class, callback);
    }
    
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        
        @QueryParam(key = "sid")
        public String sessionId;
    }
    
    public static class BodyJO {
        public String cid;
        public String type; //weizhang:违章
        public Data data;
    }
    
    public static class Data implements Serializable {
        public String cid;
        /**
         * Reuses the Serializable BreakBody records from the violation query, so rows fetched
         * there can be placed here without conversion.
         */
        public ArrayList<QueryCarBreakRuleTask.ResJO.Result.BreakBody> lists;
    }
    
    public static class ResJO extends AppServerResJO {
        public Result result;
        
        public static class Result implements Serializable {
            public String img;
            public String des;
            public String url;
        }
    }
}
