/*
 * Describes a PK result share request to the framework through overrides: a fixed URL, a checksum
 * flag, and a query map of token data plus a timestamp. The reply holds a share id and a url. It
 * mirrors MedalWallShareTask except for the URL and the smaller result.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.Map;

public class PkResultTask extends AppServerTask<PkResultTask.QueryParams, PkResultTask.ResJO> {
    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        public String pkid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;
        public static class Result {
            public String id;
            public String url;
        }
    }

    @Override
    public boolean needChecksum() {
        // Returns true on every call, so each request built from this task asks for a checksum.
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.PK_RESULT_SHARE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }
}
