/*
 * Defines a checksummed call to the user server that sends a mobile number, a verify value and a
 * request type as query parameters. Unlike the password task, it adds no token data, so no user id
 * or session id is involved.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.Map;

public class VerifyVerifyV420Task extends AppServerTask<VerifyVerifyV420Task.QueryParams, AppServerResJO> {
    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.VERIFY_VERIFY_V420;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // The timestamp goes in first, then mobile, verify and reqtype. reqtype is an int and is
        // passed to the builder's put as it is.
        return QueryParamBuilder.create()
            .putTimestamp()
            .put("mobile", queryParams.mobile)
            .put("verify", queryParams.verify)
            .put("reqtype", queryParams.reqtype)
            .build();
    }

    public static class QueryParams {
        public String  mobile;
        public int     reqtype;
        public String  verify;
    }
}
