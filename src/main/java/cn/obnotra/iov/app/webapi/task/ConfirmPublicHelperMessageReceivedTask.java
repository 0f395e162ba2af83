/*
 * Describes the public-helper receipt confirmation through AppServerTask overrides rather than a
 * constructor. It requires a checksum, names the public server's endpoint, and builds its own
 * query map.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;

import java.util.Map;

public class ConfirmPublicHelperMessageReceivedTask extends AppServerTask<
        ConfirmPublicHelperMessageReceivedTask.QueryParams, AppServerResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return PublicAppServerUrl.CONFIRM_MESSAGE_RECEIVED;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // Query keys come from the builder, not from annotations. It adds token data from the user
        // and session ids, then a timestamp.
        return QueryParamBuilder.create().putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp().build();
    }

    public static class QueryParams {
        public String userId;

        public String sessionId;
    }


    public static class BodyJO {
        public long start;
        public String gid;

    }
}
