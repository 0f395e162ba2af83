/*
 * Defines a checksummed upload call to the car server's driving-license URL. The base task takes
 * the URL and checksum flag from these overrides and builds its query map through
 * processQueryParams.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.Map;

public class uploadDrivingLicenseTask
    extends AppServerTask<uploadDrivingLicenseTask.QueryParams, AppServerResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.UPLOAD_DRIVING_LICENSE;
    }

    @Override
    public Map<String, String> processQueryParams(uploadDrivingLicenseTask.QueryParams queryParams) {
        // The query map holds just the token data, built from the user id and session id, followed
        // by a timestamp.
        return QueryParamBuilder.create()
            .putTokenData(queryParams.userId, queryParams.sessionId)
            .putTimestamp()
            .build();
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }
    public static class BodyJO {
        public String cid;
        public String dface;
        public String dback;
    }

}
