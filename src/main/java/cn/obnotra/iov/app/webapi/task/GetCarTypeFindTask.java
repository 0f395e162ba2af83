/*
 * Sends a GET request to CarAppServerUrl.FAST_MATCH_CAR_MODEL to match car models by a type
 * string. type, uid and sid are taken from the annotated fields of QueryParams. The constructor
 * takes a MyAppServerGetTaskCallback and passes it to the AppServerRequest base. The reply is a
 * list of CarInfo records whose fields are all strings.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class GetCarTypeFindTask extends AppServerRequest<GetCarTypeFindTask.QueryParams, Void, GetCarTypeFindTask.ResJo> {

    public GetCarTypeFindTask(QueryParams queryParams,
                              MyAppServerGetTaskCallback<QueryParams, ResJo> taskCallback) {
        // Has no request body (Void), and ResJo.class tells the base which type to parse the reply
        // into.
        super(Method.GET, CarAppServerUrl.FAST_MATCH_CAR_MODEL, queryParams, true, ResJo.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "type")
        public String type;

        /**
         * The query key, not the field name, goes on the wire. userId is sent as uid and sessionId
         * as sid.
         */
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }


    public static class ResJo extends AppServerResJO {

        public ArrayList<CarInfo> result;

        /**
         * Every field is a String, so any number in the reply, such as a fuel type or interval,
         * reaches the caller as text.
         */
        public static class CarInfo {
            public String kid;
            public String tna;
            public String cna;
            public String fuelType;
            public String interval;
            public String xid;
            public String bid;
            public String mpath;
            public String path;
            public String spath;
            public String dpm;
        }
    }

}
