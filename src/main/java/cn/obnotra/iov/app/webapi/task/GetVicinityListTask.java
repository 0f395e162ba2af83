/*
 * Requests parking lots near a point from UserAppServerUrl.GET_VICINITY_PARKING through the
 * AppServerTask hooks. It sends a checksum and a hand-built query of token, timestamp, lat and
 * lng, and the reply is read as a list of BusinessCircle.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.bean.BusinessCircle;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

/**
 * Fetches the parking lots near lat/lng.
 */
public class GetVicinityListTask extends AppServerTask<GetVicinityListTask.QueryParams, GetVicinityListTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.GET_VICINITY_PARKING;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // queryParams must not be null. Because double fields default to zero, a point that was
        // never set goes into the map as 0.0 and 0.0.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .put("lat", queryParams.lat)
                .put("lng", queryParams.lng)
                .build();
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public double lat;
        public double lng;
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<BusinessCircle> result;
    }
}
