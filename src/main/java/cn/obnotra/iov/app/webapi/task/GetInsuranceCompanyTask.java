/*
 * Fetches the insurance company list as a checksummed AppServerTask. Its query map holds only the
 * user's token data and a timestamp, and the reply lists id and name pairs.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

/**
 * Fetches the list of insurance companies.
 */
public class GetInsuranceCompanyTask extends AppServerTask<GetInsuranceCompanyTask.QueryParams, GetInsuranceCompanyTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.GET_INSURANCE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // There are no filter fields, so every call builds the same query apart from token and
        // timestamp.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * result is the list itself, so each Result is one company rather than a wrapper around a
         * list.
         */
        public ArrayList<Result> result;

        public static class Result {
            public String id;
            public String name;
        }
    }
}
