/*
 * Fetches the user's contact list from the app server, with a checksum. Only the token data and a
 * timestamp are sent. The reply's result is a bare list of ResultItem entries, each with a name,
 * path, phone, uid and peldeno string plus two int fields, k and f.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

public class GetContactsListTask extends AppServerTask<GetContactsListTask.QueryParams, GetContactsListTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.GET_CONTACT_LIST;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams params) {
        // No other parameter is added, so the list depends only on the session the token data
        // names.
        return QueryParamBuilder.create()
                .putTokenData(params.userId, params.sessionId)
                .putTimestamp()
                .build();
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {

        /**
         * result is the list itself, not an object that wraps it, as it is in some other tasks.
         */
        public ArrayList<ResultItem> result;

        public static class ResultItem {
            /**
             * k and f are ints, so they read 0 when the reply leaves them out.
             */
            public int k;
            public String name;
            public String path;
            public String phone;
            public String uid;
            public String peldeno;
            public int f;
        }
    }
}
