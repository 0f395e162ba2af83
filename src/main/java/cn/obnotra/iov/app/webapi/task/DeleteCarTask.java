/*
 * Describes the car-deletion call in the AppServerTask style: instead of a constructor, it
 * overrides hooks that report the URL, ask for a checksum and turn QueryParams into the query map.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.Map;

public class DeleteCarTask extends AppServerTask<DeleteCarTask.QueryParams, AppServerResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.DELETE_CAR;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // Builds the map in one chain, with token data from userId and sessionId first and then a
        // timestamp. A null queryParams throws NullPointerException on the first field read.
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
    }
}
