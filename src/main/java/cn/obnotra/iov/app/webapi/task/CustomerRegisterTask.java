/*
 * Describes customer registration through AppServerTask overrides, with a checksum required and
 * the user server's registration endpoint. Unlike the other AppServerTask subclasses here, the
 * query map carries only a timestamp and no token data, so QueryParams is empty.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.Map;

public class CustomerRegisterTask extends AppServerTask<CustomerRegisterTask.QueryParams, AppServerResJO> {
    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.CUSTOMER_REGISTER;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create().putTimestamp().build();
    }

    public static class QueryParams {
    }

    /**
     * These are the registration fields, including the password and a new password, all carried as
     * plain strings.
     */
    public static class BodyJO {
        public String mobile;
        public String password;
        public String nickname;
        public String newpwd;
        public String tid;
        public String username;
        public String tplate;
        public String plate;
        public String verify;
    }
}
