/*
 * Sends a POST to the discovery server's favourite-operate endpoint, with the user and session ids
 * as uid and sid query parameters and a BodyJO as the request body. The reply is parsed into the
 * plain AppServerResJO, so the callback gets only the common response fields.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class GetKplayFavouriteAddOrdelTask extends
		AppServerRequest<GetKplayFavouriteAddOrdelTask.QueryParams, GetKplayFavouriteAddOrdelTask.BodyJO, AppServerResJO> {

	public GetKplayFavouriteAddOrdelTask(QueryParams params, BodyJO post,
			AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> cb) {
		super(Method.POST, DiscoveryServerUrl.KPLAY_FAVOURITE_OPERATE, params, true, post, AppServerResJO.class, cb);
	}

	public static class QueryParams {
		@QueryParam(key = "uid")
		public String userId;

		@QueryParam(key = "sid")
		public String sessionId;
	}

	/**
	 * Request body. Its type and ids are sent as given, and ids is a single string rather than a
	 * list.
	 */
	public static class BodyJO {
		public int type;
		public String ids;
	}
}
