/*
 * Requests the state of one car with a GET to CarAppServerUrl.GET_CAR_STATUS, keyed by uid, sid
 * and cid, and reads the reply into ResJO.result. Two helpers on Result turn the raw acc and bind
 * fields into booleans for callers.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Fetches the status of the user's own car shown on the car home page.
 */
public class GetUserCarHomeStatusTask
        extends AppServerRequest<GetUserCarHomeStatusTask.QueryParams, Void, GetUserCarHomeStatusTask.ResJO> {

    public GetUserCarHomeStatusTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(Request.Method.GET, CarAppServerUrl.GET_CAR_STATUS, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "cid")
        public String carId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * acc "1" is started and "0" off. delay 1 means the position is not current. bind 1 means
         * a device is bound to the car.
         */
        public static class Result {
            public String cid;
            public String acc;
            public int gps;
            public int gprs;
            public int delay;
            public int bind;
            public double lat;
            public double lng;
            public double head;
            public double accuracy;

            public boolean isAccStart() {
                // The constant is compared first, so a null acc from a reply that lacks it gives
                // false instead of a NullPointerException. Any value other than "1", such as "0",
                // is also false.
                return "1".equals(acc);
            }

            public boolean isCarBind() {
                // Only exactly 1 counts as bound; 0, or any other number, gives false.
                return bind == 1;
            }
        }
    }
}
