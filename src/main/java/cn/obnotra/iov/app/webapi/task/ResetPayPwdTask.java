/*
 * Sends a checksummed pay-password reset request to the user service, with token data and a
 * timestamp in the query. BodyJO has the same password, mobile and verify fields as in
 * ResetLoginPwdTask.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.Map;

public class ResetPayPwdTask extends AppServerTask<ResetPayPwdTask.QueryParams, AppServerResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.RESET_PAY_PWD;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // Unlike ResetLoginPwdTask, this reads both ids, so queryParams must not be null.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    public static class BodyJO {
        public String password;
        public String mobile;
        public String verify;
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }
}
