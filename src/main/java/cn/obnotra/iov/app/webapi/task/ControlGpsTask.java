/*
 * Defines a GPS control request through AppServerTask overrides. It requires a checksum, targets
 * the car server's GPS endpoint, and builds a query map of token data plus a timestamp from
 * QueryParams.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

public class ControlGpsTask extends AppServerTask<ControlGpsTask.QueryParams, AppServerResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.CONTROL_GPS;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create().putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp().build();
    }

    public static class QueryParams {
        public String userId;

        public String sessionId;
    }

    public static class BodyJO {

        /**
         * Each map in this list pairs string keys with integer values and forms one entry of the
         * set array.
         */
        public ArrayList<Map<String, Integer>> set;

    }
}
