/*
 * Defines the car app-server task for SET_OPEN_EVENTS, whose body names the car by cid.
 * needChecksum returns true, getUrl returns CarAppServerUrl.SET_OPEN_EVENTS, and
 * processQueryParams builds the query from the user and session ids plus a timestamp.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.Map;

/**
 *  @description: 设置开关状态，例如远程控制等
 */
public class SetOpenEventsTask extends AppServerTask<SetOpenEventsTask.QueryParams, AppServerResJO> {  
    
    public static class QueryParams {

        public String userId;
        public String sessionId;
    }

    public static class BodyJO {

        public String cid;// 与车友关联的车辆的id
    }

    public SetOpenEventsTask() { }

    @Override
    public boolean needChecksum() { return true; }

    @Override
    public String getUrl() {
        return CarAppServerUrl.SET_OPEN_EVENTS;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {

        // Builds a new map on each call. A null queryParams throws NullPointerException before
        // putTokenData runs.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }
}
