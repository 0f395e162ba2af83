/*
 * Builds the signed request for one event's detail and reads the reply into the same Event type
 * the event list uses. Besides the token pair, only eventId comes from the caller, and it is sent
 * under the lower-case key eventid.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.Map;

/**
 * Fetches the detail of one great event by its id.
 */
public class GetCarEventDetailTask extends AppServerTask<GetCarEventDetailTask.QueryParams, GetCarEventDetailTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.GET_CAR_EVENT_DETAIL;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .put("eventid", queryParams.eventId)
                .build();
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String eventId;
    }

    /**
     * The event in the same shape as the entries of the event list.
     */
    public static class ResJO extends AppServerResJO {
        /**
         * Reusing CarEventTask.ResJO.Event means any change to that class changes the shape of
         * this reply too.
         */
        public CarEventTask.ResJO.Event result;
    }
}
