/*
 * Reads the live status of another user's car with a GET to GET_OTHER_CAR_STATUS. It sends the
 * same sid, uid, cid and gid keys as the car detail task. The reply carries the position (lat,
 * lng, head, accuracy), the gps and gprs ints and the acc string, which isAccStart interprets.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class GetOtherCarStatusTask extends
        AppServerRequest<GetOtherCarStatusTask.QueryParams, Void, GetOtherCarStatusTask.ResJO> {

    public GetOtherCarStatusTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, CarAppServerUrl.GET_OTHER_CAR_STATUS, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        // sid: 用户会话 ID，来源于登录接口。
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "cid")
        public String carId;
        // gid 群组 ID
        @QueryParam(key = "gid")
        public String groupId;
    }

    public static final class ResJO extends AppServerResJO {
        public Result result;

        public static final class Result {
            public String cid;
            public String acc;
            public int gps;
            public int gprs;
            public double lat;
            public double lng;
            public double head;
            public double accuracy;

            /**
             * Compares the string "1" against acc, so a null acc, "0" or " 1" all give false
             * without throwing.
             */
            public boolean isAccStart(){
                return  "1".equals(acc);
            }

        }
    }

}
