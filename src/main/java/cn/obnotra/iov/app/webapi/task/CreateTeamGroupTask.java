/*
 * Creates a team circle on the server and caches the team details it returns. The body holds
 * location data and TeamCreateRequest members, and the reply's result is a TeamDataResponse. As
 * its own ResponsePostProcessor, the task runs process on each parsed reply. Process saves the
 * team info under the returned group id, then returns the reply unchanged.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.bean.TeamCreateRequest;
import cn.obnotra.iov.app.webapi.bean.TeamDataResponse;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

public class CreateTeamGroupTask extends AppServerRequest<CreateTeamGroupTask.QueryParams, CreateTeamGroupTask.Body, CreateTeamGroupTask.ResJO>
        implements ResponsePostProcessor<CreateTeamGroupTask.QueryParams, CreateTeamGroupTask.Body, CreateTeamGroupTask.ResJO>{

    public CreateTeamGroupTask(QueryParams queryParams, Body body, AppServerTaskCallback<QueryParams, Body, ResJO> callback) {
        super(Method.POST, UserAppServerUrl.CREATE_TEAM_CIRCLE, queryParams, true, body, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        // 用于验证用户权限和签名
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class Body{
        public String citycode;
        public String cityname;
        public String glocation;
        public String gaddress;
        public double glat;
        public double glng;
        public ArrayList<TeamCreateRequest> members;
    }

    public static class ResJO extends AppServerResJO {
        public TeamDataResponse result;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    /**
     * 创建群组的时候保存车队信息
     * @param request http request
     * @param resultResJO http response
     */
    @Override
    public ResJO process(EnhancedRequest<QueryParams, Body, ResJO> request, ResJO resultResJO) throws Throwable {
        // Expects a reply with a non-null result, because the group id and content values are read
        // from it with no check.
        AppHelper appHelper = AppHelper.getInstance();
        String groupId = resultResJO.result.gid;
        // A failed save is only logged under this class's tag. The reply is still returned, so the
        // callback gets no sign that the local cache missed this team.
        if(!appHelper.getCircleTeamData().saveCircleTeamInfo(groupId, resultResJO.result.toContentValues())){
            Log.e("CreateTeamGroupTask", "保存群组组队信息失败");
        }
        return resultResJO;
    }
}
