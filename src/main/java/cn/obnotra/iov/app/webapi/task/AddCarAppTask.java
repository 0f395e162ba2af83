/*
 * Posts an app id and a cid to the USER_ADD_APP application-open endpoint, with the user named by
 * the uid and sid query keys. The reply is parsed only as the shared AppServerResJO, so no result
 * payload is read.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ApplicationOpenServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class AddCarAppTask
		extends AppServerRequest<AddCarAppTask.QueryParams, AddCarAppTask.BodyJO, AppServerResJO> {

	public AddCarAppTask(QueryParams queryParams, BodyJO bodyJO,
			AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
		super(Method.POST, ApplicationOpenServerUrl.USER_ADD_APP, queryParams, true,
				bodyJO, AppServerResJO.class, taskCallback);
	}

	public static class QueryParams {

		@QueryParam(key = "uid")
		public String userId;

		@QueryParam(key = "sid")
		public String sessionId;
	}

	public static class BodyJO {

		public String appid;
		public String cid;
	}
}
