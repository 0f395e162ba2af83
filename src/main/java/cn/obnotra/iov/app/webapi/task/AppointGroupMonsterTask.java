/*
 * Posts a group id and a member id to the CHANGE_GROUP_OWNER group endpoint, with the user named
 * by the uid and sid query keys. The task registers itself as a ResponsePostProcessor, but its
 * process step does no work, so the reply reaches the callback just as it was parsed.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

public class AppointGroupMonsterTask
		extends AppServerRequest<AppointGroupMonsterTask.QueryParams,
		AppointGroupMonsterTask.Body, AppointGroupMonsterTask.ResJO> implements ResponsePostProcessor<AppointGroupMonsterTask.QueryParams,
		AppointGroupMonsterTask.Body, AppointGroupMonsterTask.ResJO> {

	public AppointGroupMonsterTask(QueryParams queryParams, Body body,
			AppServerTaskCallback<QueryParams, Body, ResJO> taskCallback) {
		super(Method.POST, GroupAppServerUrl.CHANGE_GROUP_OWNER, queryParams, true,
				body, ResJO.class, taskCallback);
	}

	@Override
	public ResJO process(
			EnhancedRequest<QueryParams, Body, ResJO> request, ResJO response)
			throws Throwable {

		// Unlike the member and team tasks, this step touches no local state and returns the
		// parsed response as it is.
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

	public static class Body {

		public String gid;
		public String memberid;
	}

	public static class ResJO extends AppServerResJO {
	}
}
