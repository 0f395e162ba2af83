/*
 * Asks the app server, with a checksum, for a car's driver action at a given time. It sends cid
 * and time with token data and a timestamp. The result gives a trace id, sti and eti as longs, and
 * a mode field all that is compared against the three MODE constants.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.Map;

public class GetDriverActionTask extends AppServerTask<GetDriverActionTask.QueryParams, GetDriverActionTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.GET_DRIVER_ACTION;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams params) {
        // time is a long handed to put as it is. cid is passed on as given.
        return QueryParamBuilder.create()
                .putTokenData(params.userId, params.sessionId)
                .putTimestamp()
                .put("cid", params.cid)
                .put("time", params.time)
                .build();
    }

    public static final class QueryParams {
        public String userId;
        public String sessionId;

        public String cid;
        public long time;
    }

    public static final class ResJO extends AppServerResJO {

        public DriverAction result;

        public static final class DriverAction {
            /**
             * The three constants are 0, 1 and 2. A reply with no all key leaves all at 0, which
             * reads as MODE_NONE.
             */
            public final static int MODE_NONE = 0;
            public final static int MODE_DYNAMIC_TRACE = 1;
            public final static int MODE_NONE_HISTORY_TRACE = 2;

            public String traceid;

            /**
             * sti and eti are longs here but strings in GetCarTrackSometimeTask.
             */
            public long sti;
            public long eti;

            /**
             * @see #MODE_NONE
             * @see #MODE_DYNAMIC_TRACE
             * @see #MODE_NONE_HISTORY_TRACE
             */
            public int all;
        }
    }
}
