/*
 * Asks the car server by GET whether a car model fits, sending uid, sid and modelid. ResJo.Result
 * carries a single int match.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 车型是否适用
 */
public class QueryIsSuitTask extends AppServerRequest<QueryIsSuitTask.QueryParams, Void,
	QueryIsSuitTask.ResJo> {
	
	public static class ResJo extends AppServerResJO {
		
		public Result result;
		
		public static class Result {
			public int match;
		}
	}
	
	/**
	 * Takes a MyAppServerGetTaskCallback instead of the generic callback and passes it straight to
	 * the base constructor, which accepts it as the callback.
	 */
	public QueryIsSuitTask(QueryParams queryParams, MyAppServerGetTaskCallback<QueryParams, ResJo> callback) {
		// 0 = GET
		super(Method.GET, CarAppServerUrl.CAR_TYPE_MATCH, queryParams, true, ResJo.class, callback);
	}
	
	public static class QueryParams {
		@QueryParam(key = "uid")
		public String userId;
		
		@QueryParam(key = "sid")
		public String sessionId;
		
		@QueryParam(key = "modelid")
		public String modelid;
	}
}
