/*
 * Issues a GET with no body to the car map status endpoint, keyed by user id, session id and cid.
 * The reply is decoded into a result holding one Car position record and a list of group entries,
 * and the callback passed to the constructor receives the decoded ResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class KplayMapStatusTask extends
        AppServerRequest<KplayMapStatusTask.QueryParams, Void, KplayMapStatusTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public Car car;
            /**
             * Group entries, each with an id, a name and a picture string.
             */
            public ArrayList<GroupInfo> locsign;
        }

        public class GroupInfo {
            public String gid;
            public String gname;
            public String gpic;
        }

        public class Car {
            public double lat;
            public double lng;
            public double head;
            /**
             * gpsvalid and gprs start at -1 instead of the int default 0, so a 0 that is set later
             * can be told apart from a field that was never set.
             */
            public int gpsvalid = -1;
            public int gprs = -1;
            public int nogprsduration;
            public int invalidduration;
            public String speed;
            public long time;
            public String acc;
            public String rpm;
            public String outline;
        }
    }

    public KplayMapStatusTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        // This super call takes no body argument, which matches the Void body type.
        super(Method.GET, CarAppServerUrl.KPLAY_MAP_STATUS,
                queryParams, true, ResJO.class, taskCallback);
    }
}
