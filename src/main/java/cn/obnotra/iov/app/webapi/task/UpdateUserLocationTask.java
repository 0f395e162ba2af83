/*
 * Posts the vehicle's position and heading to the user GPS endpoint. The annotated query fields
 * are sent as uid and sid, and the body carries heading, latitude, longitude and a time. The reply
 * is parsed as the shared base response, with no extra result.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class UpdateUserLocationTask extends AppServerRequest<UpdateUserLocationTask.QueryParams, UpdateUserLocationTask.BodyJO, AppServerResJO> {

    public UpdateUserLocationTask(QueryParams queryParams, BodyJO res,
                                  AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> responseListener) {
        // AppServerResJO.class is the type the reply is parsed into.
        super(Method.POST, UserAppServerUrl.USER_GPS, queryParams, true, res,
                AppServerResJO.class, responseListener);
    }

    public static class QueryParams {

        /**
         * 用户ID
         */
        @QueryParam(key = "uid")
        public String userId;

        /**
         * Token
         */
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * time is in seconds, a ten-digit value, so a millisecond clock reading must be divided by
     * 1000 first; for example, 1700000000123 ms becomes 1700000000.
     */
    public static class BodyJO {
        /**
         * 车辆方向角
         */
        public double head;

        /**
         * 车辆纬度
         */
        public double lat;

        /**
         * 车辆经度
         */
        public double lng;

        /**
         * 定位时间 10位时间戳
         */
        public long time;
    }

}
