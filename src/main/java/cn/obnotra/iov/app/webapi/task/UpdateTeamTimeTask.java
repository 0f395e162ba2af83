/*
 * Posts a new team duration for a group to the team-modify endpoint, then stores the start and end
 * times the server returns in the local circle team data. Because it is its own response
 * post-processor, process runs on the parsed reply. It reads the group id back from the body it
 * sent and saves a row keyed by that id. A failed local save is only logged, and the response is
 * returned either way.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.CircleTeamInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

public class UpdateTeamTimeTask extends AppServerRequest<UpdateTeamTimeTask.QueryParams,
        UpdateTeamTimeTask.Body, UpdateTeamTimeTask.ResJO> implements ResponsePostProcessor<UpdateTeamTimeTask.QueryParams,
        UpdateTeamTimeTask.Body, UpdateTeamTimeTask.ResJO> {

    public UpdateTeamTimeTask(QueryParams queryParamsPayload, Body body, AppServerTaskCallback<QueryParams, Body, ResJO> responseListener) {
        super(Method.POST, UserAppServerUrl.TEAM_MODIFY, queryParamsPayload, true, body, ResJO.class, responseListener);
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Body, ResJO> request, ResJO response) throws Throwable {
        AppHelper appHelper = AppHelper.getInstance();
        // The group id comes from the sent body, because the response result holds only the two
        // times.
        String groupId = request.getBodyObject().gid;
        // Example: for gid g1 and a result with start S and end E, the row gets groupId g1, team
        // start S and team end E.
        ContentValues contentValues = new CircleTeamInfo.ContentValuesBuilder()
                .groupId(groupId)
                .teamStartTime(response.result.start)
                .teamEndTime(response.result.end)
                .build();



        // A false return means the local save failed; that is logged and processing continues.
        if (!appHelper.getCircleTeamData().saveCircleTeamInfo(groupId, contentValues)) {
            Log.e("CreateTeamTask", "保存群组组队信息失败");
        }

        return response;
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class Body {
        /**
         * The body carries the duration to apply and the group id; the duration's unit is not set
         * here.
         */
        public long duration;
        public String gid;
    }

    public static class ResJO extends AppServerResJO {
        public ResultItem result;

        public class ResultItem {
            long start;
            long end;
        }
    }
}
