/*
 * Defines a checksummed password-verification call against the user server. The base task reads
 * the URL and checksum flag from these overrides and gets its query map from processQueryParams.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.Map;

public class VerifyPasswordTask extends AppServerTask<VerifyPasswordTask.QueryParams, AppServerResJO> {
    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.VERIFY_PASSWORD;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // Token data built from the user id and session id comes first, then a timestamp, then the
        // password under the key password. No request body is built here.
        return QueryParamBuilder.create()
            .putTokenData(queryParams.userId, queryParams.sessionId)
            .putTimestamp()
            .put("password", queryParams.password)
            .build();
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String password;
    }
}
