/*
 * Cancels a sign-up for a discovery activity by POSTing the activity id to CANCEL_APPLY_ACTIVITY,
 * with session and user ids as the sid and uid query keys. The reply is read as the plain
 * AppServerResJO, so only the common response fields come back.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * 参与取消
 */
public class CancelApplyActivityTask extends
		AppServerRequest<CancelApplyActivityTask.QueryParams, CancelApplyActivityTask.BodyJO, AppServerResJO> {

	public static class QueryParams {
		@QueryParam(key = "sid")
		public String sessionId;
		@QueryParam(key = "uid")
		public String userId;
	}

	/**
	 * The body holds just the activity id. Being a primitive long, it is 0 if never set, not null.
	 */
	public static class BodyJO {
		@QueryParam(key = "actid")
		public long actid;
	}

	public CancelApplyActivityTask(QueryParams queryParams,
                                   BodyJO bodyJO,
                                   AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> appServerTaskCallback) {
		// No task-specific reply type: AppServerResJO.class is handed to the parent directly.
		super(Request.Method.POST,
				DiscoveryServerUrl.CANCEL_APPLY_ACTIVITY,
                queryParams,
				true,
				bodyJO,
				AppServerResJO.class,
                appServerTaskCallback);
	}
}
