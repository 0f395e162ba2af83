/*
 * Sends the public-account service confirmation through AppServerTask hooks: a checksum flag, the
 * confirm URL, and a query map built from token data and a timestamp.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;

import java.util.Map;

/**
 * 公众号服务确认
 */
public class PublicServiceConfirmTask extends AppServerTask<PublicServiceConfirmTask.QueryParams, AppServerResJO> {
    
    /**
     * The yes and no codes are 1 and 2, so 0, the default of an unset int, matches neither.
     */
    public static final int STATUS_YES = 1;
    public static final int STATUS_NO = 2;
    
    @Override
    public boolean needChecksum() {
        return true;
    }
    
    @Override
    public String getUrl() {
        return PublicAppServerUrl.PUBLIC_SERVICE_CONFIRM;
    }
    
    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // Only userId, sessionId and the timestamp go into the map; QueryParams has no other field
        // to send.
        return QueryParamBuilder.create()
            .putTokenData(queryParams.userId, queryParams.sessionId)
            .putTimestamp()
            .build();
    }
    
    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        public int status;
        public String orderid;
    }
}
