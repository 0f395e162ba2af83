/*
 * Looks up a member's chat group as a checksummed AppServerTask. The query map carries only the
 * user's token data and a timestamp, and the reply's Result gives the gid.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;

import java.util.Map;

/**
 * Finds the chat group of member mid (mtype 1 a user, 2 a car, 8 a public account); the reply
 * carries its gid.
 */
public class GetGroupTask extends AppServerTask<GetGroupTask.QueryParams, GetGroupTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return GroupAppServerUrl.GROUP_FIND;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // Only the token data and a timestamp are built into the query string.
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
        public String mid;
        public int mtype;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * The chat group of the member.
             */
            public String gid;
        }
    }
}
