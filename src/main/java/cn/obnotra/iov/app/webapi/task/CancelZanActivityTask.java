/*
 * Withdraws a like on a discovery activity by POSTing the activity id to CANCEL_ZAN_ACTIVITY, with
 * session and user ids as the sid and uid query keys. The reply is read as the plain
 * AppServerResJO, so it reports only the common response fields.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * 点赞取消
 */
public class CancelZanActivityTask extends
		AppServerRequest<CancelZanActivityTask.QueryParams, CancelZanActivityTask.BodyJO, AppServerResJO> {

	public static class QueryParams {
		@QueryParam(key = "sid")
		public String sessionId;
		@QueryParam(key = "uid")
		public String userId;
	}

	/**
	 * Body with the activity id. It is a primitive long, so it is 0 if not set.
	 */
	public static class BodyJO {
		@QueryParam(key = "actid")
		public long actid;
	}

	public CancelZanActivityTask(QueryParams queryParams,
                                 BodyJO bodyJO,
                                 AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> appServerTaskCallback) {
		// POST with a body, and the base reply class handed over directly.
		super(Request.Method.POST,
				DiscoveryServerUrl.CANCEL_ZAN_ACTIVITY,
                queryParams,
				true,
				bodyJO,
				AppServerResJO.class,
                appServerTaskCallback);
	}
}
