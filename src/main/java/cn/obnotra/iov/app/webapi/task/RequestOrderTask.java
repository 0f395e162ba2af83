/*
 * Sends a checksummed order request to the chat service, with token data and a timestamp in the
 * query and a plain AppServerResJO as the response type. BodyJO holds the order's type, merchant,
 * category and location, with longitude and latitude kept as strings.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.ChatAppServerUrl;

import java.util.Map;

public class RequestOrderTask extends AppServerTask<RequestOrderTask.QueryParams, AppServerResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return ChatAppServerUrl.REQUEST_ORDER;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // queryParams must not be null, since both of its ids are read here.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    public static class BodyJO {
        public String type;
        public String merchantid;
        public String category;
        public String longitude;
        public String latitude;
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }
}
