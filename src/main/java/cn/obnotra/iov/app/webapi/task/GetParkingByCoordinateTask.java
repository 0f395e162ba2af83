/*
 * Searches for parking lots around a coordinate through the user app server. The reply holds a
 * list of ParkingInfo entries, expected to number num, and a provider string. The query carries
 * two positions: lat/lng for the search point and latNow/lngNow for the car's current position.
 * processQueryParams is the only place that turns these fields into query keys, and needChecksum
 * returns true.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

public class GetParkingByCoordinateTask extends
        AppServerTask<GetParkingByCoordinateTask.QueryParams, GetParkingByCoordinateTask.ResJO> {

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public double lat;// 纬度
        public double lng;// 经度
        public double latNow; // 当前车辆所在的纬度
        public double lngNow; // 当前车辆所在的经度
        public int num; // 返回停车场的个数
    }

    public static class ResJO extends AppServerResJO {
        public ParkingResult result;

        public static class ParkingResult {
            public ArrayList<ParkingInfo> parks;
            public String provider;
        }
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.GET_PARKING_BY_COORDINATE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        QueryParamBuilder paramBuilder = QueryParamBuilder.create();
        // Field names differ from the keys sent: latNow and lngNow go out as lat_now and lng_now,
        // so renaming a key here changes what the server receives. The doubles and the int num are
        // handed to put as they are, with no formatting in this class.
        return paramBuilder
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .put("lat", queryParams.lat)
                .put("lng", queryParams.lng)
                .put("lat_now", queryParams.latNow)
                .put("lng_now", queryParams.lngNow)
                .put("num", queryParams.num)
                .build();
    }
}
