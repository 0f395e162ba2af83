/*
 * Asks for the team status of several groups in one call: a POST to
 * CarAppServerUrl.GET_CAR_GROUP_SHARE carries the group ids in the body and uid and sid in the
 * query. The class serves as its own response post-processor and passes the parsed reply through
 * unchanged. Each returned GroupStatusInfo carries its gid, so callers match statuses to groups by
 * that id rather than by list position.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.List;

/**
 * Fetches the team status of the groups gids.
 */
public class GroupTeamStatusTask
        extends AppServerRequest<GroupTeamStatusTask.QueryParams, GroupTeamStatusTask.BodyJO, GroupTeamStatusTask.ResJO>
        implements ResponsePostProcessor<GroupTeamStatusTask.QueryParams, GroupTeamStatusTask.BodyJO, GroupTeamStatusTask.ResJO> {

    public GroupTeamStatusTask(QueryParams queryParams, BodyJO body,
            AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
        super(Request.Method.POST, CarAppServerUrl.GET_CAR_GROUP_SHARE, queryParams, true, body, ResJO.class, taskCallback);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, BodyJO, ResJO> request, ResJO outputData)
            throws Throwable {
        // Returns the parsed reply untouched.
        return outputData;
    }

    @Override
    public boolean throwProcessError() {
        // Answers false; process above never throws.
        return false;
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * The group ids to look up. The reply lists its statuses under a field of the same name
         * but of a different type.
         */
        public List<String> gids;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public List<GroupStatusInfo> gids;

            /**
             * Team status of one group. start and end are in seconds; inshare tells whether the
             * user shares his position in the team.
             */
            public static class GroupStatusInfo {
                public String gid;
                public int num;
                public boolean inshare;
                /**
                 * start and end are in seconds, so multiply by 1000 for a java.util.Date; for
                 * example, start 1600 gives 1600000 ms.
                 */
                public long start;
                public long end;
            }
        }
    }
}
