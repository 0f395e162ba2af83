/*
 * Asks the discovery server which of the user's cars qualify for one activity, using a GET that
 * carries only query parameters. The QueryParams fields become the actid, uid and sid query keys
 * through their annotations, and the reply's result lists the qualifying car ids.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * 查询活动资格
 */
public class ActivityApplicableTask
		extends AppServerRequest<ActivityApplicableTask.QueryParams, Void, ActivityApplicableTask.ResJO> {

	public ActivityApplicableTask(QueryParams queryParams,
	                              AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
		// The request is a GET with no body, so it uses the base constructor form that takes query
		// parameters but no body object.
		super(AppServerRequest.Method.GET, DiscoveryServerUrl.ACTIVITY_APPLY_QUALIFICATION,
				queryParams, true, ResJO.class, taskCallback);
	}

	public static class QueryParams {

		/**
		 * 活动ID
		 */
		@QueryParam(key = "actid")
		public long actid;

		@QueryParam(key = "uid")
		public String userId;

		@QueryParam(key = "sid")
		public String sessionId;
	}

	public static class ResJO extends AppServerResJO {
		public ResultItem result;
	}

	public static class ResultItem {
		/**
		 * carids 是符合参与活动资格的车id。
		 */
		public ArrayList<String> carids;
	}
}
