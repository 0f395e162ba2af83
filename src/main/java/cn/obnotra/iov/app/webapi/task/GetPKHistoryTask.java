/*
 * Retrieves the user's PK history list from the car app server through the AppServerTask hooks.
 * getUrl supplies the endpoint, needChecksum returns true and processQueryParams builds the query
 * map. Each history item in the reply carries a pkid, a description and a long time.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

public class GetPKHistoryTask extends AppServerTask<GetPKHistoryTask.QueryParams, GetPKHistoryTask.ResJO> {
    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.GET_PK_HISTORY;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        QueryParamBuilder paramBuilder = QueryParamBuilder.create();
        // Sends only token data from userId and sessionId plus a timestamp; no other query keys
        // are added.
        return paramBuilder.putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    public static class QueryParams {
        //sid: 用户会话 ID，来源于登录接口。
        public String sessionId;
        public String userId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public ArrayList<ResultItem> pkhistory;

            public static class ResultItem {
                public String pkid;
                public String description;
                public long time;
            }
        }
    }

    public static class BodyJO {
        public String pkbatch;
    }
}
