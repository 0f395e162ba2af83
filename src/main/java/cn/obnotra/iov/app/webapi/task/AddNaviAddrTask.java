/*
 * Posts a navigation address for a car, given by cid, to the ADD_NAVI_ADDR car-server endpoint,
 * with the user named by the uid and sid query keys. The reply is read only as the base
 * AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class AddNaviAddrTask
		extends AppServerRequest<AddNaviAddrTask.QueryParams, AddNaviAddrTask.BodyJO,
		AppServerResJO> {

	public AddNaviAddrTask(QueryParams queryParams, BodyJO bodyJO,
			AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
		super(Method.POST, CarAppServerUrl.ADD_NAVI_ADDR, queryParams, true,
				bodyJO, AppServerResJO.class, taskCallback);
	}

	public static class QueryParams {

		@QueryParam(key = "uid")
		public String userId;

		@QueryParam(key = "sid")
		public String sessionId;
	}

	public static class BodyJO {

		public String cid;
		/**
		 * The lng and lat fields are primitive doubles, so an unset coordinate holds 0.0 rather
		 * than being absent.
		 */
		public double lng;
		public double lat;
		public String address;
		public int type;
		public String cityName;
		public String cityCode;
		public String subAddress;
		public int recommend;
	}
}
