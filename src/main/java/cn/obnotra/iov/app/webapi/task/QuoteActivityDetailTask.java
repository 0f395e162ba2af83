/*
 * POSTs to the shared discovery quote endpoint to get a quote card for an activity. BodyJO names
 * the cid and the quoted kind, Data gives the activity id and its own type, and the reply's Result
 * returns an image, a description and a URL.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;

/**
 * 请求文章的暗链
 */
public class QuoteActivityDetailTask extends
    AppServerRequest<QuoteActivityDetailTask.QueryParams, QuoteActivityDetailTask.BodyJO,
        QuoteActivityDetailTask.ResJO> {
    
    public QuoteActivityDetailTask(QueryParams queryParams,
                                   BodyJO body,
                                   AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        // 1 = POST
        super(Method.POST, DiscoveryServerUrl.DISCOVERY_QUOTE, queryParams, true, body, ResJO.class,
            callback);
    }
    
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        
        @QueryParam(key = "sid")
        public String sessionId;
    }
    
    /**
     * There are two type fields. This outer one selects what is quoted, while the one in Data
     * describes the activity itself, as the notes beside them show.
     */
    public static class BodyJO {
        public String cid;
        public String type; //activity:活动
        public Data data;
    }
    
    public static class Data {
        public String actid;
        public String type;//NORMAL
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
