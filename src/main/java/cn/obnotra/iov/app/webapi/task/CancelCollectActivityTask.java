/*
 * Removes a saved activity by POSTing its id to CANCEL_COLLECT_ACTIVITY, with sid and uid in the
 * query string. Only the common AppServerResJO fields are parsed from the reply, so callers learn
 * success or failure but get no extra data.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * 收藏取消
 */
public class CancelCollectActivityTask
		extends AppServerRequest<CancelCollectActivityTask.QueryParams, CancelCollectActivityTask.BodyJO, AppServerResJO> {

	public static class QueryParams {
		@QueryParam(key = "sid")
		public String sessionId;
		@QueryParam(key = "uid")
		public String userId;
	}

	/**
	 * The activity id is a primitive long, so it defaults to 0 when unset.
	 */
	public static class BodyJO {
		public long actid;
	}

	public CancelCollectActivityTask(QueryParams queryParams,
									 BodyJO bodyJO,
									 AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> appServerTaskCallback) {
		// POST form of the parent constructor, taking a body object and the base reply class.
		super(Request.Method.POST,
				DiscoveryServerUrl.CANCEL_COLLECT_ACTIVITY,
				queryParams,
				true,
				bodyJO,
				AppServerResJO.class,
				appServerTaskCallback);
	}
}
