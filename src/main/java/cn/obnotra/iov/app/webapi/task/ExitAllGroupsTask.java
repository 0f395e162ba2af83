/*
 * Makes the car leave its groups by calling the car exit-groups endpoint through AppServerTask.
 * Instead of a constructor, it overrides the base class hooks. getUrl fixes the endpoint and
 * needChecksum returns true. processQueryParams turns the user and session ids into token data
 * plus a timestamp.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;

import java.util.Map;

public class ExitAllGroupsTask extends AppServerTask<ExitAllGroupsTask.QueryParams, AppServerResJO> {

    public static class QueryParams {

        public String userId;

        public String sessionId;

    }

    public static class BodyJO {

        public String cid;
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return GroupAppServerUrl.CAR_EXIT_GROUPS;
    }

    /**
     * Builds a fresh map on each call, reading the fields of queryParams directly, so queryParams
     * must not be null.
     */
    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        Map<String, String> queryParamsMap = QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp().build();

        return queryParamsMap;
    }

}
