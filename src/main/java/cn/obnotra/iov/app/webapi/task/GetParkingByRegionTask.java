/*
 * Searches for parking scoped by a city code instead of a second coordinate. It sends lat, lng,
 * regid and num to GET_PARKING_BY_REGION together with token data and a timestamp, and
 * needChecksum returns true. Its ParkingResult is a separate class with the same parks list and
 * provider string as the coordinate search.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

public class GetParkingByRegionTask extends
        AppServerTask<GetParkingByRegionTask.QueryParams, GetParkingByRegionTask.ResJO> {

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public double lat;  // 纬度
        public double lng;  // 经度
        public int num; // 返回停车场的个数
        public String regid;   // 城市编码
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
        return UserAppServerUrl.GET_PARKING_BY_REGION;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        QueryParamBuilder paramBuilder = QueryParamBuilder.create();
        // Keys are put in the order token, timestamp, lat, lng, regid, num, which is not the field
        // order. regid is a String and goes to put unchanged, null included.
        return paramBuilder
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .put("lat", queryParams.lat)
                .put("lng", queryParams.lng)
                .put("regid", queryParams.regid)
                .put("num", queryParams.num)
                .build();
    }
}
