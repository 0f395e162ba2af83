/*
 * Fetches an offline notice text from the user app server in the AppServerTask style, where the
 * class overrides hooks instead of passing values to a constructor. getUrl names the endpoint and
 * needChecksum returns false. processQueryParams builds the query map by hand from QueryParams, so
 * these fields carry no @QueryParam annotations.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.io.Serializable;
import java.util.Map;

public class GetOfflineNoticeTask extends AppServerTask<GetOfflineNoticeTask.QueryParams, GetOfflineNoticeTask.ResJO> {

    public static final class QueryParams {
        public String sessionId;
        public String userId;
    }

    public static final class ResJO extends AppServerResJO {
        public Result result;

        /**
         * Result implements Serializable, so the notice can be passed through java.io
         * serialization, for example in an Android Bundle.
         */
        public static final class Result implements Serializable {
            public String notice;
        }
    }

    @Override
    public boolean needChecksum() {
        return false;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.GET_OFFLINE_NOTICE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        QueryParamBuilder paramBuilder = QueryParamBuilder.create();
        // Puts token data built from userId and sessionId, then a timestamp, then sessionId once
        // more under the explicit key sid.
        return paramBuilder.putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .put("sid", queryParams.sessionId)
                .build();
    }
}
