/*
 * Builds the query for the ASK_RESCUE web view URL instead of sending a body. processQueryParams
 * turns QueryParams into a string map, and needChecksum returns true for every request.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;

import java.util.Map;

public class AskRescueTask
		extends AppServerTask<AskRescueTask.QueryParams, AppServerResJO> {


	@Override
	public boolean needChecksum() {
		return true;
	}

	public static class QueryParams {

		public String cid;
		public int serviceType; // 救援类型
		public double longitude;
		public double latitude;
		public String userId;
		public String sessionId;
	}

	@Override
	public String getUrl() {
		return WebViewUrl.ASK_RESCUE;
	}

	@Override
	public Map<String, String> processQueryParams(QueryParams queryParams) {
		// Token data and the timestamp go in first, then the car id, rescue type and position. The
		// primitives are boxed so the builder receives objects, for example serviceType 2 becomes
		// the Integer 2.
		return QueryParamBuilder.create()
				.putTokenData(queryParams.userId, queryParams.sessionId)
				.putTimestamp()
				.put("cid", queryParams.cid)
				.put("serviceType", Integer.valueOf(queryParams.serviceType))
				.put("longitude", Double.valueOf(queryParams.longitude))
				.put("latitude", Double.valueOf(queryParams.latitude))
				.build();
	}
}
