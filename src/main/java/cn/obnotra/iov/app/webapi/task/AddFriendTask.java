/*
 * Posts a friend request to the ADD_FRIEND user-server endpoint. The body names the friend id and
 * a validation message, and the uid and sid query keys identify the requester. The reply is read
 * only as the base AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class AddFriendTask
		extends AppServerRequest<AddFriendTask.QueryParams, AddFriendTask.BodyJO,
		AppServerResJO> {

	public AddFriendTask(QueryParams queryParams, BodyJO bodyJO,
			AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
		super(Method.POST, UserAppServerUrl.ADD_FRIEND, queryParams, true,
				bodyJO, AppServerResJO.class, taskCallback);
	}

	public static class QueryParams {

		@QueryParam(key = "uid")
		public String userId;

		@QueryParam(key = "sid")
		public String sessionId;
	}

	public static class BodyJO {

		public String friendid;
		public String valimsg;
	}
}
