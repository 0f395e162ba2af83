/*
 * Searches for users that match a condition string, one page at a time, with a checksummed request
 * to the friends URL. processQueryParams adds the token pair and a timestamp, then condition, page
 * and size. The reply is a flat list of ResultItem entries, each with basic identity fields plus
 * integer match and friend values.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

public class GetFriendSearchListTask extends AppServerTask<GetFriendSearchListTask.QueryParams,
        GetFriendSearchListTask.ResJO> {
    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.GET_FRIENDS;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // page and size are put as ints in that order after condition, so a QueryParams left
        // unfilled sends 0 for both.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .put("condition", queryParams.condition)
                .put("page", queryParams.page)
                .put("size", queryParams.size)
                .build();
    }


    /**
     * The caller fills this before the task runs; processQueryParams reads every field directly.
     */
    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String condition;
        public int page;
        public int size;
    }

    public static class ResJO extends AppServerResJO {

        public ArrayList<ResultItem> result;

        public static final class ResultItem {
            public String uid;
            public String path;
            public String peldeno;
            public String mobile;
            public String nickname;

            public int match;
            public int friend;
        }
    }
}
