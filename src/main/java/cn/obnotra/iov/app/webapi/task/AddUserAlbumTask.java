/*
 * Posts album images for a user to the ADD_USER_ALBUM endpoint, and once the server replies,
 * copies those same images into the local user info as its own ResponsePostProcessor. The local
 * copy is built from the request body, not the response, which carries nothing beyond the base
 * AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.bean.UserImageRequest;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;
import cn.mitenix.peldeno3.R;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

public class AddUserAlbumTask
		extends AppServerRequest<AddUserAlbumTask.QueryParams, AddUserAlbumTask.BodyJO,
		AppServerResJO> implements ResponsePostProcessor<AddUserAlbumTask.QueryParams,
		AddUserAlbumTask.BodyJO, AppServerResJO> {

	public AddUserAlbumTask(QueryParams queryParams, BodyJO body,
			AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
		super(Method.POST, UserAppServerUrl.ADD_USER_ALBUM, queryParams, true, body,
				AppServerResJO.class, taskCallback);
	}

	@Override
	public AppServerResJO process(
			EnhancedRequest<QueryParams, BodyJO, AppServerResJO> request,
			AppServerResJO response) throws Throwable {

		AppHelper appHelper = AppHelper.getInstance();
		// The data is stored under the uid from the query parameters, with the albums list turned
		// into JSON and saved as the user's object data.
		boolean saved = appHelper.getUserInfoData()
				.saveMyInfo(
						request.getQueryParams().userId,
						new UserInfo.ContentValuesBuilder()
								.objectData(MyJsonUtils.beanToJson(request.getBodyObject().albums))
								.build()
				);
		// Unlike the group and team tasks, a failed save is not just logged: it throws a
		// RuntimeException with a localized message out of process.
		if (!saved) {
			throw new RuntimeException(appHelper.getContext().getString(R.string.callback_RuntimeException_10));
		}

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

	public static class BodyJO {

		public ArrayList<UserImageRequest> albums;
	}
}
