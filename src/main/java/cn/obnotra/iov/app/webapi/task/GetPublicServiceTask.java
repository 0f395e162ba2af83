/*
 * Requests the public accounts linked to one service for one car, sending serviceid and cid along
 * with token data and a timestamp. The reply nests the accounts as ResultItem entries under
 * result.publics.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

public class GetPublicServiceTask extends AppServerTask<GetPublicServiceTask.QueryParams, GetPublicServiceTask.ResJO> {

    @Override
    public String getUrl() {
        return PublicAppServerUrl.REQ_SERVICE_PUBLIC;
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        QueryParamBuilder paramBuilder = QueryParamBuilder.create().putTokenData(queryParams.userId, queryParams.sessionId).putTimestamp();
        paramBuilder.put("serviceid", queryParams.serviceId);
        // Unlike in the authorization request, cid is always put here, with no empty check on
        // carId.
        paramBuilder.put("cid", queryParams.carId);
        return paramBuilder.build();
    }

    public static class QueryParams {

        public String userId;
        public String sessionId;
        /**
         * The Java names serviceId and carId differ from the request keys serviceid and cid; the
         * mapping is made only in processQueryParams.
         */
        public String serviceId;
        public String carId;
    }

    public static class ResJO extends AppServerResJO {

        public Result result;

        public static class Result {
            public ArrayList<ResultItem> publics;

            public static class ResultItem {
                public String name;
                public String id;
                public String path;
                public String introduce;
            }
        }
    }
}
