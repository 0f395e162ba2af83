/*
 * Posts a group id plus a list of RequestMembers entries to the ADD_CARS_GROUP group-server
 * endpoint, with the user identified by the uid and sid query keys. The base AppServerResJO is
 * handed to the callback with no further handling of the reply.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class AddCarsGroupTask
		extends AppServerRequest<AddCarsGroupTask.QueryParams, AddCarsGroupTask.Body,
		AppServerResJO> {

	public AddCarsGroupTask(QueryParams queryParams, Body body,
			AppServerTaskCallback<QueryParams, Body, AppServerResJO> taskCallback) {
		super(Method.POST, GroupAppServerUrl.ADD_CARS_GROUP, queryParams, true,
				body, AppServerResJO.class, taskCallback);
	}

	public static class QueryParams {

		@QueryParam(key = "uid")
		public String userId;

		@QueryParam(key = "sid")
		public String sessionId;
	}

	public static class Body {

		public String gid;
		public ArrayList<RequestMembers> members;
	}
}
