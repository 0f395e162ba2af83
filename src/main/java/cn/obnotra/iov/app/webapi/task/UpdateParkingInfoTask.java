/*
 * Asks the user-info server to refresh parking data around a position. Token data, a timestamp,
 * latitude, longitude and a park id string are sent as checksummed query parameters. The response
 * holds a provider name and a list of parking entries.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

public class UpdateParkingInfoTask extends AppServerTask<UpdateParkingInfoTask.QueryParams, UpdateParkingInfoTask.ResJO> {
    public static class QueryParams {
        public String userId;
        public String sessionId;
        public double freshLat;
        public double freshLng;
        /**
         * Passed through unchanged as one string under key park; joining several ids into it is
         * left to the caller.
         */
        public String parkIds;
    }

    public static class ResJO extends AppServerResJO {
        public ParkingResult result;

        /**
         * Holds the reply's result: the source named in provider and the parking entries returned.
         */
        public static class ParkingResult{
            public String provider;
            public ArrayList<ParkingInfo> parks;

        }
    }
    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.UPDATE_PARKING_INFO;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // Coordinates go out under the short keys lat and lng, not under the field names.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .put("lat", queryParams.freshLat)
                .put("lng", queryParams.freshLng)
                .put("park", queryParams.parkIds)
                .build();
    }
}
