/*
 * Requests a score summary through AppServerTask instead of the annotation-driven
 * AppServerRequest. The class itself supplies the URL, asks for a checksum, and builds the query
 * map from the user and session ids plus a timestamp. The reply's result holds two integer
 * counters, rescores and unrescores.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.Map;

public class GetLibaoScoreTask extends AppServerTask<GetLibaoScoreTask.QueryParams, GetLibaoScoreTask.ResJO> {
    /**
     * Plain fields with no QueryParam annotations. They reach the request only through
     * processQueryParams.
     */
    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.GET_LIBAO_SCORE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // Puts the token data from userId and sessionId first, then the timestamp, and build
        // returns the finished map.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    public static class ResJO extends AppServerResJO {
        public LiBaoScore result;
        public static class LiBaoScore {
            public int rescores;
            public int unrescores;
        }
    }
}
