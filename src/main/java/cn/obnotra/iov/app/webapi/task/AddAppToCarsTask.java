/*
 * Posts an app id to the application-open server to add that app to the user's cars, and
 * identifies the user through the uid and sid query keys. The reply carries a list of app URL
 * entries under result.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.applicationopen.model.AppUrlData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ApplicationOpenServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class AddAppToCarsTask
		extends AppServerRequest<AddAppToCarsTask.QueryParams, AddAppToCarsTask.BodyJO,
		AddAppToCarsTask.ResJO> {

	public AddAppToCarsTask(QueryParams queryParams, BodyJO bodyJO,
			AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
		// Both query parameters and a body object are passed, so uid and sid travel in the URL
		// while appid goes in the POST body.
		super(Method.POST, ApplicationOpenServerUrl.ADD_APP_TO_CARS, queryParams, true,
				bodyJO, ResJO.class, taskCallback);
	}

	public static class QueryParams {

		@QueryParam(key = "uid")
		public String userId;

		@QueryParam(key = "sid")
		public String sessionId;
	}

	public static class BodyJO {

		public String appid;
	}

	public static class ResJO extends AppServerResJO {

		public Result result;

		public static class Result {

			public ArrayList<AppUrlData> app_urls;
		}
	}
}
