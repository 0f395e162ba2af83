/*
 * Asks the server to create a team for an existing group, given by gid and cid in the body, and
 * caches the team details from the reply. Process stores the returned TeamDataResponse as content
 * values keyed by its gid. When that save fails, it logs the failure rather than throwing.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.bean.TeamDataResponse;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

public class CreateTeamTask extends AppServerRequest<CreateTeamTask.QueryParams, CreateTeamTask.BodyJO, CreateTeamTask.ResJO>
        implements ResponsePostProcessor<CreateTeamTask.QueryParams, CreateTeamTask.BodyJO, CreateTeamTask.ResJO> {

    public CreateTeamTask(QueryParams queryParams, BodyJO body, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(Method.POST, UserAppServerUrl.CREATE_TEAM, queryParams, true, body, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        // 用于验证用户权限和签名
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String gid;
        public String cid;
    }

    public static class ResJO extends AppServerResJO{
        public TeamDataResponse result;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }


    /**
     * 保存车队信息
     * @param request http request
     * @param resultResJO http response
     */
    @Override
    public ResJO process(EnhancedRequest<QueryParams, BodyJO, ResJO> request, ResJO resultResJO) throws Throwable {
        AppHelper appHelper = AppHelper.getInstance();
        // The cache key is the gid from the reply, not the one sent in the body. The result is
        // dereferenced without a null check, so the reply must contain one.
        String groupId = resultResJO.result.gid;
        if(!appHelper.getCircleTeamData().saveCircleTeamInfo(groupId, resultResJO.result.toContentValues())){
            Log.e("CreateTeamTask", "保存群组组队信息失败");
        }
        return resultResJO;
    }
}
