/*
 * Adds an interest label for the user with a GET, so the label travels as the label query key next
 * to uid and sid, and no body is sent. ResJO adds no fields, so callers see only the base
 * response.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class AddInterestLabelTask
		extends AppServerRequest<AddInterestLabelTask.QueryParams, Void,
		AddInterestLabelTask.ResJO> {

	public AddInterestLabelTask(QueryParams queryParams,
			AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
		super(Method.GET, UserAppServerUrl.ADD_INTEREST_LABEL, queryParams, true,
				ResJO.class, taskCallback);
	}

	public static class QueryParams {

		@QueryParam(key = "uid")
		public String userId;

		@QueryParam(key = "sid")
		public String sessionId;

		@QueryParam(key = "label")
		public String label;
	}

	public static class ResJO extends AppServerResJO {
	}
}
