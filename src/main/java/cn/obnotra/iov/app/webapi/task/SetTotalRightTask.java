/*
 * Defines the car app-server task for SET_TOTAL_RIGHT, which sends a car id with an int totalright
 * value. needChecksum returns true, and processQueryParams builds the query by passing the user
 * and session ids to putTokenData, then calling putTimestamp.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.Map;

public class SetTotalRightTask extends AppServerTask<SetTotalRightTask.QueryParams, AppServerResJO> {

    public static class QueryParams {

        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        public String cid;//与车友关联的车辆的id
        public int totalright;//进攻力
    }

    public SetTotalRightTask() {
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.SET_TOTAL_RIGHT;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {

        // Builds a new map per call, so each request gets its own timestamp entry. A null
        // queryParams throws NullPointerException.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }
}
