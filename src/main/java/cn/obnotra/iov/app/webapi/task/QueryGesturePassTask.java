/*
 * Reads the gesture-password state with a GET that carries only uid and sid. The reply maps to
 * ResJO, whose Result pairs a status code with a retry count.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 查询手势密码状态
 */
public class QueryGesturePassTask extends AppServerRequest<QueryGesturePassTask.QueryParams, Void,
	QueryGesturePassTask.ResJO> {
	
	public QueryGesturePassTask(QueryParams queryParams,
	                            AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
		// 0 = GET
		super(Method.GET, CarAppServerUrl.GET_GESTURE_PASS, queryParams, true, ResJO.class, callback);
	}
	
	public static class QueryParams {
		@QueryParam(key = "uid")
		public String userId;
		
		@QueryParam(key = "sid")
		public String sessionId;
	}
	
	public static class ResJO extends AppServerResJO {
		public Result result;// 0未设置，1验证成功,2重试,3出错，只有验证错误时才有retrycount
		
		public static class Result {
			/**
			 * The numbered codes noted on result apply to this status field; retrycount stays 0
			 * when the server omits it.
			 */
			public int status;
			public int retrycount;
		}
	}
}
