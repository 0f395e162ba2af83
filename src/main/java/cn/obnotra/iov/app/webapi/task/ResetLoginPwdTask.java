/*
 * Sends a checksummed password-reset request to the user service; BodyJO holds the new password,
 * the mobile number and the verification code.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.Map;

public class ResetLoginPwdTask extends AppServerTask<ResetLoginPwdTask.QueryParams, AppServerResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.RESET_LOGIN_PWD;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // Puts only a timestamp and never reads queryParams, so a null argument is accepted and no
        // token data is sent, unlike ResetPayPwdTask.
        return QueryParamBuilder.create()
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
