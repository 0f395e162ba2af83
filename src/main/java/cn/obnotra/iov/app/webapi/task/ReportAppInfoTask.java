/*
 * Sends a checksummed app-info report to the user service, with token data and a timestamp in the
 * query and a plain AppServerResJO as the response type. BodyJO holds details such as model, os,
 * osver and ver.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.Map;

public class ReportAppInfoTask extends AppServerTask<ReportAppInfoTask.QueryParams, AppServerResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.REPORT_APP_INFO;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // queryParams must not be null, since both of its ids are read here.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    public static class BodyJO {
        public String model;
        public int os;
        public String osver;
        public String ver;
        public String isnotifyopen;
        public String peldeno;
        public String mobile;
        public String appid;
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }
}
