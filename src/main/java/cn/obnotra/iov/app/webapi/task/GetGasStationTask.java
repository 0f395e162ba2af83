/*
 * Asks the car app server for gas stations around a point with a GET request. QueryParams fields
 * become query keys through their QueryParam annotations: session data, cid, search radius, area,
 * coordinates, province and city. The reply wraps a sign flag and a list of CustomGasPoi entries,
 * each with a name, an address and lng/lat. This class has no process hook, so the parsed ResJO is
 * not post-processed here.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class GetGasStationTask
        extends AppServerRequest<GetGasStationTask.QueryParams, Void, GetGasStationTask.ResJO> {

    public GetGasStationTask(QueryParams queryParams,
                             AppServerTaskCallback<QueryParams, Void,
                                     ResJO> callback) {
        super(Method.GET, CarAppServerUrl.QUERY_GASSTATION, queryParams, true,
                ResJO.class, callback);
    }

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        //客户端生成多个虚拟站点标示类型
        @QueryParam(key = "cid")
        public String cid;

        //搜索范围（半径/米）
        @QueryParam(key = "dis")
        public int dis;

        @QueryParam(key = "area")
        public String area;

        /**
         * lng and lat are doubles that the annotation layer sends as query values, alongside dis,
         * which sets the search radius around this point.
         */
        @QueryParam(key = "lng")
        public double lng;

        @QueryParam(key = "lat")
        public double lat;

        @QueryParam(key = "province")
        public String province;

        @QueryParam(key = "city")
        public String city;
    }

    public static class ResJO extends AppServerResJO {


        public Result result;

        public static class Result {

            public int sign;

            /**
             * Only the exact value 1 counts as signed; 0, 2 or any other value returns false.
             */
            public boolean isSign() {
                return sign == 1;
            }

            public ArrayList<CustomGasPoi> data;


            /**
             * One station result: a display name and address plus the lng/lat of its position.
             */
            public class CustomGasPoi {

                public String name;

                public String address;

                public double lng;

                public double lat;

            }

        }

    }
}
