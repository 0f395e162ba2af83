/*
 * Fetches the activities of one group with a GET request keyed by the uid, sid and gid query
 * parameters. The parsed list sits one level down, so callers read it as result.items, a list of
 * ActivityEntity objects.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class GetGroupActivityTask
        extends AppServerRequest<GetGroupActivityTask.QueryParams, Void, GetGroupActivityTask.ResJO> {

    public GetGroupActivityTask(QueryParams queryParams,
                                AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(Method.GET,
                GroupAppServerUrl.GET_GROUP_ACTIVITY,
                queryParams,
                true,
                ResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "gid")
        public String gid;

    }

    public static class ResJO extends AppServerResJO {

        public ResultItems result;

        /**
         * This wrapper mirrors the reply shape: the server's result object carries the activity
         * array under the key items, not directly.
         */
        public static class ResultItems {
            public ArrayList<ActivityEntity> items;
        }

    }
}
