/*
 * Signs a car up for an activity by posting the cid, activity id, mobile number, position and
 * description to the APPLY_ACTIVITY discovery endpoint, with the user given by the uid and sid
 * query keys. The reply is read only as the base AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class ApplyActivityTask
		extends AppServerRequest<ApplyActivityTask.QueryParams, ApplyActivityTask.BodyJO, AppServerResJO> {
	public ApplyActivityTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
		super(Method.POST, DiscoveryServerUrl.APPLY_ACTIVITY, queryParams, true, bodyJO, AppServerResJO.class, taskCallback);
	}

	public static class QueryParams {
		@QueryParam(key = "uid")
		public String userId;
		@QueryParam(key = "sid")
		public String sessionId;
	}

	public static class BodyJO {
		@QueryParam(key = "cid")
		public String cid;
		/**
		 * 报名活动ID
		 */
		@QueryParam(key = "actid")
		public long actid;
		@QueryParam(key = "mobile")
		public String mobile;
		/**
		 * These are primitive doubles, so an unset position holds 0.0.
		 */
		@QueryParam(key = "lng")
		public double lng;
		@QueryParam(key = "lat")
		public double lat;
		@QueryParam(key = "des")
		public String des;
	}
}
