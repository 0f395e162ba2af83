/*
 * Posts a cid and gid to the ADD_MEMBER_IN_TEAM endpoint to put a car into a group's team. Acting
 * as its own ResponsePostProcessor, the task then stores the returned team data locally before the
 * reply reaches the callback, and the response itself is passed on unchanged.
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

public class AddTeamMemberTask
		extends AppServerRequest<AddTeamMemberTask.QueryParams, AddTeamMemberTask.BodyJO,
		AddTeamMemberTask.ResJO> implements ResponsePostProcessor<AddTeamMemberTask.QueryParams, AddTeamMemberTask.BodyJO,
		AddTeamMemberTask.ResJO> {

	public AddTeamMemberTask(QueryParams queryParams, BodyJO body,
			AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
		super(Method.POST, UserAppServerUrl.ADD_MEMBER_IN_TEAM, queryParams, true, body,
				ResJO.class, taskCallback);
	}

	@Override
	public ResJO process(
			EnhancedRequest<QueryParams, BodyJO, ResJO> request, ResJO response)
			throws Throwable {

		AppHelper appHelper = AppHelper.getInstance();
		// The key for the local store comes from the reply, not from the gid sent in the body. A
		// null result throws a NullPointerException out of process.
		String groupId = response.result.gid;
		boolean saved = appHelper.getCircleTeamData().saveCircleTeamInfo(
				groupId, response.result.toContentValues());

		// A failed save is only logged, so the callback still receives the response.
		if (saved == false) {
			Log.e("AddTeamMemberTask", "保存群组组队信息失败");
		}

		return response;
	}

	@Override
	public boolean throwProcessError() {
		return false;
	}

	public static class QueryParams {

		@QueryParam(key = "uid")
		public String userId;

		@QueryParam(key = "sid")
		public String sessionId;
	}

	public static class BodyJO {

		public String cid;
		public String gid;
	}

	public static class ResJO extends AppServerResJO {
		public TeamDataResponse result;
	}
}
